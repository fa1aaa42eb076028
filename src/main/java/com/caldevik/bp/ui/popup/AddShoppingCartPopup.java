/*
 * Full-screen popup that shows one product and lets the user either buy it at once or add it to
 * the server-side cart. The constructor binds the views, wires the close gestures, reads the saved
 * car once and fills in the product fields. A click on either action first reads the chosen
 * quantity from the NumberView, then dismisses the popup. Buying opens the order confirmation
 * screen with encoded arguments, while adding posts to the cart API and reports success through
 * EventBus events and a toast.
 */
package com.caldevik.bp.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.api_model.common.MessageOfCommonResult;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.VipProduct;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class AddShoppingCartPopup extends PopupWindow {
    private static final String TAG = "VipClassifyPopup";

    private Context context;
    /**
     * Stays null when the context is not a BaseFragmentActivity, so every use below is guarded.
     */
    BaseFragmentActivity activity;
    private VipProduct product;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.tvAddShoppingCart)
    TextView tvAddShoppingCart;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.numberView)
    NumberView numberView;
    /**
     * Starts at 1 but is replaced by the NumberView value before each request.
     */
    int number = 1;
    /**
     * The four ids start at 0; buyNow overwrites the three car ids before it uses them.
     */
    long isVirtual = 0L;
    long factoryId = 0L;
    long carModelId = 0L;
    long carYearId = 0L;
    int sourceFlag = 813;
    /**
     * Taken once in the constructor, so a car saved after the popup opens is not seen.
     */
    CarInfo carInfo;

    public AddShoppingCartPopup(Context context, VipProduct item) {
        super(context);
        this.context = context;
        // A failed cast is caught and printed, leaving activity null instead of failing
        // construction.
        try {
            activity = (BaseFragmentActivity) this.context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.product = item;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_content_add_shopping_cart, null);
        ButterKnife.bind(this, view);
        // Any touch on the dimmed background closes the popup; returning false leaves the event
        // unconsumed.
        this.bgView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);//设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        this.setFocusable(true);
        // ARGB colour with alpha 0xb0, giving a semi-transparent black behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.popupAnimation);
        carInfo = App.getInstance().getSaveCarModel();
        fillProductInfo();
    }

    /**
     * Hides the soft keyboard about 10 ms later, using the popup content's window token; the
     * Handler posts to the looper of the calling thread.
     */
    public void closeKeyboard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);
            }
        }, 10);
    }


    /**
     * With a null product only a warning is logged and the views keep their layout defaults. The
     * remarks row is shown only when remarks has text.
     */
    private void fillProductInfo() {
        if (product == null) {
            Logger.w("product is null");
        } else {
            ImageLoader.load(product.smallpic).into(ivImage);
            tvPrice.setText(StringUtils.toString(product.saleprice));
            tvBrand.setText("品牌：" + StringUtils.toString(product.brandname));
            tvName.setText(StringUtils.toString(product.standardname));
            String remarks = product.remarks;
            if (TextUtils.isEmpty(remarks)) {
                llRemark.setVisibility(View.GONE);
            } else {
                llRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(remarks);
            }
        }
    }

    /**
     * In both branches dismiss() runs right after the action returns, so an add-to-cart request is
     * still in flight when the popup closes.
     */
    @OnClick({R.id.tvAddShoppingCart, R.id.tvNowBuy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNowBuy:
                buyNow();
                dismiss();
                break;
            case R.id.tvAddShoppingCart:
                Logger.e("加入购物车");
                addToCart();
                dismiss();
                break;
        }
    }

    /**
     * Takes the car ids from the saved car, or 0 when none is saved, and passes them with the
     * product id, quantity and the 816 source value. The encoded string goes to
     * OrderConfirmActivity as HTTP_ARGS, so no request is sent from here.
     */
    private void buyNow() {
        if (carInfo != null) {
            carYearId = carInfo.caryearid;
            carModelId = carInfo.carmodelid;
            factoryId = carInfo.factoryid;
        } else {
            carYearId = 0L;
            carModelId = 0L;
            factoryId = 0L;
        }

        number = numberView.getViewNum();

        String p = new RequestParams()
                .put("id", StringUtils.toLong(product.productid))
                .put("isvirtual", StringUtils.toInt(isVirtual))
                .put("yid", StringUtils.toInt(carYearId))
                .put("cid", StringUtils.toInt(carModelId))
                .put("fid", StringUtils.toInt(factoryId))
                .put("num", StringUtils.toInt(number))
                .put("icome", 816)
                .toString();
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // The same 816 value goes both inside the arguments and as a separate extra.
        intent.putExtra("ORDER_ICOME", 816);
        intent.putExtra("HTTP_ARGS", p);
        context.startActivity(intent);
    }

    /**
     * 加入购物车
     */
    private void addToCart() {

        // Reads the quantity at click time; the default of 1 is not used here.
        number = numberView.getViewNum();

        String selectData = product.productid + "|" + number + "|" + isVirtual + "|" + factoryId + "|" + carModelId + "|" + carYearId;
        // Car ids, names and brand fall back to 0 or empty strings without a saved car.
        String p = new RequestParams()
                .put("isv", 1)
                .put("id", StringUtils.toLong(product.productid))
                .put("brandid", StringUtils.toInt(carInfo == null ? 0 : carInfo.brandid))
                .put("brandname", StringUtils.toString(carInfo == null ? "" : carInfo.brandname))
                .put("caryearid", StringUtils.toInt(carInfo == null ? 0L : carInfo.caryearid))
                .put("yearname", StringUtils.toString(carInfo == null ? "" : carInfo.caryearname))
                .put("carmodelid", StringUtils.toInt(carInfo == null ? 0L : carInfo.carmodelid))
                .put("carmodelname", StringUtils.toString(carInfo == null ? "" : carInfo.carmodelname))
                .put("factoryid", StringUtils.toInt(carInfo == null ? 0L : carInfo.factoryid))
                .put("factoryname", StringUtils.toString(carInfo == null ? "" : carInfo.factoryname))
                .put("icon", StringUtils.toString(carInfo == null ? "" : carInfo.brandpic))
                .put("vin", StringUtils.toString(carInfo == null ? "" : carInfo.vin))
                .put("subyears", StringUtils.toString(carInfo == null ? "" : carInfo.subyears))
                .put("displacement", StringUtils.toString(carInfo == null ? "" : carInfo.displacement))
                .put("num", number)
                .put("desc", product.remarks)
                .toString();
        // The loading dialog appears only when the cast in the constructor succeeded; both
        // callbacks dismiss it again.
        if (activity != null)
            activity.showLoadingDialog();
        // Asynchronous POST; the callbacks use only activity and not the popup's views, which may
        // already be dismissed.
        HttpUtils.getInstance().postArgs("https://api.shop.example/Api/ShoppingCar/AddInCart", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // On a network error the exception text is logged and the user sees no toast.
                if (activity != null)
                    activity.e(e.toString());
                if (activity != null)
                    activity.dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (activity != null)
                    activity.json(response);
                if (activity != null)
                    activity.dismissLoadingDialog();
                // Runs after the dialog is dismissed, so a parse failure leaves no spinner on
                // screen.
                handleAddResponse(response);
            }
        });
    }

    /**
     * 处理加入购物车响应
     */
    private void handleAddResponse(String response) {
        // Success means the reply parses and err is 0; on any other reply, or when parsing returns
        // null, nothing is posted or shown. When it succeeds, two LogicEvent messages, with codes
        // 3 and 5, go to EventBus subscribers before the toast.
        MessageOfCommonResult common = JsonUtils.fromJson(response, MessageOfCommonResult.class);
        if (common != null && common.err == 0) {
            EventBus.getDefault().post(new LogicEvent(3));
            EventBus.getDefault().post(new LogicEvent(5));
            ToastUtils.show("加入购物车成功");
        }
    }
}
