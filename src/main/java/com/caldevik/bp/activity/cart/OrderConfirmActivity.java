/*
 * Runs the order confirmation screen: it loads a confirmation summary from the server, shows the
 * address, shipping, invoice, coupon and payment choices, and submits the order. After the summary
 * loads, and again whenever the payment type, shipping list, address or coupon changes, a
 * freight-and-money request runs and its answer repaints the amounts. Other screens feed choices
 * back through EventBus events handled by the onEventMainThread overloads, which rewrite the
 * shared fields (address, freights, coupon, invoice). Submission posts to one of three endpoints,
 * picked by the inquiry extras, and then opens a payment or result screen.
 */
package com.caldevik.bp.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.me.AddressActivity;
import com.caldevik.bp.activity.me.MyCouponActivity;
import com.caldevik.bp.activity.me.NewAddressActivity;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.order.CartFreightAndMoney;
import com.caldevik.bp.api_model.order.Freight;
import com.caldevik.bp.api_model.order.MessageOfCartFreightAndMoney;
import com.caldevik.bp.api_model.order.MessageOfOrderConfirm;
import com.caldevik.bp.api_model.order.OrderConfirm;
import com.caldevik.bp.api_model.order.OrderMoney;
import com.caldevik.bp.api_model.passport.Address;
import com.caldevik.bp.api_model.passport.CouponItem;
import com.caldevik.bp.api_model.passport.VatInvoiceStatus;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.ClearEditText;

/**
 * Confirms and submits an order. Most steps share mutable fields (address, freights,
 * shippingModeId, freight, coupon, paymentTypeId, invoiceType), which the request builders read at
 * send time, so each request carries the current selection.
 */
public class OrderConfirmActivity extends BaseFragmentActivity {

    /**
     * Selectors passed to handleResponse so one method can parse the answers of the confirm,
     * freight-calculation and submit requests.
     */
    static final int TYPE_ORDER_CONFIRM = 0;
    static final int TYPE_CART_FREIGHT = 1;
    static final int TYPE_SUBMIT_ORDER = 2;

    @BindView(R.id.tvContactsName) TextView tvContactsName;
    @BindView(R.id.tvContactsPhone) TextView tvContactsPhone;
    @BindView(R.id.tvContactsAddress) TextView tvContactsAddress;
    @BindView(R.id.tvProductCount) TextView tvProductCount;
    @BindView(R.id.tvInvoiceTypeName) TextView tvInvoiceTypeName;
    @BindView(R.id.tvAmount) TextView tvAmount;
    @BindView(R.id.tvFreight) TextView tvFreight;
    @BindView(R.id.tvPreferentialMoney) TextView tvPreferentialMoney;
    @BindView(R.id.tvOrderTotal) TextView tvOrderTotal;
    @BindView(R.id.tvPayOnlineLessQuota) TextView tvPayOnlineLessQuota;
    @BindView(R.id.tvShipName) TextView tvShipName;
    @BindView(R.id.imgClearCoupon) ImageView imgClearCoupon;
    @BindView(R.id.etRemark) ClearEditText etRemark;
    @BindView(R.id.llNewAddress) LinearLayout llNewAddress;
    @BindView(R.id.llContactsInfo) LinearLayout llContactsInfo;
    @BindView(R.id.tvCoupon) TextView tvCoupon;
    @BindView(R.id.llSelectedCoupon) LinearLayout llSelectedCoupon;
    @BindView(R.id.tvCouponValue) TextView tvCouponValue;
    @BindView(R.id.imgOnlineIcon) ImageView imgOnlineIcon;
    @BindView(R.id.imgCollectIcon) ImageView imgCollectIcon;
    @BindView(R.id.llBottom) LinearLayout llBottom;


    @BindView(R.id.rlVipDiscount) RelativeLayout rlVipDiscount;
    @BindView(R.id.tvVipDiscount) TextView tvVipDiscount;

    @BindView(R.id.rlFreeLessQuota) RelativeLayout rlFreeLessQuota;
    @BindView(R.id.tvFreeLessQuota) TextView tvFreeLessQuota;

    @BindView(R.id.rlPayOnlineLessQuota) View rlPayOnlineLessQuota;


    /**
     * Shipping options currently shown. The list is replaced by the confirm response, by the
     * freight response when it carries a non-empty list, and by a posted ArrayList<Freight> event.
     */
    ArrayList<Freight> freights;

    /**
     * First item of the confirm response. It stays null when that request fails or returns no
     * items, and showOrderConfirm then shows an empty view.
     */
    OrderConfirm orderConfirm;
    Address address;
    /**
     * These are compile-time constants, so setPaymentType can use them as case labels.
     * paymentTypeId starts as the online value, so the first render selects online payment.
     */
    private final int onlinePayTypeId = 8;
    private final int collectPayTypeId = 51;
    int defaultState = 0;
    int addressId;
    int paymentTypeId = onlinePayTypeId;
    int invoiceType;
    String invoiceTitle;
    /**
     * Sent unchanged as receiveway in the freight and submit requests. Nothing in this class
     * changes it.
     */
    int receiveWay = 1;

    int shippingModeId;
    double freight = 0;
    /**
     * Remembers the position of the last chosen shipping option. showFreights falls back to it
     * when a new list has no checked entry.
     */
    int freightIndex = 0;
    /**
     * Null means no coupon. showOrderMoney replaces a null or id-0 coupon with a new CouponItem,
     * and after that the request builders send the fields of that placeholder instead of their
     * null defaults.
     */
    CouponItem coupon;
    /**
     * Raw request body from the HTTP_ARGS extra. When it is non-empty, the confirm request sends
     * it in place of the params built here.
     */
    String httpArgs = "";
    private View emptyView;
    /**
     * Passed as icome in almost every request and forwarded to the product list and coupon
     * screens.
     */
    int orderIcome;

    @Override
    public String setTag() {
        return OrderConfirmActivity.class.getSimpleName();
    }

    /**
     * Registers for EventBus first, so results posted by screens opened from here are received.
     * Then it reads the extras and requests the summary. Extras must be loaded before
     * requestOrderConfirm, because that method branches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadIntentExtras();
        setupTitle();
        setupKeyboardListener();
        requestOrderConfirm();
    }

    /**
     * With inquiryOrderId, these pick the request variants. A non-empty inquiryOrderId takes
     * priority over isFromInquiry in both requestOrderConfirm and submitOrder.
     */
    boolean isFromInquiry = false;
    String inquiryOrderId;

    private void loadIntentExtras() {
        httpArgs = getIntent().getStringExtra("HTTP_ARGS");

        // 813 is used when the caller sends no ORDER_ICOME extra.
        orderIcome = getIntent().getIntExtra("ORDER_ICOME", 813);

        isFromInquiry = getIntent().getBooleanExtra("EXTRA_BOOL_IS_FROM_INQUIRY", false);
        inquiryOrderId = getIntent().getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID");
    }

    /**
     * Unregisters on destroy so the bus keeps no reference to a finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setupTitle() {
        setTitle("确认订单");
    }

    private void setupKeyboardListener() {
        // Calls createContentView here so the ButterKnife fields are bound before any network
        // callback touches them. The later call in showOrderConfirm returns the same cached view.
        createContentView();
        setOnKeyboardListener(new KeyboardListener() {
            @Override
            public void onOpen() {
                if (llBottom != null) {
                    llBottom.setVisibility(View.INVISIBLE);
                }

                // While the keyboard is open, the bottom bar is first made INVISIBLE at once,
                // keeping its space. A task posted with zero delay then sets it GONE, so it is
                // removed from the layout on a later pass of the UI thread. onClose shows it
                // again.
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (llBottom != null) {
                            llBottom.setVisibility(View.GONE);

                        }
                    }
                }, 0);
            }

            @Override
            public void onClose() {
                if (llBottom != null) {
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the confirmation summary and shows a loading dialog while it runs. On both success and
     * failure the result goes through showOrderConfirm: on failure orderConfirm is still null, so
     * the screen becomes an empty view after the failure toast.
     */
    private void requestOrderConfirm() {
        // Inquiry branch: sends only icome and the inquiry id parsed to a long. HTTP_ARGS is
        // ignored here.
        if (!TextUtils.isEmpty(inquiryOrderId)) {//询价单
            String params = new RequestParams()
                    .put("icome", orderIcome)
                    .put("orderid", StringUtils.toLong(inquiryOrderId))
                    .toString();
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Order/InOrderConfirm", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    log(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    showOrderConfirm();
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleResponse(response, TYPE_ORDER_CONFIRM);
                    dismissLoadingDialog();
                }
            });
        } else {
            // A caller that set the inquiry flag but passed no inquiry id has its icome forced to
            // 897. This value is then used by later freight, coupon, product-list and submit
            // requests too.
            if (isFromInquiry) {
                orderIcome = 897;
            }
            String params = new RequestParams()
                    .put("icome", orderIcome)
                    .toString();
            // A non-empty HTTP_ARGS replaces the whole body, so icome is sent only if those args
            // already contain it.
            if (!TextUtils.isEmpty(httpArgs)) {
                params = httpArgs;
            }
            showLoadingDialog();

            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Order/vipOrderConfirm", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    log(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    showOrderConfirm();
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleResponse(response, TYPE_ORDER_CONFIRM);
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Parses a response by type and updates the UI. A null parse result or a non-zero err changes
     * nothing except in the confirm case, where showOrderConfirm still runs and shows either the
     * fresh or the old summary.
     */
    private void handleResponse(String response, int type) {
        switch (type) {
            case TYPE_ORDER_CONFIRM:
                MessageOfOrderConfirm orderConfirmMsg = JsonUtils.fromJson(response, MessageOfOrderConfirm.class);
                if (orderConfirmMsg != null) {
                    if (orderConfirmMsg.err == 0) {
                        List<OrderConfirm> orderConfirms = orderConfirmMsg.item;
                        if (orderConfirms != null && !orderConfirms.isEmpty()) {
                            orderConfirm = orderConfirms.get(0);
                            // The money block is painted from ordermoney8 before showOrderConfirm
                            // renders the rest. showOrderConfirm then triggers a freight request
                            // whose answer repaints the same block.
                            showOrderMoney(orderConfirm.ordermoney8);
                        }
                    }
                }
                // Runs even when err is non-zero or the list is empty, so a failed load still
                // leaves the screen in a defined state.
                showOrderConfirm();
                break;

            case TYPE_CART_FREIGHT://运费计算
                MessageOfCartFreightAndMoney cartFreightAndMoneyMsg = JsonUtils.fromJson(response, MessageOfCartFreightAndMoney.class);
                if (cartFreightAndMoneyMsg != null) {
                    if (cartFreightAndMoneyMsg.err == 0) {
                        List<CartFreightAndMoney> cartFreightAndMoney = cartFreightAndMoneyMsg.item;
                        if (cartFreightAndMoney != null && !cartFreightAndMoney.isEmpty()) {
                            CartFreightAndMoney cfm = cartFreightAndMoney.get(0);

                            // Only a non-empty freightlist replaces the current options, so a
                            // response without one keeps the earlier selection.
                            if (cfm.freightlist != null && !cfm.freightlist.isEmpty()) {
                                freights = (ArrayList<Freight>) cfm.freightlist;
                                showFreights(freights);
                            }
                            // A null ordermoney is accepted; showOrderMoney substitutes an empty
                            // OrderMoney.
                            showOrderMoney(cfm.ordermoney);
                        }
                    }
                }
                break;

            case TYPE_SUBMIT_ORDER:
                MessageOfCommonKeyValueResult submitMsg = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                if (submitMsg != null) {
                    if (submitMsg.err == 0) {
                        String successMsg = submitMsg.msg;
                        if (TextUtils.isEmpty(successMsg)) {
                            successMsg = "订单提交成功";
                        }
                        ToastUtils.show(successMsg);
                        // The new order id is read from the value of the first key-value item. It
                        // is passed to the next screen as the orderid extra.
                        String orderid = submitMsg.item.get(0).value;

                        // Online payment opens the payment screen. Any other type opens the result
                        // screen with the collect type id as a string, for example "51".
                        if (paymentTypeId == onlinePayTypeId) {//支付订单
                            Intent intent = new Intent(getContext(), OnlinePayMainActivity.class);
                            intent.putExtra("orderid", orderid);
                            getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), OrderConfirmResultActivity.class);
                            intent.putExtra("orderid", StringUtils.toString(orderid));
                            intent.putExtra("PAYMENT_TYPE", String.valueOf(collectPayTypeId));
                            getContext().startActivity(intent);
                        }
                        // Posts LogicEvent(5) before finishing so other bus subscribers can react
                        // to the submitted order. This class itself handles only type 11.
                        EventBus.getDefault().post(new LogicEvent(5));
                        switch (orderIcome) {
                            default:
                                finish();
                                break;
                        }
                        // Leaves the outer switch at once after a successful submit, skipping the
                        // failure branch.
                        break;
                    } else {
                        String failMsg = submitMsg.msg;
                        if (TextUtils.isEmpty(failMsg)) {
                            failMsg = "订单提交失败";
                        }
                        ToastUtils.show(failMsg);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Renders the loaded summary into the bound views and then swaps in the real content view.
     * setPaymentType here also sends the first freight-and-money request.
     */
    private void showOrderConfirm() {
        if (orderConfirm == null) {
            // A blank view replaces the content when no summary was loaded.
            View emptyView = new View(getContext());
            setContentView(emptyView, true);
        } else {//收货人信息
            address = orderConfirm.useraddress;
            showAddress(address);

            //配送方式
            freights = (ArrayList<Freight>) orderConfirm.shippingmodellist;
            if (freights != null && !freights.isEmpty()) {
                // The first shipping option is pre-checked, so showFreights selects it by default.
                freights.get(0).isChecked = true;
            }
            showFreights(freights);

            //数量
            tvProductCount.setText(StringUtils.toString(orderConfirm.quantity) + "件");

            //发票状态
            setInvoiceInfo(orderConfirm.invoicetype, orderConfirm.invoicetitle);

            //优惠卷
            if (orderConfirm.CanUserCoupon == 0) {
                setCouponText("无可用优惠券");
            } else {
                setCouponText("可用优惠券");
            }

            setPaymentType(paymentTypeId);

            setContentView(createContentView(), true);
        }
    }

    /**
     * Resets the shipping name, id and freight, then takes the first checked entry. If none is
     * checked, or the checked one has id 0, it falls back to freightIndex and marks that entry
     * checked. Example: freightIndex is 2 and a new two-item list has nothing checked; the index
     * is reset to 0 and the first item becomes selected. A null or empty list leaves the name
     * blank and the id and freight at 0.
     */
    private void showFreights(ArrayList<Freight> freights) {
        tvShipName.setText("");
        shippingModeId = 0;
        freight = 0;
        if (freights != null && !freights.isEmpty()) {
            for (int i = 0, n = freights.size(); i < n; i++) {
                Freight f = freights.get(i);
                if (f.isChecked) {
                    tvShipName.setText(StringUtils.toString(f.shippingmodelname));
                    shippingModeId = f.shippingmodelid;
                    freight = f.freight;
                    freightIndex = i;
                    break;
                }
            }
            log("shippingmodeId" + shippingModeId);
            if (shippingModeId == 0) {
                if (freightIndex >= freights.size()) {
                    freightIndex = 0;
                }
                Freight f = freights.get(freightIndex);
                f.isChecked = true;
                tvShipName.setText(StringUtils.toString(f.shippingmodelname));
                shippingModeId = f.shippingmodelid;
                freight = f.freight;
            }
        }
    }

    private void setCouponText(String text) {
        tvCoupon.setText(text);
    }

    /**
     * Keeps the invoice type and title for the submit body. Only the title is displayed.
     */
    private void setInvoiceInfo(int typeId, String title) {
        invoiceType = typeId;
        invoiceTitle = title;
        tvInvoiceTypeName.setText(StringUtils.toString(invoiceTitle));
    }

    /**
     * With no address (null or id 0), shows the add-address row and a dialog. Confirming the
     * dialog opens the new-address screen with is_confirm_order set; cancelling does nothing. With
     * an address, shows name, phone, and province, city, area and detail joined without
     * separators.
     */
    private void showAddress(Address a) {
        if (a == null || a.id == 0) {
            llNewAddress.setVisibility(View.VISIBLE);
            llContactsInfo.setVisibility(View.GONE);
            final CustomAlertDialog dlg = CustomAlertDialog.getInstance(getContext());
            dlg.setTitle("提示").setMessage("是否填写收货信息")
                    .setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View btn) {
                        }
                    }).setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                @Override
                public void onClickListener(CustomAlertDialog alertDialog, View btn) {
                    Intent intent = new Intent(getContext(), NewAddressActivity.class);
                    intent.putExtra("is_confirm_order", true);
                    startActivity(intent);
                }
            }).show();

        } else {
            // addressId is sent as receiveid by getCartFreightAndMoney. It is only set here, so a
            // missing address leaves the previous id in place.
            addressId = a.id;
            llNewAddress.setVisibility(View.GONE);

            tvContactsName.setText(StringUtils.toString(a.userrealname));
            tvContactsPhone.setText(StringUtils.toString(a.mobile));
            String address = StringUtils.toString(a.provincename) + StringUtils.toString(a.cityname) + StringUtils.toString(a.areaname);
            address = StringUtils.toString(address) + StringUtils.toString(a.addressinfo);
            tvContactsAddress.setText(address);
            llContactsInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the payment type, toggles the two check icons and the online-quota row, then always
     * recalculates freight and money. Other methods call it with the current type just to trigger
     * that recalculation. Unknown types are stored without changing any icons.
     */
    private void setPaymentType(int type) {
        paymentTypeId = type;
        switch (type) {
            case onlinePayTypeId:
                imgCollectIcon.setVisibility(View.GONE);
                imgOnlineIcon.setVisibility(View.VISIBLE);

                rlPayOnlineLessQuota.setVisibility(View.VISIBLE);
                break;

            case collectPayTypeId:
                imgCollectIcon.setVisibility(View.VISIBLE);
                imgOnlineIcon.setVisibility(View.GONE);
                rlPayOnlineLessQuota.setVisibility(View.GONE);
                break;
            default:
                break;

        }

        getCartFreightAndMoney();

    }

    /**
     * Paints the amounts. VIP discount and free-less-quota rows appear only for values above zero.
     * The preferential amount comes from the current coupon rather than from the response.
     */
    private void showOrderMoney(OrderMoney iom) {
        if (iom == null) {
            iom = new OrderMoney();
        }
        // This branch reads orderConfirm.CanUserCoupon, so it relies on the summary having been
        // loaded before any money response is shown.
        if (coupon == null || coupon.id == 0) {
            if (orderConfirm.CanUserCoupon == 0) {
                setCouponText("无可用优惠券");
            } else {
                setCouponText("可用优惠券");
            }
            tvCoupon.setVisibility(View.VISIBLE);
            llSelectedCoupon.setVisibility(View.GONE);
            // Sets a placeholder so the coupon.coupanvalue reads below work without a null check.
            coupon = new CouponItem();
        } else {
            tvCoupon.setVisibility(View.GONE);
            llSelectedCoupon.setVisibility(View.VISIBLE);
            tvCouponValue.setText(StringUtils.toMoney(coupon.coupanvalue));
        }


        tvAmount.setText(StringUtils.toMoney(iom.amount));
        tvFreight.setText(StringUtils.toMoney(iom.freight));

        if(iom.vipdiscount > 0){
            rlVipDiscount.setVisibility(View.VISIBLE);
            tvVipDiscount.setText(StringUtils.toMoney(iom.vipdiscount));
        }else{
            rlVipDiscount.setVisibility(View.GONE);
        }

        if(iom.freelessquota > 0){
            rlFreeLessQuota.setVisibility(View.VISIBLE);
            tvFreeLessQuota.setText(StringUtils.toMoney(iom.freelessquota));
        }else{
            rlFreeLessQuota.setVisibility(View.GONE);
        }

        tvPreferentialMoney.setText(StringUtils.toMoney(coupon.coupanvalue));
        tvOrderTotal.setText(StringUtils.toMoney(iom.ordertotal));

        tvPayOnlineLessQuota.setText(StringUtils.toMoney(iom.onlinequoto));
    }


    /**
     * Inflates and binds the layout only on the first call and caches it in contentView. Later
     * calls return the same instance, so binding happens once.
     */
    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_order_confirm);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }


    /**
     * One handler for all tappable rows. Selection rows open other screens, which report back
     * through the bus. Payment rows and coupon clearing call setPaymentType directly.
     */
    @OnClick({R.id.content_order_confirm, R.id.llNewAddress
            , R.id.llContactsInfo, R.id.llShipInfo,
            R.id.llInvoiceInfo, R.id.llCouponInfo, R.id.imgClearCoupon, R.id.llOnlinePay
            , R.id.llCollect, R.id.llProductList})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContactsInfo://修改地址
                log("修改地址");
                Intent i_address = new Intent(getContext(), AddressActivity.class);
                i_address.putExtra("is_confirm_order", true);
                startActivity(i_address);
                break;

            case R.id.llProductList://商品列表
                log("商品列表");
                Intent productListIntent = new Intent(getContext(), ProductListActivity.class);
                productListIntent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", inquiryOrderId);
                productListIntent.putExtra("ORDER_ICOME", orderIcome);
                startActivity(productListIntent);
                break;

            case R.id.llNewAddress://添加地址
                log("添加地址");
                Intent i_addressAdd = new Intent(getContext(), NewAddressActivity.class);
                i_addressAdd.putExtra("is_confirm_order", true);
                startActivity(i_addressAdd);
                break;

            case R.id.llShipInfo://配送方式
                log("配送方式");
                Intent i_ship = new Intent(getContext(), ShippingTypeActivity.class);
                // The current option list goes to the shipping screen as a serializable extra. The
                // choice comes back as an ArrayList<Freight> event.
                i_ship.putExtra("serializable_freights", freights);
                startActivity(i_ship);
                break;
            case R.id.llInvoiceInfo://发票信息
                log("发票信息");
                Intent i_invoice = new Intent(getContext(), SelectInvoiceActivity.class);
                i_invoice.putExtra("EXTRA_INT_INVOICE_TYPE_ID", invoiceType);
                startActivity(i_invoice);
                break;

            case R.id.llOnlinePay: //在线支付
                log("在线支付");
                setPaymentType(onlinePayTypeId);
                break;
            case R.id.llCollect: //货到付款
                log("货到付款");
                setPaymentType(collectPayTypeId);
                break;

            case R.id.llCouponInfo://优惠券
                log("优惠券");
                Intent i_coupon = new Intent(getContext(), MyCouponActivity.class);
                i_coupon.putExtra("ORDER_ICOME", orderIcome);
                i_coupon.putExtra("is_from_order_confirm", true);
                i_coupon.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(inquiryOrderId));
                startActivity(i_coupon);
                break;
            case R.id.imgClearCoupon://清除优惠券
                log("清除优惠券");
                // Clearing sets coupon to null. The following setPaymentType call triggers a money
                // refresh, and showOrderMoney then sets a placeholder coupon.
                coupon = null;
                setPaymentType(paymentTypeId);
                break;
            // A tap on the content view's own id submits the order.
            case R.id.content_order_confirm:
                submitOrder();
                break;
        }
    }

    /**
     * Closes this screen when a LogicEvent of type 11 is posted. Other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicEvent) {
        switch (logicEvent.type) {
            case 11:
                finish();
                break;
        }
    }

    /**
     * Receives the shipping list after a choice elsewhere. showFreights picks the checked entry,
     * then freight and money are recalculated with it.
     */
    @Subscribe
    public void onEventMainThread(ArrayList<Freight> freights) {
        this.freights = freights;
        showFreights(this.freights);
        getCartFreightAndMoney();//运费计算
    }

    /**
     * Updates the stored invoice type and title. No money recalculation follows.
     */
    @Subscribe
    public void onEventMainThread(VatInvoiceStatus invoiceStatus) {
        log("invoiceStatus ");
        setInvoiceInfo(invoiceStatus.typeid, invoiceStatus.name);
    }

    /**
     * A posted address becomes the delivery address. Freight is recalculated, since receiveid may
     * have changed.
     */
    @Subscribe
    public void onEventMainThread(Address address) {
        this.address = address;
        showAddress(this.address);
        getCartFreightAndMoney();//运费计算
    }

    /**
     * Stores the chosen coupon and reuses setPaymentType to refresh the amounts with it.
     */
    @Subscribe
    public void onEventMainThread(CouponItem coupon) {
        this.coupon = coupon;
        setPaymentType(paymentTypeId);
    }

    /**
     * 根据收货地址、付款方式、配送方式和优惠券重新计算运费和订单金额
     */
    public void getCartFreightAndMoney() {
        // Sends the current address, payment, shipping, freight and coupon value. It shows no
        // loading dialog; the response goes through the TYPE_CART_FREIGHT path.
        String params = new RequestParams()
                .put("receiveway", receiveWay)
                .put("receiveid", addressId)
                .put("paymenttypeid", paymentTypeId)
                .put("shippingmodeId", shippingModeId)
                .put("icome", orderIcome)
                .put("orderid", StringUtils.toLong(inquiryOrderId))
                .put("freight", freight)
                .put("coupanvalue", coupon == null ? 0 : coupon.coupanvalue)
                .toString();

        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Order/CartFreightAndMoney", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so the amounts from the last successful response stay
                // on screen.
                log(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_CART_FREIGHT);
            }
        });
    }

    /**
     * Validates the address, builds the submit body from the current fields and posts it. The
     * response goes through the TYPE_SUBMIT_ORDER path.
     */
    private void submitOrder() {
        // Stops here with a toast when no address with a non-zero id is set.
        if (address == null || address.id == 0) {
            ToastUtils.show("请先添加收货地址");
            return;
        }
        // Inquiry-to-order sends inqid but no icome. The other two branches send icome and no
        // inquiry id.
        if (!TextUtils.isEmpty(inquiryOrderId)) { //询价单转订单
            showLoadingDialog();
            String params = new RequestParams()
                    .put("inqid", StringUtils.toString(inquiryOrderId))
                    .put("address", address.addressinfo)
                    .put("cellphone", address.mobile)
                    .put("addressid", address.id)
                    .put("invoicetype", invoiceType)//发票
                    .put("installfee", 0)
                    .put("installshopid", 0)
                    .put("paymenttypeid", paymentTypeId)//支付方式
                    .put("remark", StringUtils.toString(etRemark.getText().toString().trim()))//备注
                    .put("receiveway", receiveWay)
                    .put("shippingmodeid", shippingModeId)//配送
                    .put("vatinvoicetitle", invoiceTitle)
                    .put("coupannumber", coupon == null ? (Object) 0 : (Object) StringUtils.toString(coupon.coupannumber))
                    .toString();
            log(params);
            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/InqToOrder", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {


                    log(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    // Dismisses the dialog before handleResponse, which may start another activity
                    // and finish this one.
                    dismissLoadingDialog();
                    handleResponse(response, TYPE_SUBMIT_ORDER);
                }
            });
        }else if(isFromInquiry){
            // Inquiry-flag branch: same body as a normal order, posted to the inquiry-cart
            // endpoint.
            showLoadingDialog();
            String params = new RequestParams()
                    .put("address", address.addressinfo)
                    .put("cellphone", address.mobile)
                    .put("addressid", address.id)
                    .put("invoicetype", invoiceType)//发票
                    .put("installfee", 0)
                    .put("installshopid", 0)
                    .put("paymenttypeid", paymentTypeId)//支付方式
                    .put("remark", StringUtils.toString(etRemark.getText().toString().trim()))//备注
                    .put("receiveway", receiveWay)
                    .put("shippingmodeid", shippingModeId)//配送
                    .put("vatinvoicetitle", invoiceTitle)
                    .put("coupannumber", coupon == null ? (Object) 0 : (Object) StringUtils.toString(coupon.coupannumber))
                    .put("icome", orderIcome)
                    .toString();
            log(params);
            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/InqCartToOrder", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {


                    log(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    dismissLoadingDialog();
                    handleResponse(response, TYPE_SUBMIT_ORDER);
                }
            });
        } else {
            // Normal order. Unlike the other branches, this one builds and logs the body before it
            // shows the loading dialog.
            String params = new RequestParams()
                    .put("address", address.addressinfo)
                    .put("cellphone", address.mobile)
                    .put("addressid", address.id)
                    .put("invoicetype", invoiceType)//发票
                    .put("installfee", 0)
                    .put("installshopid", 0)
                    .put("paymenttypeid", paymentTypeId)//支付方式
                    .put("remark", StringUtils.toString(etRemark.getText().toString().trim()))//备注
                    .put("receiveway", receiveWay)
                    .put("shippingmodeid", shippingModeId)//配送
                    .put("vatinvoicetitle", invoiceTitle)
                    .put("coupannumber", coupon == null ? (Object) 0 : (Object) StringUtils.toString(coupon.coupannumber))
                    .put("icome", orderIcome)
                    .toString();
            log(params);
            // The dialog is dismissed in both callbacks, so it closes on success and on failure.
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Order/AddOrder", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {


                    log(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    dismissLoadingDialog();
                    handleResponse(response, TYPE_SUBMIT_ORDER);
                }
            });
        }
    }
}
