/*
 * Lets the user look up car models by a 17-character VIN. The search button is enabled only while
 * the input field has text, and a tap posts the trimmed VIN as JSON; a successful, non-empty
 * result list is handed to the search-result screen inside a bundle. A camera button opens the VIN
 * camera screen, and the image path it returns is shown in an image view. On the first view
 * creation a delayed first-use guide popup appears unless the saved guide flags say it was already
 * seen. On every view creation the saved history car models are loaded into a list.
 */
package com.caldevik.bp.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.caldevik.bp.activity.home.VinSearchResultActivity;
import com.caldevik.bp.adapter.HistoryCartAdapter;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.MessageOfCarInfo;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.popup.LayoutPopup;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.vin.VinCameraActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 车型查询
 */
public class VinSelectCarFragment_bk extends BaseFragment {

    /**
     * Tags the camera launch in onClick and is matched in onActivityResult; results for any other
     * request code are passed to super and otherwise ignored.
     */
    public static final int REQUEST_CODE_VIN_CAMERA = 152;
    View rootView;

    @BindView(R.id.rcvHistoryCarModel)
    RecyclerView rcvHistoryCarModel;
    /**
     * Built once, on the first history refresh, around the carModels list current at that moment;
     * later refreshes only notify it.
     */
    HistoryCartAdapter historyAdapter;

    ArrayList<CarInfo> carModels;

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


    SpRookieGuide rookieGuide;
    /**
     * Set only by showCameraGuidePopup; once it is non-null, onKeyDown answers with whether this
     * popup is showing.
     */
    LayoutPopup guidePopup;

    private com.gardanex.CloudOcrClient gardanexRecognizer;
    /**
     * Shown for every failed search: an unparsable response, a non-zero err, or a missing or empty
     * item list.
     */
    final String vinNotRecognizedHint = "VIN码暂未识别,您可品牌选车";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // The loading dialog cannot be dismissed by the user, so it stays up until a search
         // callback dismisses it.
         getLoadingDialog().setcancelable(false);
        // The inflated view is kept across calls, so binding, the text watcher and the guide popup
        // are set up only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_content_vin_select_car, null);
            ButterKnife.bind(this, rootView);
            // Sets the button's initial state with the same rule as the watcher below, so a view
            // that already holds text starts enabled.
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
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only an empty field disables the button: typing "L" turns it orange and
                    // enabled, and deleting back to "" greys it out. Whitespace-only text still
                    // enables it, and onSearchClick then rejects it after trimming.
                    if (TextUtils.isEmpty(s)) {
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
            setRookieGuidePopup();
        }
        // Runs on every call, including when the view is reused, so the history reflects models
        // saved since the last display.
        loadSavedCarModels();
        return rootView;
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so nothing is hidden.
        if (imm.isActive()) {
            IBinder binder = getActivity().getCurrentFocus() == null ? null
                    : getActivity().getCurrentFocus().getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setRookieGuidePopup() {
        rookieGuide = App.getInstance().getSpRookieGuide();
        // Missing saved guide state is treated as a fresh object with no flags set; only a set
        // camera flag skips the popup.
        if (rookieGuide == null) {
            rookieGuide = new SpRookieGuide();
        } else if (rookieGuide.isGuideVinCarCamera) {
            return;
        }
        // Waits 1000 ms after setup, then hides the soft keyboard before showing the camera guide.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                closeKeyboard();
                showCameraGuidePopup();
            }
        }, 1000);
    }

    private void showCameraGuidePopup() {
        guidePopup = new LayoutPopup(getContext());
        guidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_camera);
        guidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup LayoutPopup, View view) {
                LayoutPopup.dismiss();
                // The flag is saved only when the popup is clicked, so later setRookieGuidePopup
                // calls return early; dismissing it another way leaves the flag unset.
                rookieGuide.isGuideVinCarCamera = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        guidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()),
                Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Relies on rookieGuide already being set by setRookieGuidePopup. Clicking saves the photo
     * flag and then opens the search guide, so the two popups appear one after the other.
     */
    private void showPhotoGuidePopup() {
        final LayoutPopup rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_photo);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup LayoutPopup, View view) {
                LayoutPopup.dismiss();
                rookieGuide.isGuideVinCarPhoto = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
                showSearchGuidePopup();
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()),
                Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Last popup in the photo-then-search sequence; clicking it saves the search flag on the same
     * shared rookieGuide object.
     */
    private void showSearchGuidePopup() {
        final LayoutPopup rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_search);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup LayoutPopup, View view) {
                LayoutPopup.dismiss();
                rookieGuide.isGuideVinCarSearch = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()),
                Gravity.NO_GRAVITY, 0, 0);
    }

    private void loadSavedCarModels() {
        // Reads the store inside execute's Runnable, then posts the refresh through
        // runOnUiThreadDelayed with zero delay, so the RecyclerView is only touched from that
        // posted Runnable.
        execute(new Runnable() {
            @Override
            public void run() {
                carModels = CarModelStore.getInstance().getSaveCarModels();
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshHistoryList();
                    }
                }, 0);
            }
        });
    }

    private void refreshHistoryList() {
        // The first call attaches the layout manager and adapter; later calls only notify the
        // existing adapter.
        if (historyAdapter == null) {
            historyAdapter = new HistoryCartAdapter(getActivity(), carModels);
            rcvHistoryCarModel.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvHistoryCarModel.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the camera guide popup exists, the base class decides. Afterwards the result is
        // simply whether that popup is showing, and the base class is not consulted.
        return guidePopup != null ? guidePopup.isShowing() : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理VIN拍照返回的图片路径
        if (requestCode == REQUEST_CODE_VIN_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    e("data is null");
                } else {
                    // The camera screen returns the image location under the "file_path" extra; it
                    // is null if that extra is absent.
                    String path = data.getStringExtra("file_path");
                    setVinResult(path);
                }
            } else {
                e("resultCode != RESULT_OK");
            }

        }
    }

    public void setVinResult(String path) {

        // imgResult is null after the views are unbound, so a late result does nothing.
        if (imgResult != null) {
            ImageLoader.load(path).into(imgResult);
            imgResult.setVisibility(View.VISIBLE);

        }
    }

    @OnClick({R.id.imgCamera, R.id.btnSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                onSearchClick();
                break;
            case R.id.imgCamera:
                Intent intent1 = new Intent(getContext(), VinCameraActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_VIN_CAMERA);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects a trimmed empty string first, then any length other than 17: a 16-character VIN
     * shows the length toast and sends no request.
     */
    private void onSearchClick() {
        String vinStr = etVinNum.getText().toString().trim();
        if (TextUtils.isEmpty(vinStr)) {
            ToastUtils.show("VIN码不能为空");
        } else if (vinStr.length() != 17) {
            ToastUtils.show("请输入17位车架号");
        } else {
            // The request body is a JSON object with the single key "str" holding the VIN.
            String requestJson = new RequestParams().put("str", StringUtils.toString(vinStr)).toString();
            String url = "http://api.carparts.example/Api/Index/SearchVIN";
            // Shown before the request starts and dismissed in both the error and the response
            // callbacks.
            showLoadingDialog();
            HttpUtils.getInstance().postArgs(url, requestJson, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    VinSelectCarFragment_bk.this.e(e.toString());
                    VinSelectCarFragment_bk.this.dismissLoadingDialog();
                    ToastUtils.show(R.string.net_request_fail);
                }

                @Override
                public void onResponse(String res, int id) {
                    VinSelectCarFragment_bk.this.json(res);
                    // The response is handled before the dialog is dismissed, so a result screen
                    // may already be starting when the dialog closes.
                    handleSearchResponse(res);
                    VinSelectCarFragment_bk.this.dismissLoadingDialog();
                }
            });
        }
    }

    private void handleSearchResponse(String res) {
        // A null result means the body could not be parsed into MessageOfCarInfo.
        MessageOfCarInfo response = JsonUtils.fromJson(res, MessageOfCarInfo.class);
        if (response == null) {
            ToastUtils.show(vinNotRecognizedHint);
        } else if (response.err == 0) {
            List<CarInfo> carInfos = response.item;
            if (carInfos == null || carInfos.isEmpty()) {
                ToastUtils.show(vinNotRecognizedHint);
            } else {
                Intent intent = new Intent(getContext(), VinSearchResultActivity.class);
                Bundle newBundle = new Bundle();
                // The cast succeeds only if the runtime list class implements Serializable;
                // otherwise a ClassCastException is thrown here.
                newBundle.putSerializable("EXTRA_BUNDLE_CAR_INFO_LIST", (Serializable) carInfos);
                // The result screen receives the list nested in a bundle: outer extra
                // "EXTRA_BUNDLE", inner key "EXTRA_BUNDLE_CAR_INFO_LIST".
                intent.putExtra("EXTRA_BUNDLE", newBundle);
                startActivity(intent);
            }
        }else{
            ToastUtils.show(vinNotRecognizedHint);
        }
    }
}
