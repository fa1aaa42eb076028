/*
 * Shows a return-shipping form for one return order passed in the launch intent, starts two
 * requests for the return address and the bank list, and submits the filled form. Every server
 * reply is routed into handleResponse with a TYPE_ constant that picks how it is parsed. The
 * address reply decides whether the form shows the bank-transfer section or the simpler
 * customer-name section, and it sets isNotBankPayway, which validateInput and the submit payload
 * both depend on. The content view is inflated and bound once and then reused, so any access to a
 * view field relies on createContentView having run first. A successful submit posts an event and
 * closes the screen.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.index.BankCode;
import com.caldevik.bp.api_model.index.MessageOfBankCode;
import com.caldevik.bp.api_model.passport.CoReturnOrder;
import com.caldevik.bp.api_model.passport.MessageOfReturnAddress;
import com.caldevik.bp.api_model.passport.ReturnAddress;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.popup.SelectCityPopup;
import com.caldevik.bp.ui.popup.SelectSingleStringPopup;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.ClearEditText;

/**
 * 填写退货信息页
 */
public class WriteReturnGoodsInfoActivity extends BaseFragmentActivity {
    @BindView(R.id.etLogisticsCompanyName)
    ClearEditText etLogisticsCompanyName;// 寄件公司名称或物流公司名称
    @BindView(R.id.etLogisticsId)
    ClearEditText etLogisticsId;// 物流单号
    @BindView(R.id.etContactsPhone)
    ClearEditText etContactsPhone;// 联系电话
    @BindView(R.id.etSendDesc)
    ClearEditText etSendDesc;// 寄件描述，选填
    @BindView(R.id.tvWordCount)
    TextView tvWordCount;
    @BindView(R.id.tvReturnWay)
    TextView tvReturnWay;// 退款方式
    @BindView(R.id.llReturnWay)
    LinearLayout llReturnWay;
    @BindView(R.id.etBankNumber)
    ClearEditText etBankNumber;// 银行账号
    @BindView(R.id.btnSure)
    Button btnSure;

    @BindView(R.id.tvRoId)
    TextView tvRoId;// 退货单号
    @BindView(R.id.tvConsigneeName)
    TextView tvConsigneeName;// 收件人
    @BindView(R.id.tvConsigneePhone)
    TextView tvConsigneePhone;// 收件人联系电话
    @BindView(R.id.tvConsigneeAddress)
    TextView tvConsigneeAddress;// 收件地址
    @BindView(R.id.etAccountName)
    ClearEditText etAccountName;// 客户名称
    @BindView(R.id.llNotBankLayout)
    LinearLayout llNotBankLayout;

    @BindView(R.id.etBankAccountName)
    ClearEditText etBankAccountName;// 持卡人姓名
    @BindView(R.id.tvProvince)
    TextView tvProvince;// 开户行省份
    @BindView(R.id.tvCity)
    TextView tvCity;// 开户行市
    @BindView(R.id.tvArea)
    TextView tvArea;// 开户行区县
    @BindView(R.id.llCustomerBankInfoLayout)
    LinearLayout llCustomerBankInfoLayout;// 开户行省市区
    @BindView(R.id.etCustomerBankInfo)
    ClearEditText etCustomerBankInfo;
    @BindView(R.id.llBankLayout)
    LinearLayout llBankLayout;
    @BindView(R.id.imgReturnWayRightArrows)
    ImageView imgReturnWayRightArrows;

    /**
     * Order read from the intent extra in readIntent; its soid is sent when loading the address
     * and its roid is shown on the form.
     */
    CoReturnOrder returnOrder;
    /**
     * Filled only by a successful bank-list reply and otherwise left as it was (null at first);
     * when it is null or empty, tapping the return-way row requests it again instead of opening
     * the picker.
     */
    List<BankCode> bankCodes;
    /**
     * Set when the bank picker is confirmed; its bandname is written into tvReturnWay, and
     * validateInput reads that text back as returnWay.
     */
    BankCode selectedBankCode;// 选中的银行;
    /**
     * Both popups are created on first use and reused afterwards, so the bank picker is built from
     * the bankCodes list present when it is first opened.
     */
    SelectSingleStringPopup returnWayPopup;
    SelectCityPopup cityPopup;
    /**
     * Tags passed to handleResponse to choose the parser and the reaction for each of the three
     * requests.
     */
    private static final int TYPE_RETURN_ADDRESS = 0;
    private static final int TYPE_BANK_LIST = 1;
    private static final int TYPE_SUBMIT = 2;
    /**
     * Copied from returnOrder.roid and sent as "roid" on submit; it stays 0 when the intent
     * carries no order.
     */
    private long returnOrderId;
    /**
     * These fields through bankInfo are refilled from the form by validateInput on every confirm
     * tap and then read by submitReturn to build the request.
     */
    String logisticsCompany;// 物流公司或寄件公司
    String logisticsId;// 物流单号
    String userPhone;// 联系电话
    String logisticsRemark;// 物流备注
    String returnWay;// 退款方式
    String bankNumber;// 银行账号
    String bankAccountName;// 银行账号名称
    String bankInfo;// 银行信息
    /**
     * Concatenated province, city and area names from the city picker, e.g. "A" + "B" + "C" gives
     * "ABC"; an empty value means no region was picked and blocks validation in bank mode.
     */
    String regionAddress = "";// 省，市，区，县
    /**
     * True when the order's payway is one of the three electronic options; this switches
     * validation to the customer-name check and picks etAccountName as the account-name source.
     */
    boolean isNotBankPayway = false;//是否不是银行退款方式

    /**
     * Placeholder shown in tvReturnWay while no bank is picked; validateInput treats this exact
     * text as "nothing selected".
     */
    String PROMPT_SELECT_RETURN_WAY = "请选择退款方式";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent must run before loadData because requestReturnAddress reads returnOrder, and
        // initListeners binds the views before any reply can try to fill them.
        super.onCreate(savedInstanceState);
        readIntent();
        initTitle();

        initListeners();
        loadData();
    }

    private void loadData() {
        // 加载退货地址信息
        requestReturnAddress();
        // 获取银行列表信息
        getBankInfo();
    }

    /**
     * Sends returnOrder.soid as "id"; the reply is parsed under TYPE_RETURN_ADDRESS.
     */
    private void requestReturnAddress() {
        // 加载
        String params = new RequestParams().put("id", StringUtils.toLong(returnOrder.soid))
                .toString();
        final String url = "https://api.example/Api/Passport/MyOrderReturnAddress";
        HttpUtils.getInstance().postArgs(url, params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                logError(e.toString());
                // A network failure replaces the form with the empty view, so the user cannot
                // submit without address data.
                showEmptyView();
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int i) {
                json(response);
                handleResponse(response, TYPE_RETURN_ADDRESS);
            }
        });
    }

    /**
     * Parses the reply according to the request type. For the address and submit types, err == 0
     * means success, and a non-empty server msg is preferred over the generic failure toast.
     */
    private void handleResponse(String response, int type) {
        switch (type) {
            case TYPE_RETURN_ADDRESS:
                MessageOfReturnAddress messageOfReturnAddress = JsonUtils.fromJson(response, MessageOfReturnAddress.class);
                if (messageOfReturnAddress == null) {
                    ToastUtils.show(R.string.net_request_fail);
                    showEmptyView();
                } else if (messageOfReturnAddress.err == 0) {
                    // Only the first address of the list is used; an empty or null list is handled
                    // like a failure.
                    List<ReturnAddress> items = messageOfReturnAddress.item;
                    if (items != null && !items.isEmpty()) {
                        showReturnAddress(items.get(0));
                    } else {
                        ToastUtils.show(R.string.net_request_fail);
                        showEmptyView();
                    }
                } else {
                    String msg = messageOfReturnAddress.msg;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    } else {
                        ToastUtils.show(R.string.net_request_fail);
                    }
                    showEmptyView();
                }
                break;
            case TYPE_BANK_LIST:
                MessageOfBankCode messageOfBankCode = JsonUtils.fromJson(response, MessageOfBankCode.class);
                // A failed bank-list reply is silent: the list keeps its previous value and a
                // later tap on the return-way row retries.
                if (messageOfBankCode != null && messageOfBankCode.err == 0) {
                    bankCodes = messageOfBankCode.item;
                }
                break;
            case TYPE_SUBMIT:
                BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                if (baseMessage == null) {
                    ToastUtils.show("提交失败,请重试");
                } else if (baseMessage.err == 0) {
                    String msg = baseMessage.msg;
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show("提交成功");
                    } else {
                        ToastUtils.show("提交成功");
                    }
                    // Listeners on the default EventBus are notified with code 17 before this
                    // screen closes.
                    EventBus.getDefault().post(new LogicEvent(17));
                    finish();
                } else {
                    String msg = baseMessage.msg;
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show("提交失败,请重试");
                    } else {
                        ToastUtils.show(msg);
                    }
                }
                break;
        }
    }

    /**
     * Fills the recipient block and then picks the refund layout from returnAddress.payway before
     * the bound form replaces the current content.
     */
    private void showReturnAddress(ReturnAddress returnAddress) {
        if (returnAddress == null) {
            // 如果没有数据的话返回、显示没有数据
            showEmptyView();
        } else {
            // 显示view
            tvRoId.setText(StringUtils.toString(returnOrder.roid));
            // 收件人
            tvConsigneeName.setText(StringUtils.toString(returnAddress.linkman));
            // 联系电话
            tvConsigneePhone.setText(StringUtils.toString(returnAddress.linkphone));
            // 收货地址
            tvConsigneeAddress.setText(StringUtils.toString(returnAddress.address));
            // 是否支持电子支付退款
            if ("支付宝".equals(returnAddress.payway) || "微信支付".equals(returnAddress.payway) || "京东支付".equals(returnAddress.payway)) {
                // Electronic payway: the bank section is hidden, the return-way row is locked and
                // shows the payway name, and its arrow is hidden, so the picker cannot be opened.
                llBankLayout.setVisibility(View.GONE);
                llNotBankLayout.setVisibility(View.VISIBLE);
                llReturnWay.setEnabled(false);
                tvReturnWay.setText(StringUtils.toString(returnAddress.payway));
                imgReturnWayRightArrows.setVisibility(View.GONE);
                isNotBankPayway = true;
            } else {
                // Any other payway, including null, shows the bank section and resets the row to
                // the placeholder, so a bank has to be picked before submitting.
                llBankLayout.setVisibility(View.VISIBLE);
                llNotBankLayout.setVisibility(View.GONE);
                llReturnWay.setEnabled(true);
                tvReturnWay.setText(StringUtils.toString(PROMPT_SELECT_RETURN_WAY));
                imgReturnWayRightArrows.setVisibility(View.VISIBLE);
                isNotBankPayway = false;
            }

            // The form is swapped in only after its fields are filled; createContentView returns
            // the instance that was already bound.
            setContentView(createContentView(), true);
        }
    }

    private void showEmptyView() {
        setContentView(new CommonEmptyContent(getContext()), true);
    }

    private void readIntent() {
        returnOrder = (CoReturnOrder) getIntent().getSerializableExtra("SERIALIZABLE_CO_RETURN_ORDER");
        if (returnOrder != null) {
            returnOrderId = returnOrder.roid;
        }
    }

    private void initTitle() {
        setTitle("退货信息");
    }

    /**
     * Calling createContentView here binds all view fields before the keyboard listener or any
     * network reply can touch them.
     */
    private void initListeners() {
        createContentView();
        // 监听软键盘的打开与关闭
        setOnKeyboardListener(new KeyboardListener() {
            @Override
            public void onOpen() {
                if (btnSure != null) {
                    btnSure.setVisibility(View.INVISIBLE);
                }
                // The button first turns INVISIBLE, which keeps its space, and a task posted with
                // zero delay then sets it to GONE, which removes it from the layout while the
                // keyboard is open; onClose sets it back to VISIBLE.
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (btnSure != null) {
                            btnSure.setVisibility(View.GONE);
                        }
                    }
                }, 0);
            }

            @Override
            public void onClose() {
                if (btnSure != null) {
                    btnSure.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once; later calls return the cached view, so the text watcher is
        // never added twice.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_write_return_goods_info);
            ButterKnife.bind(this, contentView);
            etSendDesc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the description's current character count, e.g. "abc" shows "3".
                    tvWordCount.setText(StringUtils.toString(s.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "WriteReturnGoodsInfoActivity";
    }

    @OnClick({R.id.btnSure, R.id.llReturnWay, R.id.llCustomerBankInfoLayout})
    public void onClick(View view) {
        // Closes the keyboard on all three click targets first, which also brings the confirm
        // button back through the keyboard listener.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.btnSure:
                // 点击确认
                submitReturn();
                break;
            case R.id.llReturnWay:
                // 退款方式改变
                if (bankCodes != null && !bankCodes.isEmpty()) {
                    if (returnWayPopup == null) {
                        returnWayPopup = new SelectSingleStringPopup(context, bankCodes);
                        returnWayPopup.setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedBankCode = (BankCode) returnWayPopup.getCurrentObject();
                                tvReturnWay.setText(selectedBankCode.bandname);
                                returnWayPopup.dismiss();
                            }
                        });
                    }

                    returnWayPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.show("正在获取银行信息");
                    getBankInfo();
                }
                break;
            case R.id.llCustomerBankInfoLayout:
                // 选择开户行省市区
                showCityPicker(view);
                break;
        }
    }

    /**
     * Confirming the picker writes the three names to their labels and rebuilds regionAddress from
     * scratch.
     */
    private void showCityPicker(final View view) {
        if (cityPopup == null) {
            cityPopup = new SelectCityPopup(context);
            cityPopup.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regionAddress = "";
                    String provinceName = StringUtils.toString(cityPopup.getCurrentProvinceName());
                    String cityName = StringUtils.toString(cityPopup.getCurrentCityName());
                    String areaName = StringUtils.toString(cityPopup.getCurrentAreaName());

                    tvProvince.setText(provinceName);
                    tvCity.setText(cityName);
                    tvArea.setText(areaName);

                    regionAddress = provinceName + cityName + areaName;
                    cityPopup.dismiss();
                }
            });
        }
        // If the city data is not ready yet, it is checked once more after 10 ms; if it is still
        // empty, only a toast is shown and the user must tap again.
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

    /**
     * Sends the form only when validateInput passes. customerbankinfo joins region and branch
     * text, e.g. "ABC" + "X branch" gives "ABCX branch"; in non-bank mode customerbankname carries
     * the payway text from tvReturnWay.
     */
    private void submitReturn() {
        // 点击确认
        if (validateInput()) {
            String params = new RequestParams().put("roid", StringUtils.toLong(returnOrderId))
                    .put("frcompany", StringUtils.toString(logisticsCompany))
                    .put("frcode", StringUtils.toString(logisticsId))
                    .put("usermobile", StringUtils.toString(userPhone))
                    .put("logiticscomment", StringUtils.toString(logisticsRemark))
                    .put("customerbankname", StringUtils.toString(returnWay))
                    .put("customerbankaccount", StringUtils.toString(bankNumber))
                    .put("customeraccountname", StringUtils.toString(bankAccountName))
                    .put("customerbankinfo", StringUtils.toString(regionAddress + bankInfo))
                    .toString();
            // The loading dialog is dismissed in both callbacks. On success, handleResponse runs
            // first and may already have called finish.
            showLoadingDialog();
            final String url = "https://api.example/Api/Passport/SavaReturnGood";
            HttpUtils.getInstance().postArgs(url, params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    logError(e.toString());
                    ToastUtils.show("提交失败,请重试");
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int i) {
                    json(response);
                    handleResponse(response, TYPE_SUBMIT);
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Copies the trimmed form values into the fields and checks them in a fixed order, showing a
     * toast for the first failure only. Returns true either after the customer-name check in
     * non-bank mode or after all bank checks pass.
     */
    private boolean validateInput() {
        logisticsCompany = etLogisticsCompanyName.getText().toString().trim();
        logisticsId = etLogisticsId.getText().toString().trim();
        userPhone = etContactsPhone.getText().toString().trim();
        logisticsRemark = etSendDesc.getText().toString().trim();
        returnWay = tvReturnWay.getText().toString().trim();
        bankNumber = etBankNumber.getText().toString().trim();
        // The account name comes from whichever section is visible: etAccountName in non-bank
        // mode, etBankAccountName otherwise.
        bankAccountName = isNotBankPayway ? etAccountName.getText().toString().trim()
                : etBankAccountName.getText().toString().trim();
        bankInfo = etCustomerBankInfo.getText().toString().trim();

        if (TextUtils.isEmpty(logisticsCompany)) {
            ToastUtils.show("物流公司不能为空");
        } else if (TextUtils.isEmpty(logisticsId)) {
            ToastUtils.show("物流单号不能为空");
        } else if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.show("联系电话不能为空");
        } else if (!TextUtils.isEmpty(userPhone) && !userPhone.matches("^[1][3578]{1}[0-9]{9}$")) {
            ToastUtils.show("电话格式不对");
        } else if (isNotBankPayway && TextUtils.isEmpty(bankAccountName)) {
            ToastUtils.show("客户名称不能为空");
        } else if (isNotBankPayway) {
            return true;
        } else if (TextUtils.isEmpty(returnWay) || PROMPT_SELECT_RETURN_WAY.equals(returnWay)) {
            ToastUtils.show("请选择退款方式");
        } else if (TextUtils.isEmpty(bankNumber)) {
            ToastUtils.show("银行账号不能为空");
        } else if (TextUtils.isEmpty(bankAccountName)) {
            ToastUtils.show("持卡人姓名不能为空");
        } else if (TextUtils.isEmpty(regionAddress)) {
            ToastUtils.show("开户行省市区不能为空");
        } else if (TextUtils.isEmpty(bankInfo)) {
            ToastUtils.show("支行信息不能为空");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts an empty body. Failures are only logged, and bankCodes then stays unchanged.
     */
    public void getBankInfo() {
        final String url = "https://api.example/Api/Index/BankList";
        HttpUtils.getInstance().postArgs(url, "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_BANK_LIST);
            }
        });
    }
}
