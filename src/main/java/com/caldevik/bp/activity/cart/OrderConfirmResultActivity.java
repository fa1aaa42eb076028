/*
 * Shows the outcome of a submitted order, either a deposit-type submission or an online payment
 * that succeeded or failed, using values read from the launching intent. onCreate reads the extras
 * first, then sets the title from payFailed, then fills the content, because the later steps read
 * the fields the first one sets. The left button opens the order detail. The right button either
 * restarts online payment or goes home. Leaving by detail, back navigation or home posts
 * LogicEvent 11 on the default EventBus, then 10 or 6, before finishing.
 */
package com.caldevik.bp.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.order.MyOrderDetailActivity;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单确认结果
 */
public class OrderConfirmResultActivity extends BaseFragmentActivity {
    /**
     * 在线支付
     */
    public static final String PAYMENT_TYPE_ONLINE = "8"; //在线支付
    /**
     * Compared against the PAYMENT_TYPE extra in showResult to select the submission-success text.
     */
    public static final String PAYMENT_TYPE_DEPOSIT = "51";
    /**
     * Read only when soId is null, empty or "0"; otherwise it stays null.
     */
    String orderId;
    String soId;
    String paymentType; //支付方式
    @BindView(R.id.iconView)
    CommonEmptyContent iconView;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.btnLeft)
    Button btnLeft;
    @BindView(R.id.btnRight)
    Button btnRight;
    /**
     * Taken from the IS_PAY_FAIL extra with default false; it picks the title and, for online
     * payment, the failure text and the right button's action.
     */
    boolean payFailed = false;//支付是否失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initTitleBar();
        showResult();
        initEmptyHook();
    }

    private void readIntentExtras() {
        soId = getIntent().getStringExtra("soid");
        // For example soid "123" skips this read, so orderId remains null and the texts and detail
        // intent get whatever StringUtils returns for null.
        if (soId == null || soId.equals("") || soId.equals("0")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        // The caller has to supply this extra, because showResult switches on it and a switch on a
        // null String throws NullPointerException.
        paymentType = getIntent().getStringExtra("PAYMENT_TYPE");
        payFailed = getIntent().getBooleanExtra("IS_PAY_FAIL",false);
    }

    private void initTitleBar() {
        getCommonTitleBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAndRefresh();
            }
        });
        //是否支付失败
        if(payFailed){
            setTitle("交易失败");
        }else{
            setTitle("订单完成");
        }
    }

    private void showResult() {
        //先创建内容视图，绑定控件
        getContentView();
        // A payment type matching neither constant leaves the layout's own texts untouched.
        switch (paymentType){
            case PAYMENT_TYPE_DEPOSIT:
                //成功
                iconView.setText("订单提交成功");
                iconView.setImageView(R.mipmap.login_was_successful);
                String resultStr = "您的订单" + StringUtils.toString(orderId) + ",已提交成功,客服正在处理!请耐心等待发货!";
                // Eight spaces indent the first line of the description.
                String space = "        ";
                tvDesc.setText(space+resultStr);
                btnLeft.setText("查看订单");
                btnRight.setText("去首页");
            break;
            case PAYMENT_TYPE_ONLINE: //在线支付
                //判断支付是失败还是成功
                if(payFailed){
                    iconView.setText("支付失败");
                    iconView.setImageView(R.mipmap.fail);
                    // resultStr and space were declared in the first case; the cases of a switch
                    // share one scope, so they are only reassigned here.
                    resultStr = "您的订单" + StringUtils.toString(orderId) + ",支付失败,请重新支付!";
                    space = "        ";
                    tvDesc.setText(space+resultStr);
                    btnLeft.setText("查看订单");
                    btnRight.setText("重新支付");
                }else{
                    iconView.setText("订单支付成功");
                    iconView.setImageView(R.mipmap.login_was_successful);
                    resultStr = "您的订单" + StringUtils.toString(orderId) + ",已提交成功,客服正在处理!请耐心等待发货!";
                    space = "        ";
                    tvDesc.setText(space + resultStr);
                    btnLeft.setText("查看订单");
                    btnRight.setText("去首页");
                }

            break;
        }

        setContentView(getContentView(),true);
    }

    private void initEmptyHook() {

    }

    @Override
    protected View getContentView() {
        // Inflates and binds only on the first call; showResult calls this twice and gets the same
        // cached view.
        if (contentView == null) {
            contentView = inflateLayout(R.layout.content_order_confirm_result);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "OrderConfirmResultActivity";
    }

    @OnClick({R.id.btnLeft, R.id.btnRight})
    public void onClick(View view) {
        switch (view.getId()) {
            // The left button opens the order detail whatever the outcome was.
            case R.id.btnLeft:
                goToOrderDetail();
                break;
            case R.id.btnRight:
                //判断是是否去在线支付
                if(payFailed){
                    //重新支付
                    Intent payIntent = new Intent(getContext(), OnlinePayMainActivity.class);
                    payIntent.putExtra("orderid", StringUtils.toString(orderId));
                    payIntent.putExtra("soid", StringUtils.toString(soId));
                    startActivity(payIntent);
                    finish();
                }else{
                    //跳到首页
                    goHome();
                }
                break;
        }
    }
    /**
     * 去订单详情页面，需要关闭此页
     */
    private void goToOrderDetail() {
        // Events are posted before the new screen starts and before this one finishes.
        LogicEvent event = new LogicEvent(11);
        EventBus.getDefault().post(event);
        LogicEvent refreshEven = new LogicEvent(10);
        EventBus.getDefault().post(refreshEven);
        //去订单详情页
        Intent intent = new Intent(getContext(), MyOrderDetailActivity.class);
        // Only the two ids are set; each is converted from its string with StringUtils.toLong.
        OrderList order = new OrderList();
        order.orderid = StringUtils.toLong(orderId);
        order.soid = StringUtils.toLong(soId);
        intent.putExtra(OrderList.ORDER_LIST, order);
        getContext().startActivity(intent);
        finish();
    }

    /**
     * 发出事件后关闭此页
     */
    private void closeAndRefresh() {
        LogicEvent event = new LogicEvent(11);
        EventBus.getDefault().post(event);
        LogicEvent refreshEven = new LogicEvent(10);
        EventBus.getDefault().post(refreshEven);

        finish();
    }

    /**
     * 去首页
     */
    private void goHome() {
        LogicEvent event = new LogicEvent(11);
        EventBus.getDefault().post(event);
        // Home differs from the other exits by posting 6 instead of 10 after 11.
        LogicEvent event2 = new LogicEvent(6);
        EventBus.getDefault().post(event2);
        finish();
    }
}
