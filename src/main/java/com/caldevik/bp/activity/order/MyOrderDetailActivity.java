/*
 * Shows one order's full detail and the actions allowed on it. The OrderList passed in as
 * "order_list" supplies the order and so ids for a request to the OrderDetail endpoint. The first
 * item of the reply is kept in orderDetail, and renderOrderDetail maps it onto the bound views:
 * the status image, the optional discount rows and the bottom buttons. The view is inflated and
 * bound in initView before the first request, so rendering finds its fields bound. A subscription
 * to LogicEvent type 9 reloads the detail after an order action, button taps go to OrderActions,
 * and the title-bar icon looks up a service contact and opens a chat.
 */
package com.caldevik.bp.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.CommonKeyValueResult;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.passport.MessageOfMyOrderDetail;
import com.caldevik.bp.api_model.passport.MyOrderDetail;
import com.caldevik.bp.api_model.passport.OrderBtnStatus;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.torvero.android.yst.ui.utils.ChatUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
  * Description:我的订单详情界面 <br>
  */


public class MyOrderDetailActivity extends BaseFragmentActivity {
   
    /**订单当前状态图标*/
    @BindView(R.id.imgOrderStatus)
    ImageView imgOrderStatus;

    /**收货人信息*/
    @BindView(R.id.llContactsInfo)
    LinearLayout llContactsInfo;

    /**收货人姓名*/
    @BindView(R.id.tvContactsName)
    TextView tvContactsName;

    /**收货人电话*/
    @BindView(R.id.tvContactsPhone)
    TextView tvContactsPhone;

    /**收货人地址*/
    @BindView(R.id.tvContactsAddress)
    TextView tvContactsAddress;

    /**商品数量*/
    @BindView(R.id.tvProductCount)
    TextView tvProductCount;

    /**商品总价格*/
    @BindView(R.id.tvAmount)
    TextView tvAmount;

    /**商品运费*/
    @BindView(R.id.tvFreight)
    TextView tvFreight;

    /**VIP优惠*/
    @BindView(R.id.rlVipDiscount)
    RelativeLayout rlVipDiscount;

    /**VIP优惠价格*/
    @BindView(R.id.tvVipDiscount)
    TextView tvVipDiscount;

    /**商品优惠价格*/
    @BindView(R.id.tvDiscountedPrice)
    TextView tvDiscountedPrice;

    /**免邮优惠额度*/
    @BindView(R.id.rlFreeLessQuota)
    RelativeLayout rlFreeLessQuota;

    /**免邮优惠额度*/
    @BindView(R.id.tvFreeLessQuota)
    TextView tvFreeLessQuota;

    /**减免在线支付额度*/
    @BindView(R.id.rlPayOnlineLessQuota)
    View rlPayOnlineLessQuota;

    /**减免在线支付额度*/
    @BindView(R.id.tvPayOnlineLessQuota)
    TextView tvPayOnlineLessQuota;

    /**实际付款*/
    @BindView(R.id.tvTruePayMoney)
    TextView tvTruePayMoney;

    /**订单编号*/
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;

    /**soid编号*/
    @BindView(R.id.tvSoId)
    TextView tvSoId;

    /**支付方式*/
    @BindView(R.id.tvPayment)
    TextView tvPayment;

    /**下单时间*/
    @BindView(R.id.tvAddOrderTime)
    TextView tvAddOrderTime;

    /**底部按钮状态*/
    @BindView(R.id.rlBottomButton)
    RelativeLayout rlBottomButton;
    
    /**取消订单按钮*/
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    
    /**立即支付按钮*/
    @BindView(R.id.tvPay)
    TextView tvPay;

    /**物流按钮*/
    @BindView(R.id.tvLogistics)
    TextView tvLogistics;

    /**再次购买按钮*/
    @BindView(R.id.tvBuyAgain)
    TextView tvBuyAgain;

    /**确认收货按钮*/
    @BindView(R.id.tvSureTake)
    TextView tvSureTake;

    /**点击查看商品清单*/
    @BindView(R.id.rlProductList)
    RelativeLayout rlProductList;

    /** 订单已取消 */
    @BindView(R.id.rlOrderIsCancel)
    RelativeLayout rlOrderIsCancel;
    

    /** 传入的订单列表 */
    OrderList orderInfo;
    /** 订单详情 */
    MyOrderDetail orderDetail;

    /**
     * Built with this activity while the object is constructed, before onCreate runs; every
     * bottom-button action goes through it.
     */
    OrderActions orderActionManager = OrderActions.getInstance(this);

    /**
     * Blocks overlapping contact lookups. It is set before the request, cleared at once on error,
     * and cleared one second after a response.
     */
    boolean serviceRequesting = false;
       
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids EventBus failing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: orderInfo must be read before loadOrderDetail uses its ids, and initView
        // binds the views before any response can be rendered.
        loadIntentExtras();
        setupTitleBar();
        initView();
        loadOrderDetail();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops type 9 events from reloading a screen that is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Type 9 is posted by CancelOrderActivity after a successful cancel. Reloading here
        // refreshes the status image and the buttons, so, for example, the cancel button
        // disappears once the order is cancelled.
        switch (logicManage.type) {
            case 9://订单操作成功
                loadOrderDetail();
                break;
        }
    }

    public void getOrderService() {
        // Example: a tap at 0 s gets its response at 2 s. Further taps are ignored until 3 s, when
        // the delayed runnable clears the flag.
        if (!serviceRequesting) {
            serviceRequesting = true;
            String args = new RequestParams()
                    .put("id", StringUtils.toLong(orderInfo.orderid))
                    .toString();
            HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/GetOrderService", args, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    serviceRequesting = false;
                    ToastUtils.show(R.string.net_request_fail);
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleServiceResponse(response);
                    executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            serviceRequesting = false;
                        }
                    }, 1000L);
                }

                private void handleServiceResponse(String response) {
                    // A null result, an empty or null item list, or a null first item all show the
                    // generic failure toast. Only the first item's value is used, as the contact
                    // id.
                    MessageOfCommonKeyValueResult result = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                    if (result == null) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else if (result.err == 0) {
                        List<CommonKeyValueResult> info = result.item;
                        if (info == null || info.isEmpty()) {
                            ToastUtils.show(R.string.net_request_fail);
                        } else {
                            CommonKeyValueResult serviceInfo = info.get(0);
                            if (serviceInfo == null) {
                                ToastUtils.show(R.string.net_request_fail);

                            } else {
                                String opId = serviceInfo.value;
                                // The contact id and the order id, converted to a string, are
                                // handed to ChatUtils.showChatActivityByOpId.
                                ChatUtils.showChatActivityByOpId(getContext(), StringUtils.toString(opId), StringUtils.toString(Long.valueOf(orderInfo.orderid)), null);
                            }
                        }
                    } else {
                        String msg = result.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.net_request_fail);
                        }
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }


    private void loadIntentExtras() {
         // The same OrderList object is later passed unchanged to the product list screen and to
         // every OrderActions call.
         orderInfo = (OrderList) getIntent().getSerializableExtra("order_list");
        Log.i("", "");
    }


    private void setupTitleBar() {
        setTitle("订单详情");
        ImageView imgRight = new ImageView(getContext());
        // The left padding is five times dp_10 and the other sides one time. If dp_10 resolves to
        // 20 px, that gives 100 px on the left and 20 px elsewhere, which widens the tappable area
        // toward the title.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        imgRight.setPadding(padding * 5, padding, padding, padding);
        imgRight.setImageResource(R.mipmap.customer_service);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping the icon starts the contact lookup, which is ignored while
               // serviceRequesting is set.
               e("联系客服");
                getOrderService();
            }
        });
        getCommonTitleBar().setRightView(imgRight);

    }


    private void initView() {
        createContentView();
    }

    private void loadOrderDetail() {
        // The loading dialog is shown before the request and dismissed in both callbacks.
        showLoadingDialog();
        String args = new RequestParams()
                .put("orderid", StringUtils.toLong(orderInfo.orderid))
                .put("soid", StringUtils.toLong(orderInfo.soid))
                .toString();
        //获取订单详情
        HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/OrderDetail", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                // On error the screen renders whatever orderDetail already holds: the empty
                // content on the first load, or the previous detail on a reload.
                renderOrderDetail();
                dismissLoadingDialog();
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleOrderDetailResponse(response);
                renderOrderDetail();
                dismissLoadingDialog();
            }
        });
    }

    private void handleOrderDetailResponse(String response) {
        // Every failure path shows a toast and leaves orderDetail unchanged, so an earlier
        // successful detail stays on screen.
        MessageOfMyOrderDetail result = JsonUtils.fromJson(response, MessageOfMyOrderDetail.class);
        if (result == null) {
            ToastUtils.show("订单详情获取失败");
        } else if (result.err == 0) {
            List<MyOrderDetail> info = result.item;
            if (info == null || info.isEmpty()) {
                ToastUtils.show("订单详情获取失败");
            } else {
                orderDetail = info.get(0);
            }
        } else {
            String msg = result.msg;
            if (TextUtils.isEmpty(msg)) {
                msg = "订单详情获取失败";
            }
            ToastUtils.show(msg);
        }
        renderOrderDetail();
    }

    private void renderOrderDetail() {
        // With no detail yet, the whole content area is replaced by the common empty view.
        if (orderDetail == null) {
            setContentView(new CommonEmptyContent(getContext()), true);
        } else {
            //订单步骤状态
            if (orderDetail.statusprogress == -1) {//订单已取消
                imgOrderStatus.setVisibility(View.GONE);
                rlOrderIsCancel.setVisibility(View.VISIBLE);
            } else if (orderDetail.paytypeid == 9) {//支付方式9使用另一套步骤图
                // 0 and 1 share the first step image, and 4 and 5 share the last. Any value
                // outside -1 to 5 leaves the image and the banner as the previous render set them.
                if (orderDetail.statusprogress == 1 || orderDetail.statusprogress == 0) {
                    imgOrderStatus.setImageResource(R.mipmap.buzhoutiao);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 2) {
                    imgOrderStatus.setImageResource(R.mipmap.buzhoutiao1);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 3) {
                    imgOrderStatus.setImageResource(R.mipmap.buzhoutiao2);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 4) {
                    imgOrderStatus.setImageResource(R.mipmap.buzhoutiao3);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 5) {
                    imgOrderStatus.setImageResource(R.mipmap.buzhoutiao3);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                }
            } else {//其他
                // Every payment type other than 9 uses the step_ images, with the same grouping of
                // values.
                if (orderDetail.statusprogress == 1 || orderDetail.statusprogress == 0) {
                    imgOrderStatus.setImageResource(R.mipmap.step_1);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 2) {
                    imgOrderStatus.setImageResource(R.mipmap.step_2);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 3) {
                    imgOrderStatus.setImageResource(R.mipmap.step_3);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 4) {
                    imgOrderStatus.setImageResource(R.mipmap.step_4);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);
                } else if (orderDetail.statusprogress == 5) {
                    imgOrderStatus.setImageResource(R.mipmap.step_4);
                    imgOrderStatus.setVisibility(View.VISIBLE);
                    rlOrderIsCancel.setVisibility(View.GONE);

                }
            }
            //收货人信息
            tvContactsName.setText(StringUtils.toString(orderDetail.receiver));
            tvContactsPhone.setText(StringUtils.toString(orderDetail.phone));
            tvContactsAddress.setText(StringUtils.toString(orderDetail.address));
            //商品信息
            tvProductCount.setText(StringUtils.toString(Integer.valueOf(orderDetail.productcount)) + "件");
            tvAmount.setText(StringUtils.toMoney(orderDetail.producttotal));
            tvFreight.setText(StringUtils.toMoney(orderDetail.freight));//商品邮费
            // The VIP row is hidden when the discount is zero or negative; only a positive amount
            // is shown.
            if (orderDetail.vipdiscount > 0) {
                rlVipDiscount.setVisibility(View.VISIBLE);
                tvVipDiscount.setText(StringUtils.toMoney(orderDetail.vipdiscount));//商品Vip优惠
            } else {
                rlVipDiscount.setVisibility(View.GONE);
            }
            tvDiscountedPrice.setText(StringUtils.toMoney(orderDetail.discountedprice));//商品折扣价格
            //免邮优惠额度
            if (orderDetail.freightdiscount > 0) {
                rlFreeLessQuota.setVisibility(View.VISIBLE);
                tvFreeLessQuota.setText(StringUtils.toMoney(orderDetail.freightdiscount));//商品免邮优惠金额
            } else {
                rlFreeLessQuota.setVisibility(View.GONE);
            }

            // Only payment type 51 hides the online-payment reduction row; every other type shows
            // it, even when the amount is zero.
            if (orderDetail.paytypeid == 51) {//支付方式51不显示减免在线支付额度
                rlPayOnlineLessQuota.setVisibility(View.GONE);
            } else {
                rlPayOnlineLessQuota.setVisibility(View.VISIBLE);
                tvPayOnlineLessQuota.setText(StringUtils.toMoney(orderDetail.onlinequoto));//减免在线支付金额
            }

            tvTruePayMoney.setText(StringUtils.toMoney(orderDetail.truepaytotal));//实际应支付的总价格
            // The numbers shown come from the fetched detail, not from the intent's OrderList.
            tvOrderId.setText(StringUtils.toString(Long.valueOf(orderDetail.orderid)));//显示订单号
            tvSoId.setText(StringUtils.toString(Long.valueOf(orderDetail.soid)));//显示soid
            tvPayment.setText(StringUtils.toString(orderDetail.paytypename));//显示订单支付方式类型
            tvAddOrderTime.setText(StringUtils.toString(orderDetail.adddate));//显示下单时间

            //底部按钮
            OrderBtnStatus btnStatus = orderDetail.bigstatus;
            if (btnStatus == null) {
                // With no button status at all, the whole bottom bar is hidden.
                rlBottomButton.setVisibility(View.GONE);
            } else {
                // The bar is hidden first and each true flag turns it back on. If every flag is
                // false it stays hidden; if only isreceipt is true, the bar shows with just the
                // confirm-receipt button.
                rlBottomButton.setVisibility(View.GONE);//底部按钮全部隐藏
                //判断是否取消订单按钮
                if (btnStatus.isallcancel) {
                    rlBottomButton.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                }  else {
                    tvCancel.setVisibility(View.GONE);
                }
                //判断是否立即支付按钮
                if (btnStatus.isallpay) {
                    rlBottomButton.setVisibility(View.VISIBLE);
                    tvPay.setVisibility(View.VISIBLE);
                } else {
                    tvPay.setVisibility(View.GONE);
                }
                //判断是否物流按钮
                if (btnStatus.isLogistics) {
                    rlBottomButton.setVisibility(View.VISIBLE);
                    tvLogistics.setVisibility(View.VISIBLE);
                } else {
                    tvLogistics.setVisibility(View.GONE);
                }
                //判断是否再次购买按钮
                if (btnStatus.isbuyagain) {
                    rlBottomButton.setVisibility(View.VISIBLE);
                    tvBuyAgain.setVisibility(View.VISIBLE);
                } else {
                    tvBuyAgain.setVisibility(View.GONE);
                }
                //判断是否确认收货按钮
                if (btnStatus.isreceipt) {
                    rlBottomButton.setVisibility(View.VISIBLE);
                    tvSureTake.setVisibility(View.VISIBLE);
                } else {
                    tvSureTake.setVisibility(View.GONE);
                }
            }

            // This swaps the bound view back in after an earlier empty view. createContentView
            // returns the same instance, so the values set above stay on screen.
            setContentView(createContentView(), true);
        }
    }

    @Override
    protected View createContentView() {
        // Inflating and binding once means repeated renders reuse the same bound views instead of
        // replacing the fields.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_my_order_detail);
            ButterKnife.bind(this, contentView);
        }

        return contentView;
    }


    @Override
    public String setTag() {
        return "MyOrderDetailActivity";
    }

    @OnClick({R.id.rlProductList, R.id.tvCancel, R.id.tvPay, R.id.tvLogistics, R.id.tvBuyAgain, R.id.tvSureTake})
    public void onClick(View v) {
        // Every action below works on orderInfo from the intent, not on the refreshed orderDetail.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlProductList://点击查看商品清单
                intent = new Intent(getContext(), MyOrderProductListActivity.class);
                // The product list screen gets the same OrderList under the same "order_list" key
                // this screen was started with.
                intent.putExtra("order_list", orderInfo);
                startActivity(intent);
                d("商品清单");
                break;
            case R.id.tvCancel://取消订单
                d("取消订单");
                // Cancelling goes through OrderActions; a successful cancel in CancelOrderActivity
                // posts type 9, which reloads this screen.
                orderActionManager.cancel(orderInfo);
                break;
            case R.id.tvPay://点击立即支付
                d("立即支付");
                orderActionManager.allpay(orderInfo);
                break;
            case R.id.tvLogistics://查看物流按钮
                d("查看物流");
                orderActionManager.logistics(orderInfo);
                break;
            case R.id.tvBuyAgain://再次购买按钮
                d("再次购买");
                orderActionManager.buyagain(orderInfo);
                break;
            case R.id.tvSureTake://确认收货按钮
                d("确认收货");
                orderActionManager.receipt(orderInfo);
                break;
        }
    }



}
