/*
 * Hub screen for finding parts: five tappable rows either open another search screen or, for body
 * structure, ask the server for a structure page for the currently saved car. The saved car from
 * App.getInstance() is read again on every onResume to refresh the header text and brand image, so
 * a car picked on another screen shows up on return. The title bar carries a "？" button that opens
 * NavigationHelpPopup.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfString;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.popup.NavigationHelpPopup;
import com.caldevik.bp.ui.view.MenuTextView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

//查件中心
public class SearchNavigationActivity extends BaseFragmentActivity {

    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.txtCurrentCarInfo)
    TextView txtCurrentCarInfo;

    MenuTextView helpMenu;
    NavigationHelpPopup popupMenu;
    /**
     * Uses its own HttpUtils instance rather than the shared getInstance() one.
     */
    HttpUtils httpHelper = new HttpUtils();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI

        //pop菜单
        popupMenu = new NavigationHelpPopup(this);

        // The popup already exists at this point, so the help button's click handler created in
        // initTitleBar has one to show.
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen, so the header follows whatever
        // car is saved at that moment.
        super.onResume();
        //刷新车型信息
        refreshCarInfo();
    }

    public void initView() {
        initTitleBar();
        setContentView(getSecondExtraView(), true);
    }

    private void initTitleBar() {
        //帮助
        helpMenu = new MenuTextView(getContext());
        helpMenu.setText("？");
        helpMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show(helpMenu);
                // Dims the whole window to 80% opacity while the popup is shown over it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                getWindow().setAttributes(lp);
            }
        });
        getCommonTitleBar().setRightView(helpMenu);

        setTitle("查找配件");
    }

    @OnClick(R.id.rlSearch)
    void rlSearch() {
        startActivity(new Intent(getContext(), PartsMainSearchActivity.class));
    }

    @OnClick(R.id.rlCategory)
    void rlCategory() {
        startActivity(new Intent(getContext(), WantInquiryActivity.class));
    }

    @OnClick(R.id.rlProductModel)
    void rlProductModel() {
        startActivity(new Intent(getContext(), ProductModelActivity.class));
    }

    @OnClick(R.id.rlBodyStructure)
    void rlBodyStructure() {
        // Unlike the other rows this opens no screen directly; what opens depends on the server's
        // answer in showQueryResult.
        getQueryTreeAccident();
    }

    @OnClick(R.id.rlReplaceCar)
    void rlReplaceCar() {
        startActivity(new Intent(getContext(), VinSelectCarActivity.class));
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.activity_search_navigation);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    //region //获取车型数据

    /**
     * //刷新车型信息
     */
    private void refreshCarInfo() {
        CarInfo carModel = App.getInstance().getSaveCarModel();
        // With no saved car, or one that reports itself empty, a hint replaces the car text; both
        // branches fall back to the home_car image when loading fails.
        if (carModel == null || carModel.isEmpty()) {
            //显示为空
            txtCurrentCarInfo.setText(R.string.home_no_car_info_hint);
            ImageLoader.load("").error(R.mipmap.home_car).into(imgCarIcon);
        } else {
            txtCurrentCarInfo.setText(StringUtils.toString(carModel.getCarInfo()));
            ImageLoader.load(carModel.brandpic).error(R.mipmap.home_car).into(imgCarIcon);
        }
    }
    //endregion

    //region //车身结构

    public void getQueryTreeAccident() {
        CarInfo carModel = App.getInstance().getSaveCarModel();
        // With no saved car every id, including cartype, is sent as 0; otherwise each field is
        // converted with StringUtils.toInt.
        String args = new RequestParams()
                .put("carbrandid", StringUtils.toInt(carModel == null ? 0 : carModel.brandid))
                .put("caryearid", StringUtils.toInt(carModel == null ? 0 : carModel.caryearid))
                .put("carmodelid", StringUtils.toInt(carModel == null ? 0 : carModel.carmodelid))
                .put("factoryid", StringUtils.toInt(carModel == null ? 0 : carModel.factoryid))
                .put("cartype", StringUtils.toInt(carModel == null ? 0 : carModel.cartype))
                .toString();

        httpHelper.postArgs("http://api.parts.example/Api/Product/queryTree_Accident", args,
                new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and shows a toast; nothing is retried.
                        logError(e.toString());
                        ToastUtils.show(R.string.net_request_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        //显示结果
                        showQueryResult(response);
                    }
                });
    }

    private void showQueryResult(String response) {
        MessageOfString model = JsonUtils.fromJson(response, MessageOfString.class);
        // A response that cannot be parsed is reported as bad vehicle data, asking the user to
        // pick the car again.
        if (model == null) {
            ToastUtils.show("车辆信息有误，请重新选车！");
            return;
        }
        if (model.err == 0) {
            List<String> items = model.item;
            if (items == null || items.isEmpty()) {
                ToastUtils.show(model.msg);
                return;
            }
            // Only the first returned string is used, passed to AutoStructureActivity as
            // "auto_structure_url"; any further items are ignored.
            Intent intent = new Intent(getContext(), AutoStructureActivity.class);
            intent.putExtra("auto_structure_url", items.get(0));
            startActivity(intent);
        } else {
            // For a non-zero err the server's msg is shown as it is.
            ToastUtils.show(model.msg);
        }
    }
    //endregion

    @Override
    public String setTag() {
        return "SearchNavigationActivity";
    }
}
