/*
 * Shows a full-screen popup with one product's picture, price, brand, alias, remark and a quantity
 * picker, filled from either a CommonProduct or a VipProduct. The constructor inflates the layout
 * and binds the views through initView, then setProduct stores the product and calls setViewData
 * to fill them; a CommonProduct takes precedence whenever one has been set. The popup closes by
 * pulling the content down, tapping the background, or pressing the close, buy or cart buttons,
 * and every path goes through the overridden dismiss, which slides the content off before the
 * window really closes. Adding to the cart is reported to an OnAddOrRemoveListener before closing.
 */
package com.caldevik.bp.ui.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.product.VipProduct;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.refresh.MyShutdownHeaderView;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.preview.ImagePreviewActivity;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;

public class SearchProductDetailPopup extends PopupWindow {

    Context context;
    /**
     * Same object as context when it is a BaseFragmentActivity; otherwise null, so the preview
     * transition override is skipped.
     */
    private BaseFragmentActivity activity;
    /**
     * Layout resource inflated by initView; set by setContentView(int) just before inflation.
     */
    int layoutResId;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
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
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Last vertical position given to the pull hint animation: the hint's starting Y plus half the
     * pulled distance.
     */
    float currentTranslateY;
    /**
     * Hint position captured once in initView and used as the base of every drag animation.
     */
    int showdownX;
    int showdownY;
    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.leftView)
    View leftView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMoneyMark)
    TextView tvMoneyMark;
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
    int code = 813;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    String productId;
    /**
     * Shown whenever set; setViewData reads it before vipProduct and writes quantity changes back
     * into it.
     */
    CommonProduct commonProduct;
    long lastTime = 0;
    CarInfo carModel;
    @BindView(R.id.tvAliasName)
    TextView tvAliasName;
    @BindView(R.id.layoutAliasName)
    LinearLayout layoutAliasName;
    @BindView(R.id.layoutBrand)
    LinearLayout layoutBrand;
    /**
     * Shown only while commonProduct is null.
     */
    VipProduct vipProduct;
    OnAddOrRemoveListener addOrRemoveListener;

    /**
     * Line limit of the collapsed brand introduction; the full-text toggle compares maxLines
     * against it to tell the collapsed state from the expanded one.
     */
    private static final int collapsedLineCount = 2;

    int initialCount = 1;

    /**
     * Inflation happens here, so the bound views exist before any setter runs. The cast fails when
     * context is not a BaseFragmentActivity; that exception is caught and leaves activity null.
     */
    public SearchProductDetailPopup(Context context) {
        this.context = context;
        setContentView(R.layout.popup_content_search_product_detail);
        try {
            activity = (BaseFragmentActivity) this.context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the activity's decor view, usable as the parent argument of showAtLocation.
     */
    public static View getParent(Activity context) {
        return context.getWindow().getDecorView();
    }

    /**
     * Records the resource and rebuilds the views, returning this for chaining; initView ends by
     * calling PopupWindow's View overload.
     */
    public SearchProductDetailPopup setContentView(int resource) {
        this.layoutResId = resource;
        initView();
        return this;
    }

    /**
     * Fills the views at once; because setViewData checks commonProduct first, a later VipProduct
     * will not replace a CommonProduct set earlier.
     */
    public void setProduct(CommonProduct product) {
        this.commonProduct = product;
        setViewData();
    }

    /**
     * Inflates and binds the annotated fields, then sizes the window to the full screen with a
     * translucent dark background and makes it focusable so it receives input. It also wires the
     * listeners: a finished pull dismisses, and header movement drives the hint.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResId, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xbb000000);
        this.setBackgroundDrawable(dw);

        // Start the hint at its minimum alpha.
        setShowdownAlpha(0);
        // A completed pull on the swipe layout closes the popup instead of refreshing.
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
                // isRelease switches the hint between its release text and its pull text.
                if (isRelease) {
                    tvShowdown.setText("释放关闭");
                } else {
                    tvShowdown.setText("下拉关闭");
                }
                // Alpha follows the pulled fraction, e.g. 60 of 120 px gives 0.5. The hint moves
                // at half the drag speed: with showdownY 0 and yScrolled 80 it sits at 40. A
                // zero-length animation with fill-after jumps to that spot and keeps it there.
                setShowdownAlpha(yScrolled / (float) height);
                currentTranslateY=showdownY + yScrolled * 0.5f;
                TranslateAnimation translateAnimation = new TranslateAnimation(showdownX,
                        showdownX, currentTranslateY, currentTranslateY);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(0);
                tvShowdown.startAnimation(translateAnimation);
            }
        });
        // Pull-to-close is only allowed while the content is scrolled to the top
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN disables pull-to-close so the press starts as a scroll, UP re-enables it,
                // and during movement it is enabled only when scrollY is 0. Returning false leaves
                // the event to the ScrollView's own scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    swipeLoad.setRefreshEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    swipeLoad.setRefreshEnabled(true);
                } else {
                    if (scrollView.getScrollY() == 0) {
                        swipeLoad.setRefreshEnabled(true);
                    } else {
                        swipeLoad.setRefreshEnabled(false);
                    }
                }
                return false;
            }
        });
        // Tapping outside the content closes the popup.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setAnimationStyle(R.style.PopupWindowAlpha);
    }

    /**
     * Gathers the shown fields into locals from whichever product is set, each defaulting to an
     * empty string, then applies them to the views in one pass, so both product types share the
     * same display code. With neither product set, the brand, alias and remark rows are hidden.
     */
    public void setViewData() {
        String smallpic = "";
        String price = "";
        String productbrandname = "";
        String pbrandlabel = "";
        String producttitle = "";
        String brandremark = "";
        String aliasname = "";
        String remark = "";
        if (commonProduct != null) {
            productId = commonProduct.id;
            smallpic = commonProduct.smallpic;
            price = commonProduct.bmprice;
            productbrandname = commonProduct.productbrandname;
            pbrandlabel = commonProduct.pbrandlabel;
            producttitle = commonProduct.producttitle;
            brandremark = commonProduct.brandremark;
            aliasname = commonProduct.aliasname;
            // The remark joins a quality part, added only when prodquality is non-zero, and a
            // generality part, added only when remark is non-empty; with both, the quality part
            // ends with its separator before the generality text.
            StringBuilder desc = new StringBuilder();
            if (commonProduct.prodquality != 0)
                desc.append("品质：").append(StringUtils.toString(commonProduct.prodqualityname)).append("；");
            if (!StringUtils.isEmpty(commonProduct.remark))
                desc.append("通用性：").append(StringUtils.toString(commonProduct.remark));
            remark = desc.toString();
            int isadd = commonProduct.isadd;
            // Quantity never starts below 1: a buycount of 0 is raised to 1 on the product itself.
            if (commonProduct.buycount < 1)
                commonProduct.buycount = 1;
            numberView.setViewNum(commonProduct.buycount);
            // Changes are written into the same CommonProduct object the caller passed, so the
            // caller sees the chosen quantity.
            numberView.setOnNumberChangerListener(new NumberView.OnNumberChangerListener() {
                @Override
                public void onNumberChangerListener(int newNumber, int oldNumber) {
                    commonProduct.buycount = newNumber;
                }
            });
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
        }

        ImageLoader.load(smallpic).into(ivImage);
        // Copied to a final local so the click listener can capture it.
        final String finalSmallpic = smallpic;
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("查看大图");
                // Opens a preview of the original-size picture derived from the small one; the
                // transition override runs only when activity is known.
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                ImagePreviewActivity.setSinglePathIntent(intent, StringUtils.toOriginalPic(finalSmallpic), v);
                context.startActivity(intent);
                if (activity != null)
                    activity.overridePendingTransition(0, 0);
            }
        });

        // A price the helper reads as zero or below hides the currency mark and shows the
        // placeholder text instead of a number.
        if (StringUtils.toDouble(price) <= 0) {
            tvMoneyMark.setVisibility(View.INVISIBLE);
            tvPrice.setText("待报价");
        } else {
            tvMoneyMark.setVisibility(View.VISIBLE);
            tvPrice.setText(StringUtils.toString(price));
        }
        if (!TextUtils.isEmpty(productbrandname)) {
            layoutBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(StringUtils.toBand(productbrandname, pbrandlabel));
            // The brand introduction starts collapsed each time data is set.
            setBrandIntroExpanded(true);
            tvBrandIntroduce.setText(StringUtils.toString(brandremark));
        } else {
            layoutBrand.setVisibility(View.GONE);
        }
        tvName.setText(StringUtils.toString(producttitle));
        if (!TextUtils.isEmpty(aliasname)) {
            layoutAliasName.setVisibility(View.VISIBLE);
            tvAliasName.setText(StringUtils.toString(aliasname));
        } else {
            layoutAliasName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(remark)) {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        } else {
            llRemark.setVisibility(View.GONE);
        }
        // Checked after 100 ms so the TextView has laid out the new text and its line count and
        // layout are available.
        tvBrandIntroduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                setImgFullTextVisibility();
            }
        }, 100);
        // The cart button's text and colour are reset on every fill.
        tvAddShoppingCart.setText("加入购物车");
        tvAddShoppingCart.setBackgroundColor(context.getResources().getColor(R.color.btnOrange));
    }

    /**
     * Clamps to a floor of 0.1 so the hint never fully disappears; e.g. 0 becomes 0.1, while 0.25
     * stays 0.25.
     */
    private void setShowdownAlpha(float alpha) {
        if (alpha < 0.1f)
            alpha = 0.1f;
        if (tvShowdown != null)
            tvShowdown.setAlpha(alpha);
    }

    public SearchProductDetailPopup getInstance() {
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Each showing starts with the hint at its minimum alpha.
        setShowdownAlpha(0);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Slides swipeLoad down by its own height over 300 ms and only then calls PopupWindow.dismiss,
     * so every close path animates. Fill-after keeps the content off-screen until the window goes,
     * and refreshing is cleared first so the layout does not stay in its refreshing state.
     */
    @Override
    public void dismiss() {
        float x = swipeLoad.getX();
        float initialY = swipeLoad.getY();
        float finalY = swipeLoad.getY() + swipeLoad.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(x,
                x, initialY, finalY);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (swipeLoad != null)
                    swipeLoad.setRefreshing(false);
                SearchProductDetailPopup.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        swipeLoad.startAnimation(translateAnimation);
    }

    /**
     * Shows the expand toggle only when the last displayed line of the brand introduction reports
     * ellipsized characters, which happens while the text is held to collapsedLineCount lines and
     * is longer. With no lines, the toggle is hidden.
     */
    public void setImgFullTextVisibility() {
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
     * Close and buy only dismiss; add first notifies the listener, when one is set, then
     * dismisses. The full-text toggle flips state: maxLines above 2 (expanded at
     * Integer.MAX_VALUE) collapses to 2, and maxLines of 2 expands.
     */
    @OnClick({R.id.ivClose, R.id.tvNowBuy, R.id.tvAddShoppingCart, R.id.layoutFullText})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvNowBuy:
                dismiss();
                break;
            case R.id.tvAddShoppingCart:
                if (addOrRemoveListener != null)
                    addOrRemoveListener.add();
                dismiss();
                break;
            case R.id.layoutFullText:
                setBrandIntroExpanded(tvBrandIntroduce.getMaxLines() > collapsedLineCount);
                break;
        }
    }

    /**
     * true collapses to collapsedLineCount lines with the lower arrow icon; false removes the line
     * limit and shows the upper icon.
     */
    private void setBrandIntroExpanded(boolean isDefualt) {
        if (isDefualt) {
            tvBrandIntroduce.setMaxLines(collapsedLineCount);
            imgFullText.setImageDrawable(context.getResources().getDrawable(R.drawable.lower));
        } else {
            tvBrandIntroduce.setMaxLines(Integer.MAX_VALUE);
            imgFullText.setImageDrawable(context.getResources().getDrawable(R.drawable.upper));
        }
    }

    public void setCarmodel(CarInfo carmodel) {
        this.carModel = carmodel;
    }

    /**
     * Shown only if no CommonProduct has been set.
     */
    public void setProduct(VipProduct product) {
        this.vipProduct = product;
        setViewData();
    }


    public void setOnAddOrRemoveListener(OnAddOrRemoveListener onAddOrRemoveListener) {
        this.addOrRemoveListener = onAddOrRemoveListener;
    }

    /**
     * Callback for the cart action; onClick calls only add.
     */
    public interface OnAddOrRemoveListener {
        void add();

        void remove();
    }
}
