/*
 * Shows one product's details in a full-screen, dimmed popup and lets the user buy it at once or
 * add it to the cart. The product can be a common product, a VIP product or a stock part. The
 * constructor inflates the layout and wires the pull-to-close, touch and tap handlers. A
 * setProduct overload stores the item, then setViewData copies its fields into the views, and the
 * first non-null of product, vipProduct and parts wins. Buying opens the order confirm screen with
 * packed arguments, adding to the cart posts them over HTTP, and dismiss slides the content away
 * before the window really closes.
 */
package com.caldevik.bp.ui.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.api_model.common.MessageOfCommonResult;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.product.VipProduct;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.Parts;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.refresh.MyShutdownHeaderView;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.utils.preview.ImagePreviewActivity;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 产品标准详情弹框
 */
public class ProductDetailPopup extends PopupWindow {

    @BindView(R.id.tvShowdown)
    TextView tvShowdown;
    @BindView(R.id.swipe_refresh_header)
    MyShutdownHeaderView swipeRefreshHeader;
    @BindView(R.id.imgFullText)
    ImageView imgFullText;
    @BindView(R.id.layoutFullText)
    LinearLayout layoutFullText;
    @BindView(R.id.tvBrandIntroduce)
    TextView tvBrandIntroduce;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    /**
     * Resting position of the pull hint, read once in initPopup and used as the base of every drag
     * translation.
     */
    int showdownX, showdownY;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.leftView)
    View leftView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPriceSymbol)
    TextView tvPriceSymbol;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.numberView)
    NumberView numberView;
    @BindView(R.id.tvNowBuy)
    TextView tvNowBuy;
    @BindView(R.id.tvAddShoppingCart)
    TextView tvAddShoppingCart;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvAliasName)
    TextView tvAliasName;
    @BindView(R.id.layoutAliasName)
    LinearLayout layoutAliasName;
    @BindView(R.id.layoutBrand)
    LinearLayout layoutBrand;
    // 公共的产品
    CommonProduct product;
    // vip 产品
    VipProduct vipProduct;
    // 库房件
    Parts parts;
    /**
     * Layout id inflated by initPopup, recorded by setContentView(int).
     */
    int layoutRes;
    /**
     * Only the parts branch of setViewData assigns this, so it stays 0 for other sources; it is
     * sent as isvirtual when buying and as isv when adding to the cart.
     */
    int isVirtual;
    // 公共：产品 id
    // Vip： productid
    String productId;

    /**
     * Copied from parts.icome and sent as icome in the add-to-cart request; buyNow sends a fixed
     * value instead.
     */
    int incomeType = 0; // 产品来源
    long virtualFlag = 0;
    /**
     * Filled from vipProduct.remarks or parts.remark and sent as desc when adding to the cart; a
     * common product leaves whatever value it held before.
     */
    String remark = "";
    /**
     * Re-read from numberView on each buy or add, so it holds 1 until the first click.
     */
    int num = 1;
    /**
     * Optional vehicle; when null, both requests send zero ids and empty names in its place.
     */
    CarInfo carModel;
    /**
     * Collapsed line count of the brand introduction; onClick compares getMaxLines against it to
     * tell whether the text is expanded.
     */
    private static final int MAX_COLLAPSED_LINES = 2; // 默认的行数
    Context context;

    /**
     * The context is assigned first because setContentView inflates through it at once. If the
     * context is not a BaseFragmentActivity, the cast throws, the exception is caught and activity
     * stays null, so the null checks skip the loading dialog, logging and transition override.
     */
    public ProductDetailPopup(Context context) {
        this.context = context;
        setContentView(R.layout.popup_content_product_detail);
        try {
            activity = (BaseFragmentActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the root decor view of the activity's window, usable as the parent for
     * showAtLocation.
     */
    public static View getParent(Activity context) {
        return context.getWindow().getDecorView();
    }

    /**
     * Each call inflates a new view tree and rebinds all fields and listeners, so the new views
     * stay blank until setViewData runs again; returns this for chaining.
     */
    public ProductDetailPopup setContentView(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        initPopup();
        return this;
    }

    /**
     * setViewData checks product before vipProduct and parts, so a common product set here
     * overrides any VIP product or part stored earlier.
     */
    public void setProduct(CommonProduct commonProduct) {
        this.product = commonProduct;
        setViewData();
    }

    /**
     * Null when the constructor's context was not a BaseFragmentActivity.
     */
    private BaseFragmentActivity activity;

    /**
     * Inflates with no parent, binds the annotated fields and the onClick method, then installs
     * the view as the window content with both width and height set to MATCH_PARENT.
     */
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutRes, null);
        // Binding must happen before any bound field is used below; the binding looks up required
        // ids and fails if one is absent from the layout.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 半透明
        ColorDrawable dw = new ColorDrawable(0xbb000000);
        setBackgroundDrawable(dw);

        // Starts the hint faint; setShowdownAlpha raises 0 to its 0.1 floor.
        setShowdownAlpha(0);

        // A completed pull-down gesture on the content counts as a close request and goes through
        // the animated dismiss.
        swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                dismiss();
            }
        });
        showdownX = (int) tvShowdown.getX();
        showdownY = (int) tvShowdown.getY();
        swipeRefreshHeader.setOnMoveListener(new MyShutdownHeaderView.OnMoveListener() {
            @Override
            public void onMove(int yScrolled, int height, boolean isRelease) {
                if (isRelease) {
                    tvShowdown.setText("释放关闭");
                } else {
                    tvShowdown.setText("下拉关闭");
                }
                setShowdownAlpha(yScrolled / (float) height);
                showdownTranslateY = showdownY + yScrolled * 0.5f;
                TranslateAnimation translateAnimation = new TranslateAnimation(showdownX, showdownX, showdownTranslateY, showdownTranslateY);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(0);
                tvShowdown.startAnimation(translateAnimation);
            }
        });

        // Keeps pull-to-close from fighting the scroll view: it is off while a finger is down, and
        // during moves it is on only when the content is scrolled to the top. It is re-enabled on
        // lift.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    // 手指放下
                    swipeLoad.setRefreshEnabled(false);
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    // 手指移开
                    swipeLoad.setRefreshEnabled(true);
                } else {
                    if (scrollView.getScrollY() == 0) {
                        swipeLoad.setRefreshEnabled(true);
                    } else {
                        swipeLoad.setRefreshEnabled(false);
                    }
                }
                // Returning false lets the ScrollView still receive and scroll with the event.
                return false;
            }
        });
        // Tapping the dimmed backdrop closes the popup with the same slide animation.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setAnimationStyle(R.style.PopupWindowAlpha);
    }

    /**
     * Precedence is product, then vipProduct, then parts. The locals default to empty strings, so
     * with no source set the price shows the pending text and the brand, alias and remark rows are
     * hidden. Non-string ids become text with + "".
     */
    public void setViewData() {
        String smallpic = "", price = "", productbrandname = "", pbrandlabel = "",
                producttitle = "", brandremark = "", aliasname = "", sku = "";
        if (product != null) {
            productId = product.id;
            smallpic = product.smallpic;
            price = product.bmprice;
            productbrandname = product.productbrandname;
            pbrandlabel = product.pbrandlabel;
            producttitle = product.producttitle;
            brandremark = product.brandremark;
            aliasname = product.aliasname;
            StringBuilder desc = new StringBuilder();
            if (product.prodquality != 0) {
                desc.append("品质：").append(StringUtils.toString(product.prodqualityname));
            }
            if (!StringUtils.isEmpty(product.remark)) {
                desc.append("；").append("通用性：").append(StringUtils.toString(product.remark));
            }
        } else if (vipProduct != null) {
            productId = vipProduct.productid + "";
            smallpic = vipProduct.smallpic;
            price = vipProduct.saleprice;
            productbrandname = vipProduct.brandname;
            pbrandlabel = vipProduct.pbrandlabel;
            producttitle = vipProduct.producttitle;
            brandremark = vipProduct.brandremark;
            aliasname = vipProduct.aliasname;
            remark = vipProduct.remarks;
        } else if (parts != null) {
            productId = parts.id + "";
            smallpic = parts.smallpic;
            price = parts.bmprice;
            productbrandname = parts.productbrandname;
            pbrandlabel = parts.pbrandlabel;
            producttitle = parts.producttitle;
            brandremark = parts.brandremark;
            aliasname = parts.aliasname;
            isVirtual = parts.isvirtual;
            remark = parts.remark;
            sku = parts.sku;
            incomeType = parts.icome;
            StringBuilder desc = new StringBuilder();
            if (parts.prodquality != 0) {
                desc.append("品质：").append(StringUtils.toString(parts.prodqualityname)).append("；");
            }
            if (!StringUtils.isEmpty(parts.remark)) {
                desc.append("通用性：").append(StringUtils.toString(parts.remark));
            }

        }
        ImageLoader.load(smallpic).into(ivImage);
        // A final copy is needed so the anonymous click listener can capture the picture path.
        final String finalSmallpic = smallpic;
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("查看大图");
                // Opens a preview of the original-size image derived from the small picture; the
                // zero transition override runs only when the activity is known.
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                ImagePreviewActivity.setSinglePathIntent(intent, StringUtils.toOriginalPic(finalSmallpic), v);
                context.startActivity(intent);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        // 价格
        if (StringUtils.toDouble(price) > 0) {
            // Reached when the price parses above zero, for example "12.5". A price of "0" instead
            // hides the symbol and shows the pending-quote text.
            tvPriceSymbol.setVisibility(View.VISIBLE);
            tvPrice.setText(StringUtils.toString(price));
        } else {
            tvPriceSymbol.setVisibility(View.GONE);
            tvPrice.setText("待报价");
        }
        // 品牌
        if (TextUtils.isEmpty(productbrandname)) {
            layoutBrand.setVisibility(View.GONE);
        } else {
            layoutBrand.setVisibility(View.VISIBLE);
            // Each time data is set, the brand introduction starts collapsed to
            // MAX_COLLAPSED_LINES with the expand icon.
            tvBrand.setText(StringUtils.toBand(productbrandname, pbrandlabel));
            // 品牌介绍
            setBrandIntroExpanded(true);
            tvBrandIntroduce.setText(StringUtils.toString(brandremark));
        }
        tvName.setText(StringUtils.toString(producttitle));
        // 别名
        if (TextUtils.isEmpty(aliasname)) {
            layoutAliasName.setVisibility(View.GONE);
        } else {
            layoutAliasName.setVisibility(View.VISIBLE);
            tvAliasName.setText(StringUtils.toString(aliasname));
        }
        // 备注
        if (TextUtils.isEmpty(sku)) {
            // Only parts supply a sku, so this row shows only for a stock part.
            llRemark.setVisibility(View.GONE);

        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(sku);
        }
        // The 100 ms delay lets the TextView lay out the new text before its line count and
        // ellipsis are inspected.
        tvBrandIntroduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                setImgFullTextVisibility();
            }
        }, 100);
    }

    /**
     * Hint offset computed by the latest drag.
     */
    float showdownTranslateY;

    /**
     * 设置显示文字提醒
     */
    private void setShowdownAlpha(float alpha) {
        // Keeps the hint from ever vanishing fully, so 0 becomes 0.1; the null check covers views
        // cleared by unbind.
        if (alpha < 0.1f) alpha = 0.1f;
        if (tvShowdown != null) {
            tvShowdown.setAlpha(alpha);
        }
    }

    public ProductDetailPopup getInstance() {
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Resets the hint to faint on each show, since the last drag may have left it brighter.
        setShowdownAlpha(0);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Slides swipeLoad down by its own height over 300 ms; fillAfter holds it off-screen until
        // the window closes. Every close path, including the pull gesture, the backdrop and the
        // close button, goes through here.
        float x = swipeLoad.getX();
        TranslateAnimation translateAnimation = new TranslateAnimation(x, x, swipeLoad.getY(), swipeLoad.getY() + swipeLoad.getHeight());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (swipeLoad != null) {
                    // Clears the refreshing state left by a pull-to-close so the layout is idle
                    // when shown again.
                    swipeLoad.setRefreshing(false);
                }
                // Calls PopupWindow's own dismiss; calling the overridden one would start the
                // animation again.
                ProductDetailPopup.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        swipeLoad.startAnimation(translateAnimation);
    }

    /**
     * 刷新图片的的显示
     */
    public void setImgFullTextVisibility() {
        // Shows the full-text toggle when the last laid-out line reports ellipsized characters. It
        // runs only from setViewData, so expanding or collapsing the text does not change the
        // toggle's visibility.
        boolean isEllipsized = false;
        int lines = tvBrandIntroduce.getLineCount();
        if (lines > 0) {
            Layout layout = tvBrandIntroduce.getLayout();
            if (layout.getEllipsisCount(lines - 1) > 0) {
                isEllipsized = true;
            }
        }
        if (isEllipsized) {
            layoutFullText.setVisibility(View.VISIBLE);
        } else {
            layoutFullText.setVisibility(View.GONE);
        }
    }

    /**
     * getMaxLines needs API 16, hence the target annotation. Buy and add close the popup right
     * after starting, so the cart response arrives after the popup has closed. For the toggle,
     * maxLines above 2 means the text is expanded, so passing true collapses it, and at 2 passing
     * false expands it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.ivClose, R.id.tvNowBuy, R.id.tvAddShoppingCart, R.id.layoutFullText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvNowBuy:
                buyNow();
                dismiss();
                break;
            case R.id.tvAddShoppingCart:
                addToCart();
                dismiss();
                break;
            case R.id.layoutFullText:   // 全文 收起
                setBrandIntroExpanded(tvBrandIntroduce.getMaxLines() > MAX_COLLAPSED_LINES);
                break;
        }
    }

    /**
     * 品牌介绍 收起 全文
     *
     * @param isDefualt 是否显示默认的状态
     */
    private void setBrandIntroExpanded(boolean isDefualt) {
        // true limits the text to MAX_COLLAPSED_LINES with the lower icon; false lifts the limit
        // with the upper icon.
        if (isDefualt) {//文字收缩
            tvBrandIntroduce.setMaxLines(MAX_COLLAPSED_LINES);
            imgFullText.setImageDrawable(context.getResources().getDrawable(R.drawable.lower));
        } else { //文字全部显示
            tvBrandIntroduce.setMaxLines(Integer.MAX_VALUE);
            imgFullText.setImageDrawable(context.getResources().getDrawable(R.drawable.upper));
        }
    }

    /**
     * Read only when a buy or add-to-cart click happens, so it must be set before those clicks to
     * count.
     */
    public void setCarmodel(CarInfo carmodel) {
        this.carModel = carmodel;
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        // Packs the product id, quantity and vehicle ids into one argument string. It travels as
        // the HTTP_ARGS extra to the order confirm screen together with the same fixed icome
        // value.
        num = numberView.getViewNum();
        String arg = new RequestParams()
                .put("id", StringUtils.toLong(productId))
                .put("isvirtual", StringUtils.toInt(isVirtual))
                .put("yid", StringUtils.toInt(carModel == null ? 0 : carModel.caryearid))
                .put("cid", StringUtils.toInt(carModel == null ? 0 : carModel.carmodelid))
                .put("fid", StringUtils.toInt(carModel == null ? 0 : carModel.factoryid))
                .put("num", StringUtils.toInt(num))
                .put("icome", 816)
                .toString();
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("ORDER_ICOME", 816);
        intent.putExtra("HTTP_ARGS", arg);
        context.startActivity(intent);
    }

    /**
     * 加入购物车
     */
    private void addToCart() {
        // Sends a fuller payload than buyNow, with vehicle names, VIN, remark and the stored
        // incomeType. The loading dialog shown below is dismissed in both callbacks.
        num = numberView.getViewNum();
        String arg = new RequestParams().put("isv", isVirtual)
                .put("id", StringUtils.toLong(productId))
                .put("brandid", StringUtils.toInt(carModel == null ? 0 : carModel.brandid))
                .put("brandname", StringUtils.toString(carModel == null ? "" : carModel.brandname))
                .put("caryearid", StringUtils.toInt(carModel == null ? 0 : carModel.caryearid))
                .put("yearname", StringUtils.toString(carModel == null ? "" : carModel.caryearname))
                .put("carmodelid", StringUtils.toInt(carModel == null ? 0 : carModel.carmodelid))
                .put("carmodelname", StringUtils.toString(carModel == null ? "" : carModel.carmodelname))
                .put("factoryid", StringUtils.toInt(carModel == null ? 0 : carModel.factoryid))
                .put("factoryname", StringUtils.toString(carModel == null ? "" : carModel.factoryname))
                .put("icon", StringUtils.toString(carModel == null ? "" : carModel.brandpic))
                .put("vin", StringUtils.toString(carModel == null ? "" : carModel.vin))
                .put("subyears", StringUtils.toString(carModel == null ? "" : carModel.subyears))
                .put("displacement", StringUtils.toString(carModel == null ? "" : carModel.displacement))
                .put("num", num)
                .put("desc", remark)
                .put("icome", incomeType != 0 ? incomeType : 0)
                .toString();
        if (activity != null) {
            activity.showLoadingDialog();
        }
        // On failure the error is logged and the dialog closed with no message to the user; a
        // response is logged, then parsed.
        HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/AddInCart", arg, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (activity != null) {
                    activity.e(e.toString());
                }
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (activity != null) {
                    activity.json(response);
                }
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                handleAddCartResponse(response);
            }
        });
    }

    /**
     * An err of 0 posts two LogicEvents and a success toast; any other code toasts the server's
     * msg. An unparseable response does nothing.
     */
    private void handleAddCartResponse(String response) {
        MessageOfCommonResult messageOfCommonResult = JsonUtils.fromJson(response, MessageOfCommonResult.class);
        if (messageOfCommonResult != null) {
            if (messageOfCommonResult.err == 0) {
                EventBus.getDefault().post(new LogicEvent(3));
                EventBus.getDefault().post(new LogicEvent(5));
                ToastUtils.show("加入购物车成功");
            } else {
                ToastUtils.show(messageOfCommonResult.msg);
            }
        }
    }

    /**
     * Because product takes precedence in setViewData, a common product stored earlier still wins
     * over this VIP product.
     */
    public void setProduct(VipProduct vipProduct) {
        this.vipProduct = vipProduct;
        setViewData();
    }

    /**
     * Shown only if neither a common nor a VIP product was stored earlier, since parts is checked
     * last.
     */
    public void setProduct(Parts parts) {
        this.parts = parts;
        setViewData();
    }
}
