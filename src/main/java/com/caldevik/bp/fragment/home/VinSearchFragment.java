/*
 * Lets the user look up cars by a 17-character VIN and pick one of the matches as the stored car
 * model. Typing in etVinNum enables or disables the search button. searchVin posts the VIN,
 * parseSearchResponse refills carInfos, and refreshSearchResult shows the matches through
 * CartAdapter. A tap on a row posts that car, saves the returned model, posts a LogicEvent and
 * finishes the host activity. The camera icon starts VinCameraActivity, whose result only shows
 * the captured image. On a first visit a guide popup for the camera is scheduled, and its flag is
 * kept in a SpRookieGuide saved through App.
 */
package com.caldevik.bp.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.adapter.HistoryCartAdapter;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.MessageOfCarInfo;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.popup.LayoutPopup;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.vin.VinCameraActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

public class VinSearchFragment extends BaseFragment {
    /**
     * Request code passed to startActivityForResult for VinCameraActivity; onActivityResult
     * ignores results that carry any other code.
     */
    public static final int REQUEST_VIN_CAMERA = 152;

    @BindView(R.id.rcvHistoryCarModel)
    RecyclerView rcvHistoryCarModel;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.etVinNum)
    EditText etVinNum;
    @BindView(R.id.imgResult)
    ImageView imgResult;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.layoutSearchResult)
    View layoutSearchResult;
    /**
     * Kept across onCreateView calls, so the layout, the bindings and the text listener are
     * created only once per fragment instance; later calls return the same view.
     */
    View rootView;
    ArrayList<CarInfo> historyCarInfos;
    CartAdapter cartAdapter;
    HistoryCartAdapter historyCartAdapter;
    /**
     * Guide progress read from App in setRookieGuidePopup; each popup click handler sets one of
     * its flags and saves it back.
     */
    SpRookieGuide rookieGuide;

    /**
     * Only the camera guide popup is stored here, and onKeyDown reads it.
     */
    LayoutPopup rookieGuidePopup;

    private com.gardanex.CloudOcrClient gardanexRecognizer;

    final String vinNotRecognizedHint = "VIN码暂未识别,您可品牌选车";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getLoadingDialog().setcancelable(false);
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_content_vin_select_car, null);
            ButterKnife.bind(this, rootView);
            // The initial button state matches the listener below, but here the text is trimmed,
            // so restored text made only of spaces starts disabled.
            if (TextUtils.isEmpty(etVinNum.getText().toString().trim())) {
                btnSearch.setTextColor(getResources().getColor(R.color.txtHint));
                btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_rectangle_gray);
                btnSearch.setEnabled(false);
            } else {
                btnSearch.setTextColor(getResources().getColor(R.color.txtOrange));
                btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_rectangle_orange);
                btnSearch.setEnabled(true);
            }
            etVinNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Checks the raw text, not the trimmed text, so typing a single space enables
                    // the button; searchVin then rejects it with the empty-input toast.
                    if (TextUtils.isEmpty(charSequence)) {
                        btnSearch.setTextColor(getResources().getColor(R.color.txtHint));
                        btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_rectangle_gray);
                        btnSearch.setEnabled(false);
                    } else {
                        btnSearch.setTextColor(getResources().getColor(R.color.txtOrange));
                        btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_rectangle_orange);
                        btnSearch.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Runs only on the first inflation, so the guide is scheduled at most once per
            // fragment instance; the stored flag decides whether it appears at all.
            setRookieGuidePopup();
        }
        // Runs on every onCreateView, including when the cached rootView is returned.
        initViews();
        return rootView;
    }


    /**
     * 关闭键盘输入
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Hides the keyboard for whichever view in the activity has focus; if no view has
            // focus there is no window token and nothing is done.
            IBinder windowToken = getActivity().getCurrentFocus() == null ? null : getActivity()
                    .getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setRookieGuidePopup() {
        rookieGuide = App.getInstance().getSpRookieGuide();
        // With no stored guide, a fresh SpRookieGuide is created and the popup is scheduled
        // without checking its flags. A stored guide suppresses the popup once the camera step has
        // been acknowledged.
        if (rookieGuide == null) {
            rookieGuide = new SpRookieGuide();
        } else {
            if (rookieGuide.isGuideVinCarCamera) {
                return;
            }
        }

        // Runs 1000 ms later on the UI thread and hides the keyboard before the popup is shown.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                closeKeyboard();
                showCameraGuidePopup();
            }
        }, 1000);
    }


    /**
     * 新手引导显示VIN码--相机
     */
    private void showCameraGuidePopup() {
        // Stored in the field, unlike the photo and search popups, so onKeyDown can see whether it
        // is still showing.
        rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_camera);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View v) {
                // Any click on the popup dismisses it and records the camera step, so once saved
                // it is not scheduled again.
                popup.dismiss();
                rookieGuide.isGuideVinCarCamera = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 新手引导显示VIN码--拍照
     */
    private void showPhotoGuidePopup() {
        LayoutPopup rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_photo);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View v) {
                popup.dismiss();
                rookieGuide.isGuideVinCarPhoto = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
                // Acknowledging the photo step leads straight into the search guide popup.
                showSearchGuidePopup();
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 新手引导显示VIN码--搜索
     */
    private void showSearchGuidePopup() {
        LayoutPopup rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_search);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View v) {
                popup.dismiss();
                rookieGuide.isGuideVinCarSearch = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    private void initViews() {
    }

    /**
     * Result list shared with CartAdapter by reference. parseSearchResponse changes it in place,
     * and the adapter shows the change after notifyDataSetChanged; assigning a new list here would
     * leave the adapter on the old one.
     */
    ArrayList<CarInfo> carInfos = new ArrayList<>();

    private void refreshSearchResult() {
        // Hides the whole result area when nothing matched, for example after a failed lookup has
        // cleared the list.
        if (isEmpty()) {
            layoutSearchResult.setVisibility(View.GONE);
        } else {
            layoutSearchResult.setVisibility(View.VISIBLE);
        }
        // The adapter and layout manager are set up on the first search only; later searches just
        // notify, because the adapter already holds carInfos.
        if (cartAdapter == null) {
            cartAdapter = new CartAdapter(getContext(), carInfos);
            rcvHistoryCarModel.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvHistoryCarModel.setAdapter(cartAdapter);
        } else {
            cartAdapter.notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return carInfos == null || carInfos.isEmpty();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the camera guide popup has been created, this returns whether it is showing, so a
        // key counts as consumed only while the popup is on screen; super is not called on this
        // path.
        if (rookieGuidePopup != null) {
            return rookieGuidePopup.isShowing();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here. A canceled capture or missing data goes to
        // showErrorMessage and leaves the current image as it is.
        if (requestCode == REQUEST_VIN_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    showErrorMessage("data is null");
                } else {
                    String filePath = data.getStringExtra("file_path");
                    // The camera activity returns the image location in the "file_path" extra;
                    // only the image is shown, and the VIN field is not filled in.
                    setVinResult(filePath);
                }
            } else {
                showErrorMessage("resultCode != RESULT_OK");
            }
        }
    }

    public void setVinResult(String filePath) {
        // Guarded because the result can arrive while the view fields are not bound.
        if (imgResult != null) {
            ImageLoader.load(filePath).into(imgResult);
            imgResult.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btnSearch, R.id.imgCamera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                searchVin();
                break;
            case R.id.imgCamera:
                Intent intent = new Intent(getContext(), VinCameraActivity.class);
                startActivityForResult(intent, REQUEST_VIN_CAMERA);
                break;
        }
    }

    private void searchVin() {
        // Checks run in order: empty text first, then an exact length of 17. For example, a
        // 16-character entry gets the length toast and no request is sent.
        String vin = etVinNum.getText().toString().trim();
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.show("VIN码不能为空");
        } else if (vin.length() != 17) {
            ToastUtils.show("请输入17位车架号");
        } else {
            // RequestParams builds the request body with the VIN under the key "str".
            String p = new RequestParams().put("str", StringUtils.toString(vin)).toString();
            // Both callbacks below dismiss this dialog, on error and on response.
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://api.vendor.example/Api/Index/SearchVIN", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showErrorMessage(e.toString());
                    dismissLoadingDialog();
                    ToastUtils.show(R.string.net_request_fail);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The response is passed to json first, then parsed into the list, and only
                    // then is the dialog closed.
                    json(response);
                    parseSearchResponse(response);
                    dismissLoadingDialog();
                }
            });
        }
    }

    private void parseSearchResponse(String response) {
        MessageOfCarInfo messageOfCarInfo = JsonUtils.fromJson(response, MessageOfCarInfo.class);
        // Cleared before any check, so every failure path also hides the previous results.
        carInfos.clear();
        if (messageOfCarInfo == null) {
            ToastUtils.show("VIN码暂未识别,您可品牌选车");
        } else if (messageOfCarInfo.err == 0) {
            // On success the item field is cast to an ArrayList; a missing or empty list is
            // treated as not recognised.
            ArrayList<CarInfo> tempCarInfos = (ArrayList<CarInfo>) messageOfCarInfo.item;
            if (tempCarInfos == null || tempCarInfos.isEmpty()) {
                ToastUtils.show("VIN码暂未识别,您可品牌选车");
            } else {
                carInfos.addAll(tempCarInfos);
            }
        } else {
            ToastUtils.show("VIN码暂未识别,您可品牌选车");
        }
        // Runs on every outcome, so the shown list and the visibility of its area always follow
        // carInfos.
        refreshSearchResult();
    }

    /**
     * Shows each matched car as an underlined line of text. Tapping a line submits that car; on
     * success it becomes the stored car model and the activity closes.
     */
    public class CartAdapter extends org.renberix.view.BaseClickableAdapter<CartAdapter.CartViewHolder> {


        public class CartViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvCarInfo)
            TextView tvCarInfo;

            public CartViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
                // setFlags replaces all paint flags with the underline flag, which also drops
                // anti-aliasing, so the next line turns it back on.
                tvCarInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvCarInfo.getPaint().setAntiAlias(true);
            }
        }

        Context context;
        private List<CarInfo> cartInfos;

        public CartAdapter(Context context, ArrayList<CarInfo> userCartInfos) {
            this.context = context;
            this.cartInfos = userCartInfos;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The item layout is inflated with the fragment's context and no parent; the adapter's
            // context field is not used here.
            return View.inflate(VinSearchFragment.this.getContext(), R.layout.item_vin_search_result_list, null);
        }

        @Override
        public CartViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // The holder binds its views once, when it is created, and not on every
            // onBindViewHolder.
            CartViewHolder historyCartViewHolder = new CartViewHolder(realContentView);
            historyCartViewHolder.bindButterKnife();
            return historyCartViewHolder;
        }

        @Override
        public void onBindViewHolder(CartViewHolder holder, int i) {
            // Captured as final, so the click listener below submits the car of the row as it was
            // bound.
            final CarInfo carInfo = cartInfos.get(i);
            holder.tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    // Ids pass through StringUtils.toLong and names through StringUtils.toString
                    // before they are sent.
                    String p = new RequestParams().put("carbrandid", StringUtils.toLong(carInfo.brandid))
                            .put("carmodelid", StringUtils.toLong(carInfo.carmodelid))
                            .put("carmodelname", StringUtils.toString(carInfo.carmodelname))
                            .put("caryearid", StringUtils.toLong(carInfo.caryearid))
                            .put("caryearname", StringUtils.toString(carInfo.caryearname))
                            .put("factoryid", StringUtils.toLong(carInfo.factoryid))
                            .put("factoryname", StringUtils.toString(carInfo.factoryname))
                            .put("Icon", StringUtils.toString(carInfo.brandpic))
                            .put("vin", StringUtils.toString(carInfo.vin))
                            .put("subyears", StringUtils.toString(carInfo.subyears))
                            .put("displacement", StringUtils.toString(carInfo.displacement)).toString();

                    HttpUtils.getInstance().postArgs("http://api.vendor.example/Api/ShoppingCar/AddCarModelClearInq", p, new HttpUtils.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(R.string.net_request_fail);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            json(response);
                            handleAddCarResponse(response);
                            dismissLoadingDialog();
                        }

                        private void handleAddCarResponse(String response) {
                            final MessageOfCarInfo message = JsonUtils.fromJson(response, MessageOfCarInfo.class);
                            if (message == null) {
                                ToastUtils.show(R.string.net_request_fail);
                            } else {
                                if (message.err == 0) {
                                    // Saving the car model runs off the UI thread. The LogicEvent
                                    // is posted back on the UI thread, and then the host activity
                                    // is finished.
                                    ThreadUtils.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<CarInfo> newCarInfos = message.item;
                                            // If the server returns no item, the tapped car itself
                                            // is saved; otherwise only the first returned item is
                                            // saved and any further items are ignored.
                                            if (newCarInfos == null || newCarInfos.isEmpty()) {
                                                App.getInstance().saveSaveCarModel(carInfo);
                                                CarModelStore.getInstance().saveCarModels(carInfo);
                                                Logger.e("newCarInfos is null");
                                            } else {
                                                CarInfo newInfo = newCarInfos.get(0);
                                                App.getInstance().saveSaveCarModel(newInfo);
                                                CarModelStore.getInstance().saveCarModels(newInfo);
                                            }
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(new LogicEvent(19));
                                                }
                                            });
                                            // getActivity returns null if the fragment has been
                                            // detached by this point, and then nothing is
                                            // finished.
                                            Activity activity = getActivity();
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                } else {
                                    String msg = message.msg;
                                    // A failure that comes without a server message falls back to
                                    // a generic retry toast.
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "添加失败,请重试";
                                    }
                                    ToastUtils.show(msg);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts zero for a null list; the list passed in by refreshSearchResult is carInfos.
            return cartInfos == null ? 0 : cartInfos.size();
        }
    }

}
