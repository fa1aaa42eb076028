/*
 * Drives a car-selection screen with two routes: a 17-character VIN typed into a field and posted
 * to a search endpoint, or a brand list fetched on each view creation and shown as a pinyin-sorted
 * list with a hot-brand grid as its header and a letter side bar. Brand responses fill
 * allCarModels and hotCarModels in handleResponse. refreshCarList then rebuilds both adapters and
 * reorders allCarModels to the displayed order, which the item click handler depends on. A
 * successful VIN lookup opens a result screen with the matches, and the camera screen returns an
 * image path that is shown in imgResult. A camera guide popup is shown until a flag saved through
 * the App instance marks it as seen.
 */
package com.caldevik.bp.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SelectCarStepFirstActivity;
import com.caldevik.bp.activity.home.VinSearchActivity;
import com.caldevik.bp.activity.home.VinSearchResultActivity;
import com.caldevik.bp.adapter.HistoryCartAdapter;
import com.caldevik.bp.adapter.HotBrandAdapter;
import com.caldevik.bp.adapter.SortModelAdapter;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.CarModel;
import com.caldevik.bp.api_model.index.MessageOfCarInfo;
import com.caldevik.bp.api_model.index.MessageOfCarModel;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.entity.PinyinComparator;
import com.caldevik.bp.entity.SortModel;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.popup.LayoutPopup;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.ui.view.HotBrandView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.vin.VinCameraActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.SideBar;
import org.renberix.view.StickyListHeadersListView;

public class VinSelectCarFragment extends BaseFragment {
    /**
     * Request code for the camera screen, passed to startActivityForResult and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_VIN_TAKE_PHOTO = 0x98;

    @BindView(R.id.btnSearch)
    Button btnSearch;

    /**
     * Inflated only when null and kept for later onCreateView calls, so binding, the text watcher,
     * the list header and the listeners are set up only once per fragment instance.
     */
    View rootView;
    @BindView(R.id.etVinNum)
    EditText etVinNum;

    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgResult)
    ImageView imgResult;

    SpRookieGuide spRookieGuide; // 新手引导

    LayoutPopup cameraGuidePopup;

    SortModelAdapter sortModelAdapter;
    RecyclerView rcvHotBrand;

    /**
     * Subset of allCarModels whose ishot equals 1, rebuilt on each brand response and shown by the
     * hot-brand grid adapter.
     */
    List<CarModel> hotCarModels = new ArrayList<CarModel>();
    /**
     * Holds every brand. After refreshCarList it is in the same order as sortModels, so list
     * position p maps to allCarModels.get(p - 1) once the header row is counted.
     */
    List<CarModel> allCarModels = new ArrayList<CarModel>();
    HotBrandAdapter hotBrandAdapter;
    float topVinHeight;
    LinearLayout.LayoutParams topVinLayoutParams;

    @BindView(R.id.sbSideBar)
    SideBar sbSideBar;
    @BindView(R.id.slhContent)
    StickyListHeadersListView slhContent;
    @BindView(R.id.tvDialog)
    TextView tvDialog;
    @BindView(R.id.tvHint)
    TextView tvHint;
    private com.gardanex.CloudOcrClient gardanexClient;

    @BindView(R.id.layoutTopVin)
    View layoutTopVin;

    /**
     * Sorted SortModel view of allCarModels that feeds sortModelAdapter. It stays null until a
     * non-empty brand list has been received.
     */
    private List<SortModel> sortModels;

    HistoryCartAdapter historyCartAdapter; // 历史车型

    ArrayList<CarInfo> carInfoList;
    private HotBrandView hotBrandView;
    private float lastTouchY;
    /**
     * TYPE_BRAND and TYPE_VIN tell handleResponse which response model to parse and which branch
     * to run.
     */
    private final int TYPE_BRAND = 0x00;
    private final int TYPE_VIN = 0x01;
    int topMargin = 0x00;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getLoadingDialog().setcancelable(false);
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_content_vin_select_car_new, null);
            ButterKnife.bind(this, rootView);
            // Sets the button state from the current text, so it is disabled from the start when
            // the field is empty, before any typing fires the watcher.
            updateSearchButton(etVinNum.getText().toString().trim());
            etVinNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    updateSearchButton(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The hot-brand header takes list position 0, which is why the side bar and item click
            // handlers shift positions by one.
            slhContent.addHeaderView(getHotBrandView());
            sbSideBar.setTextView(tvDialog);
            sbSideBar.setCurrentChar("#");
            bindListeners();
        }
        // Runs on every onCreateView, also when the cached rootView is reused, so the brand list
        // is fetched again each time the view is recreated.
        loadBrandList();
        return rootView;
    }

    /**
     * Greys out and disables the search button for empty text and enables it otherwise.
     * Whitespace-only text still enables it here, but searchByVin trims the text before checking
     * it.
     */
    private void updateSearchButton(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            btnSearch.setTextColor(getResources().getColor(R.color.txtHint));
            btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_rectangle_gray);
            btnSearch.setEnabled(false);
        } else {
            btnSearch.setTextColor(getResources().getColor(R.color.txtWhite));
            btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_orange);
            btnSearch.setEnabled(true);
        }
    }

    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view whose window token can be used.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            IBinder windowToken = null == getActivity().getCurrentFocus() ? null : getActivity().getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Shows the camera guide unless a saved guide state already has isGuideVinCarCamera set. With
     * no saved state, a fresh SpRookieGuide is created so the popup's click handler has an object
     * to flag and save.
     */
    public void setRookieGuidePopup() {
        spRookieGuide = App.getInstance().getSpRookieGuide();
        if (spRookieGuide == null) {
            spRookieGuide = new SpRookieGuide();
        } else if (spRookieGuide.isGuideVinCarCamera) {
            return;
        }
        // The one-second delay lets the screen settle before the keyboard is closed and the
        // full-screen guide is placed over the activity's parent view.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                closeKeyboard();
                showCameraGuidePopup();
            }
        }, 1000);
    }

    /**
     * 相机引导
     */
    private void showCameraGuidePopup() {
        // Kept in a field because onKeyDown checks it to decide whether key presses are swallowed.
        cameraGuidePopup = new LayoutPopup(getContext());
        cameraGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_camera);
        cameraGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View view) {
                popup.dismiss();
                // Marks the guide as seen and saves it, so later calls to setRookieGuidePopup
                // return early.
                spRookieGuide.isGuideVinCarCamera = true;
                App.getInstance().saveSpRookieGuide(spRookieGuide);
            }
        });
        cameraGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 照片引导
     */
    private void showPhotoGuidePopup() {
        LayoutPopup rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_photo);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View view) {
                popup.dismiss();
                spRookieGuide.isGuideVinCarPhoto = true;
                App.getInstance().saveSpRookieGuide(spRookieGuide);
                showSearchGuidePopup();
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 查询结果展示引导
     */
    private void showSearchGuidePopup() {
        LayoutPopup rookieGuidePopup = new LayoutPopup(getContext());
        rookieGuidePopup.setContentView(R.layout.popup_rookie_guide_vin_car_search);
        rookieGuidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View view) {
                popup.dismiss();
                spRookieGuide.isGuideVinCarSearch = true;
                App.getInstance().saveSpRookieGuide(spRookieGuide);
            }
        });
        rookieGuidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Requests the top-level brand list (t = brand, pid = 0). Errors are only logged, so the list
     * keeps whatever data it had before.
     */
    private void loadBrandList() {
        RequestParams jsonMap = new RequestParams();
        jsonMap.put("t", "brand");
        jsonMap.put("pid", 0);
        String params = jsonMap.toString();
        HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Index/CarModel", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e("" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_BRAND);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the camera guide popup has been created, the result comes only from isShowing.
        // While it is visible the key is reported as consumed, and afterwards false is returned
        // without calling super.
        if (cameraGuidePopup != null) {
            return cameraGuidePopup.isShowing();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here. A successful result must carry a "file_path"
        // string extra, which is handed to setVinResult to display the image.
        if (requestCode == REQUEST_CODE_VIN_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (null == data) {
                    e("data is null");
                    return;
                }
                String filePath = data.getStringExtra("file_path");
                setVinResult(filePath);
            } else {
                e("resultCode != RESULT_OK");
            }
        }
    }

    /**
     * 设置Vin图片结果
     */
    public void setVinResult(String filePath) {
        // imgResult is null before ButterKnife binding, and in that case the image path is
        // ignored.
        if (imgResult != null) {
            ImageLoader.load(filePath)
                    .into(imgResult);
            imgResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wired by ButterKnife for three views: the camera icon opens VinCameraActivity for a result,
     * layoutGoToVin opens VinSearchActivity, and the search button runs the VIN lookup.
     */
    @OnClick({R.id.imgCamera, R.id.layoutGoToVin, R.id.btnSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCamera:
                Intent intent = new Intent(getContext(), VinCameraActivity.class);
                startActivityForResult(intent, REQUEST_CODE_VIN_TAKE_PHOTO);
                break;
            case R.id.layoutGoToVin:
                Intent intent1 = new Intent(getContext(), VinSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.btnSearch:
                searchByVin();
                break;
        }
    }

    /**
     * Validates the trimmed input, then posts it with a blocking loading dialog. For example,
     * "LSV12" has length 5 and only shows the 17-character hint without sending a request.
     */
    private void searchByVin() {
        String vin = etVinNum.getText().toString().trim();
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.show("VIN码不能为空");
            return;
        }
        if (vin.length() != 17) {
            ToastUtils.show("请输入17位车架号");
            return;
        }
        RequestParams params = new RequestParams().put("str", StringUtils.toString(vin));
        String param = params.toString();
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Index/SearchVIN", param, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_VIN);
                // The dialog is dismissed after handleResponse, which may already have started the
                // result activity.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Parses the response according to type. Brand responses update the lists and redraw them, and
     * VIN responses either open the result screen or show the not-recognized tip.
     */
    private void handleResponse(String response, int type) {
        switch (type) {
            case TYPE_BRAND:
                MessageOfCarModel messageOfCarModel = JsonUtils.fromJson(response, MessageOfCarModel.class);
                if (null != messageOfCarModel) {
                    if (0 == messageOfCarModel.err) {
                        List<CarModel> carModels = messageOfCarModel.item;
                        // An empty or missing item list leaves both lists unchanged, so the
                        // previous brands stay on screen.
                        if (carModels != null && !carModels.isEmpty()) {
                            allCarModels.clear();
                            allCarModels.addAll(carModels);
                            hotCarModels.clear();
                            for (CarModel carModel : allCarModels) {
                                if (1 == carModel.ishot) {
                                    hotCarModels.add(carModel);
                                }
                            }
                        } else {
                            e("carModels is null");
                        }
                    }
                }
                // Runs even when parsing fails or err is non-zero, so the adapters are refreshed
                // from whatever data is already held.
                refreshCarList();
                break;
            case TYPE_VIN:
                MessageOfCarInfo messageOfCarInfo = JsonUtils.fromJson(response, MessageOfCarInfo.class);
                if (null == messageOfCarInfo) {
                    ToastUtils.show(vinNotRecognizedTip);
                    return;
                }
                // Any of these cases shows the same tip: no parsable body, a non-zero err, or an
                // empty item list.
                if (0 == messageOfCarInfo.err) {
                    List<CarInfo> carInfos = messageOfCarInfo.item;
                    if (carInfos == null || carInfos.isEmpty()) {
                        ToastUtils.show(vinNotRecognizedTip);
                        return;
                    }
                    Intent intent = new Intent(getContext(), VinSearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    // The matches travel inside a Bundle under "EXTRA_BUNDLE", which
                    // VinSearchResultActivity reads to show the choices.
                    bundle.putSerializable("EXTRA_BUNDLE_CAR_INFO_LIST", (Serializable) carInfos);
                    intent.putExtra("EXTRA_BUNDLE", bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.show(vinNotRecognizedTip);
                }
                break;
        }
    }

    final String vinNotRecognizedTip = "VIN码暂未识别,您可品牌选车";

    private void bindListeners() {
        sbSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                closeKeyboard();
                // The adapter is null until the first refreshCarList, and touches on the side bar
                // before that do nothing.
                if (TextUtils.isEmpty(s) || VinSelectCarFragment.this.sortModelAdapter == null) return;
                // Positions from the adapter do not include the header, so one is added. For "#",
                // which has no section, the list jumps to 0, the hot-brand header.
                int position = VinSelectCarFragment.this.sortModelAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    slhContent.setSelection(position + 1);
                } else if ("#".equalsIgnoreCase(s)) {
                    slhContent.setSelection(0);
                }
            }
        });
        slhContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // When the header row is at the top, the side bar highlights "#" to stay in step
                // with the section jump above.
                if (VinSelectCarFragment.this.slhContent.getFirstVisiblePosition() == 0) {
                    VinSelectCarFragment.this.sbSideBar.setCurrentChar("#");
                }
            }
        });

        slhContent.setOnStickyHeaderChangedListener(new se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header,
                                              int itemPosition, long headerId) {
                // The header id is used directly as the section letter's character code and echoed
                // on the side bar.
                char ch = (char) headerId;
                sbSideBar.setCurrentChar(ch + "");
            }
        });

        slhContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the hot brand header
                if (position > 0x00) {
                    // Relies on allCarModels having been reordered in refreshCarList to match the
                    // sorted rows.
                    e(allCarModels.get(position - 0x01).name);
                    openCarModelDetail(allCarModels.get(position - 0x01));
                }
            }
        });
    }

    private void handleTopLayoutTouch(MotionEvent event) {
        if (event == null)
            return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                topVinHeight = layoutTopVin.getHeight();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = 0x00;
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                if (lastTouchY == 0x00) {
                    lastTouchY = nowY;
                }
                // 计算移动位移
                float moveY = nowY - lastTouchY;
                topVinLayoutParams = (LinearLayout.LayoutParams) layoutTopVin.getLayoutParams();
                int newTopMargin = (int) moveY + topMargin;
                if (topVinHeight == 0x00) {
                    topVinHeight = layoutTopVin.getHeight();
                }
                d("newTopMargin " + newTopMargin);
                // 收缩最大高度
                if (newTopMargin < -topVinHeight) {
                    newTopMargin = (int) -topVinHeight;
                } else if (newTopMargin > 0x00) {
                    newTopMargin = 0x00;
                }
                if (topMargin != newTopMargin) {
                    topVinLayoutParams.setMargins(0x00, newTopMargin, 0x00, 0x00);
                    layoutTopVin.setLayoutParams(topVinLayoutParams);
                }
                topMargin = newTopMargin;
                if (nowY != lastTouchY) {
                    lastTouchY = event.getY() - moveY;
                }
                break;
        }
    }

    /**
     * Copies each brand into a SortModel in the same order. fir is used both as the sort letter
     * and as fir, and the numeric id is stored as a string.
     */
    private List<SortModel> convertToSortModels(List<CarModel> datas) {
        List<SortModel> mSortList = new ArrayList<>();
        for (CarModel item : datas) {
            SortModel sortModel = new SortModel();
            sortModel.setName(item.name);
            sortModel.setUrl(item.icon);
            sortModel.setSortLetters(item.fir);
            sortModel.setId(item.id + "");
            sortModel.setFir(item.fir);
            sortModel.setChcode(item.chcode);
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 打开车型详情
     */
    private void openCarModelDetail(CarModel carModel) {
        // Hands the chosen CarModel to SelectCarStepFirstActivity as a serializable extra.
        Intent intent = new Intent(getContext(), SelectCarStepFirstActivity.class);
        intent.putExtra("SERIALIZABLE_CAR_MODEL", carModel);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the adapters on the first call and only notifies or updates them on later calls.
     * rcvHotBrand comes from getHotBrandView, which onCreateView calls before loadBrandList, so it
     * is set by the time a response arrives.
     */
    private void refreshCarList() {
        if (hotCarModels != null && !hotCarModels.isEmpty()) {
            if (hotBrandAdapter == null) {
                hotBrandAdapter = new HotBrandAdapter(getActivity(), hotCarModels);
                // The hot brands are laid out four per row.
                int spanCount = 0x04;
                rcvHotBrand.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                rcvHotBrand.setAdapter(hotBrandAdapter);
            } else {
                hotBrandAdapter.notifyDataSetChanged();
            }
        }
        if (allCarModels != null && !allCarModels.isEmpty()) {
            List<SortModel> unsortedModels = convertToSortModels(allCarModels);
            sortModels = new ArrayList<>(unsortedModels);
            // After sorting, each SortModel is traced back through indexOf in the unsorted copy to
            // find its source CarModel. This only works because unsortedModels and allCarModels
            // share indices.
            Collections.sort(sortModels, new PinyinComparator());
            // Keeps allCarModels in the displayed order so list positions map to the same brand.
            List<CarModel> sortedCarModels = new ArrayList<>();
            for (SortModel sortModel : sortModels) {
                sortedCarModels.add(allCarModels.get(unsortedModels.indexOf(sortModel)));
            }
            allCarModels.clear();
            allCarModels.addAll(sortedCarModels);
        }
        if (sortModelAdapter == null) {
            sortModelAdapter = new SortModelAdapter(getActivity(), sortModels);
            slhContent.setAdapter(sortModelAdapter);
        } else {
            sortModelAdapter.updateListView(sortModels);
        }
    }

    /**
     * Creates the hot-brand header once and exposes its RecyclerView through rcvHotBrand. Later
     * calls return the same view.
     */
    public View getHotBrandView() {
        if (hotBrandView == null) {
            hotBrandView = new HotBrandView(getActivity());
            hotBrandView.tvTitle.setText("热门品牌");
            rcvHotBrand = hotBrandView.rcvContent;
            d("初始化热门品牌");
        }
        return hotBrandView;
    }
}
