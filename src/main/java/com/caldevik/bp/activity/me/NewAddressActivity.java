/*
 * Lets the user create a delivery address or edit an existing one. onCreate reads an address id
 * and a confirm-order flag from the intent. A non-zero id starts a load request whose result fills
 * the form; otherwise the empty form is shown at once. The area row opens a province/city/area
 * picker that stores ids and names, and the confirm button validates the fields and posts them to
 * one of two endpoints chosen by the flag. The same flag picks how the response is parsed, and
 * success posts EventBus events and finishes the activity.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.passport.Address;
import com.caldevik.bp.api_model.passport.MessageOfAddress;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.popup.SelectCityPopup;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加 修改 收货人地址
 */
public class NewAddressActivity extends BaseFragmentActivity {

    @BindView(R.id.etContactsName)
    EditText etContactsName;        // 联系人
    @BindView(R.id.etPhone)
    EditText etPhone;               // 电话
    @BindView(R.id.tvProvince)
    TextView tvProvince;            // 省
    @BindView(R.id.tvCity)
    TextView tvCity;                // 市
    @BindView(R.id.tvArea)
    TextView tvArea;                // 区
    @BindView(R.id.etAddressInfo)
    EditText etAddressInfo;         // 详细地址信息


    /**
     * Set either by fillAddress from loaded data or by the picker's confirm listener, and sent
     * unchanged by submit; they stay 0 until one of those runs.
     */
    int provinceId;                     // 省编号
    int cityId;                         // 市编号
    int areaId;                         // 县编号

    /**
     * Modes passed to handleResponse. Being final ints with literal initializers makes them
     * constant variables, which is what lets them serve as switch case labels there.
     */
    final int modeAdd = 0;           // 新建地址
    final int modeUpdate = 1;        // 保存地址
    final int modeLoad = 2;          // 加载地址现有信息


    /**
     * Refreshed only by validateInput, which copies the trimmed view text into them, so submit
     * always sends the values that were just validated.
     */
    String receiverName = "";          // 收件人
    String phone = "";                  // 电话
    String provinceName = "";           // 省名字
    String cityName = "";               // 市名字
    String areaName = "";               // 县名字
    String detailAddress = "";          // 详细地址信息

    int addressId = 0;                  // 地址ID
    int isDefault = 0;                  // 是否设为默认地址  0不设置 1 设置


    SelectCityPopup cityPopup;          // 城市选择器

    /**
     * Chooses both the submit endpoint and the parse mode of its response.
     */
    boolean isConfirmOrder = false; // 是否是为了让用户在确认订单处填写

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras must run before loadData, since loadData branches on addressId.
        readExtras();
        initTitle();
        initView();
        loadData();
    }

    private void readExtras() {
        isConfirmOrder = getIntent().getBooleanExtra("is_confirm_order", false);
        addressId = StringUtils.toInt(getIntent().getStringExtra("ADDRESS_ID"));
    }

    private void initTitle() {
        setTitle("新建收货地址");
    }

    private void initView() {
        // Inflates and binds the views early so the view fields exist before any load callback
        // calls fillAddress.
        getContentView();
    }

    private void loadData() {
        if (addressId == 0) {
            // addressId 0 means a new address, so the empty form is shown without a request.
            setContentView(getContentView(), true);
        } else {
            loadAddress(addressId);
        }
    }

    private void loadAddress(int id) {
        String params = new RequestParams()
                .put("id", StringUtils.toInt(id))
                .toString();
        HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/UserAddress", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                // On failure the form is still shown, left blank, so the user can type an address
                // by hand.
                setContentView(getContentView(), true);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // Parsing happens before setContentView, so the form is already filled when it
                // appears.
                handleResponse(response, modeLoad);
                setContentView(getContentView(), true);
            }
        });
    }

    @Override
    protected View getContentView() {
        // The null check makes the repeated calls from initView, loadData and the callbacks reuse
        // one inflated view and bind it only once.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_new_address);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }


    @Override
    public String setTag() {
        return "NewAddressActivity";
    }

    @OnClick({R.id.llArea, R.id.btnSure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llArea:
                showCityPicker(view);
                break;
            case R.id.btnSure:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent when validateInput fails; its toasts tell the user which field is wrong.
     * addressId goes with the request, so 0 creates an address and any other value updates that
     * one.
     */
    private void submit() {
        closeKeyboard();
        boolean check = validateInput();
        if (check) {
            String params = new RequestParams()
                    .put("id", addressId) // 表明更新地址,为0表示新建地址
                    .put("tsheng", provinceName) // 省
                    .put("tshengid", provinceId)
                    .put("tshi", cityName) // 市
                    .put("tshiid", cityId)
                    .put("tqu", areaName) // 区/县
                    .put("tquid", areaId)
                    .put("receiver", receiverName) // 收件人
                    .put("detailadd", detailAddress) // 详细地址
                    .put("mobile", phone) // 手机号码
                    .put("isdefault", isDefault) // 是否是默认地址
                    .toString();

            String api = "";
            if (isConfirmOrder) {
                api = "https://api.shop.example/Api/Passport/AddAddresss";
            } else {
                api = "https://api.shop.example/Api/Passport/NewAddress";
            }
            HttpUtils.getInstance().postArgs(api, params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors are only logged: no toast is shown and the activity stays open, so
                    // the user can press confirm again.
                    logError(e.toString());

                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    // With the flag set the response is read as an address list (modeAdd);
                    // otherwise as a key/value result (modeUpdate), matching the endpoint used.
                    if (isConfirmOrder) {
                        handleResponse(response, modeAdd);
                        return;
                    }
                    handleResponse(response, modeUpdate);
                }
            });
        }
    }

    /**
     * @param mode     0=返回地址数据
     */
    private void handleResponse(String response, int mode) {
        // Parses one response according to mode. A null parse result or a non-zero err ends the
        // add and load cases silently; the update case shows toasts. Both success paths post a
        // LogicEvent built with 7 and then finish.
        MessageOfCommonKeyValueResult commonKeyValueResult = null;
        MessageOfAddress messageOfAddress = null;
        Address item = null;
        switch (mode) {
            case modeAdd: // 新建地址
                messageOfAddress = JsonUtils.fromJson(response, MessageOfAddress.class);
                // With err 0 the activity finishes even if the list is empty; only the posting of
                // the first Address depends on the list having items.
                if (messageOfAddress != null && messageOfAddress.err == 0) {
                    List<Address> addressList = messageOfAddress.item;
                    if (addressList != null && !addressList.isEmpty()) {
                        item = addressList.get(0);
                        // 新建地址成功后刷新UI
                        EventBus.getDefault().post(item);
                    }
                    // 收获地址更新了
                    EventBus.getDefault().post(new LogicEvent(7));
                    finish();
                }
                break;
            case modeUpdate: // 保存地址
                commonKeyValueResult = JsonUtils.fromJson(response,
                        MessageOfCommonKeyValueResult.class);
                // A response that does not parse shows nothing, and the activity stays open.
                if (commonKeyValueResult != null) {
                    if (commonKeyValueResult.err == 0) {
                        String message = commonKeyValueResult.msg;
                        // An empty server message falls back to a default toast text, here and in
                        // the failure branch below.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.show("保存成功");
                        } else {
                            ToastUtils.show(message);
                        }
                        EventBus.getDefault().post(new LogicEvent(7));
                        finish();
                    } else {
                        String message = commonKeyValueResult.msg;
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.show("保存失败,请重试");
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                }
                break;
            case modeLoad: // 加载地址数据
                messageOfAddress = JsonUtils.fromJson(response, MessageOfAddress.class);
                // A failed or empty load leaves the form blank without telling the user.
                if (messageOfAddress != null && messageOfAddress.err == 0) {
                    List<Address> addressList = messageOfAddress.item;
                    if (addressList != null && !addressList.isEmpty()) {
                        item = addressList.get(0);
                        fillAddress(item);
                    }
                }
                break;
        }
    }

    /**
     * Sets only the views and the three ids; the string fields are filled later, when
     * validateInput reads the views back. A null address changes nothing.
     */
    private void fillAddress(Address address) {
        if (address != null) {
            etContactsName.setText(StringUtils.toString(address.userrealname));
            etPhone.setText(StringUtils.toString(address.mobile));
            etAddressInfo.setText(StringUtils.toString(address.addressinfo));
            provinceId = address.provinceid;
            cityId = address.cityid;
            areaId = address.areaid;
            tvProvince.setText(StringUtils.toString(address.provincename));
            tvCity.setText(StringUtils.toString(address.cityname));
            tvArea.setText(StringUtils.toString(address.areaname));
        }
    }


    /**
     * Copies all six view texts into the fields first, then checks them. The nested branches stop
     * at the first failure among name, phone and phone format, so only one toast shows for those,
     * but the area and detail checks run independently and can both toast. Of the three picker
     * names only the area is required.
     */
    private boolean validateInput() {
        boolean isValid = true;

        receiverName = etContactsName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        provinceName = tvProvince.getText().toString().trim();
        cityName = tvCity.getText().toString().trim();
        areaName = tvArea.getText().toString().trim();
        detailAddress = etAddressInfo.getText().toString().trim();
        if (TextUtils.isEmpty(receiverName)) {
            isValid = false;
            ToastUtils.show("联系人不能为空");
        } else {
            if (TextUtils.isEmpty(phone)) {
                isValid = false;
                ToastUtils.show("电话不能为空");
            } else {
                // The phone must be 11 digits: a 1, then 3, 5, 7 or 8, then nine digits.
                // "13812345678" passes; "12812345678" fails on the second digit and "1381234567"
                // fails on length.
                if (TextUtils.isEmpty(phone) || !phone.matches("^[1][3578]{1}[0-9]{9}$")) {
                    isValid = false;
                    ToastUtils.show("电话格式不对");
                } else {
                    if (TextUtils.isEmpty(areaName)) {
                        isValid = false;
                        ToastUtils.show("请选择地区");
                    }
                    if (TextUtils.isEmpty(detailAddress)) {
                        isValid = false;
                        ToastUtils.show("地址信息不能为空");
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * 显示城市选择器
     */
    private void showCityPicker(final View view) {
        // The popup is built once and kept; its confirm listener copies the current selection's
        // ids and names into the form and dismisses it.
        closeKeyboard();
        if (cityPopup == null) {
            cityPopup = new SelectCityPopup(context);
            cityPopup.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String province = cityPopup.getCurrentProvinceName();
                    String city = cityPopup.getCurrentCityName();
                    String area = cityPopup.getCurrentAreaName();
                    provinceId = cityPopup.getCurrentProvinceId();
                    cityId = cityPopup.getCurrentCityId();
                    areaId = cityPopup.getCurrentAreaId();
                    tvProvince.setText(StringUtils.toString(province));
                    tvCity.setText(StringUtils.toString(city));
                    tvArea.setText(StringUtils.toString(area));
                    cityPopup.dismiss();
                }
            });
        }
        // When the city data is not ready yet, the check is repeated once after 10 ms; if it is
        // still empty a toast is shown and the popup is not opened this time.
        if (cityPopup.isCityInfoEmpty()) {
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cityPopup.isCityInfoEmpty()) {
                        ToastUtils.show("正在获取城市信息");
                    } else {
                        cityPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }, 10);
        } else {
            cityPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }
}
