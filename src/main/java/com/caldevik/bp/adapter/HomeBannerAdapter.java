/*
 * Shows the home banners in a RecyclerView, one image per row with a divider, and turns a tap into
 * navigation. getItemViewType returns -1 for a null or empty list. For that type,
 * onCreateContentView uses the base class's empty view, onCompatCreateViewHolder skips view
 * binding, and onBindViewHolder leaves the row alone. For a real row, the click handler first
 * calls isLoginAndLogin. It then switches on the banner's linktype to open a web page, a product
 * list or a coupon page. Holders are reused, so every bind sets the divider, the image and the
 * click listener again.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCarWebViewActivity;
import com.caldevik.bp.activity.home.CommonPartsActivity;
import com.caldevik.bp.activity.home.CouponReceiveWebViewActivity;
import com.caldevik.bp.activity.me.EditCompanyInfo;
import com.caldevik.bp.activity.me.LoginActivity;
import com.caldevik.bp.api_model.index.BannerModel;
import com.caldevik.bp.api_model.index.HotsProduct;
import com.caldevik.bp.entity.ButtonInfo;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.BaseWebViewActivity;
import com.caldevik.bp.utils.Crypto;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

public class HomeBannerAdapter extends BaseClickableAdapter<HomeBannerAdapter.BrandViewHolder> {
    private static final String TAG = "HomeBannerAdapter";

    /**
     * Held as passed in. getItemCount and onBindViewHolder read it on each call, so edits to this
     * list show after the next bind.
     */
    List<BannerModel> banners;
    /**
     * Used by the coupon and VIP-dialog branches. The other branches start activities from the row
     * view's own context.
     */
    Context context;

    public HomeBannerAdapter(Context context, List<BannerModel> banners) {
        this.banners = banners;
        this.context = context;
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // -1 marks the empty case. Real rows are inflated against parent without attaching, so
        // RecyclerView adds them itself with parent-derived layout params.
        return viewType == -1
                ? getEmptyView() :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_list, parent, false);
    }

    @Override
    public BrandViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        BrandViewHolder homeViewHolder = new BrandViewHolder(realContentView);
        // The empty view has no imgBrand or split, so the required-view lookups would throw there.
        // Its holder fields stay null.
        if (viewType != -1) {
            homeViewHolder.bindButterKnife();
        }
        return homeViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-empty list defers to the base class, so onBindViewHolder only sees -1 when there
        // are no banners.
        return banners == null || banners.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case -1:
                break;
            default:
                // Only the first row hides the divider, so dividers appear between rows. Both
                // branches are needed because a recycled holder may come from another position.
                if (position == 0) {
                    holder.split.setVisibility(View.GONE);
                } else {
                    holder.split.setVisibility(View.VISIBLE);
                }
                final BannerModel banner = banners.get(position);
                // Null entries are logged and skipped. Any image or click listener left from a
                // recycled row is cleared.
                if (banner == null) {
                    Logger.w("banner is null");
                    Glide.clear(holder.imgBrand);
                    holder.imgBrand.setImageDrawable(null);
                    holder.itemView.setOnClickListener(null);
                    return;
                }
                // The image URL goes through ImageLoader, with Glide's SOURCE strategy caching the
                // original downloaded data on disk.
                ImageLoader.load(banner.imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.imgBrand);

                // The anonymous listener captures this bind's banner and holder, so a tap always
                // acts on the banner last bound to the row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("linkurl " + banner.linkurl);
                        Logger.d("imgurl " + banner.imgurl);

                        // When no user is signed in, the helper has already started LoginActivity.
                        // The tap ends here without any banner navigation.
                        if (!isLoginAndLogin(holder.itemView.getContext())) {
                            return;
                        }
                        Intent intent;
                        String url = "";
                        String carshow = "";
                        Uri uri;
                        switch (banner.linktype) {
                            case 0:
                                // carshow=1 opens the page in the shopping car web view
                                uri = Uri.parse(banner.linkurl);
                                if (uri == null) {
                                    Logger.w("uri is null");
                                } else {
                                    carshow = uri.getQueryParameter("carshow");
                                }
                                // A '?' after the first character means a query string already
                                // exists, so the uid joins with '&'. With UserId 42, "h/p?a=1"
                                // becomes "h/p?a=1&uid=42", and "h/p" becomes "h/p?uid=42".
                                if (banner.linkurl.indexOf("?") > 0) {
                                    url = banner.linkurl + "&uid=" + App.getInstance().getTokenInfo().UserId;
                                } else {
                                    url = banner.linkurl + "?uid=" + App.getInstance().getTokenInfo().UserId;
                                }
                                // getQueryParameter returns null when carshow is absent, and
                                // "1".equals(null) is false, so such links fall through to
                                // BaseWebViewActivity.
                                if ("1".equals(carshow)) {
                                    intent = new Intent(holder.itemView.getContext(), ShoppingCarWebViewActivity.class);
                                } else {
                                    intent = new Intent(holder.itemView.getContext(), BaseWebViewActivity.class);
                                }
                                BaseWebViewActivity.setUrl(intent, url);
                                BaseWebViewActivity.setContent(intent, banner.contentinfo);
                                BaseWebViewActivity.setTitle(intent, banner.titlename);
                                holder.itemView.getContext().startActivity(intent);
                                break;
                            // Unlike linktype 0, the link is passed unchanged with no uid added
                            // and no carshow check.
                            case 1:
                                intent = new Intent(holder.itemView.getContext(), BaseWebViewActivity.class);
                                BaseWebViewActivity.setUrl(intent, banner.linkurl);
                                BaseWebViewActivity.setContent(intent, banner.contentinfo);
                                BaseWebViewActivity.setTitle(intent, banner.titlename);
                                holder.itemView.getContext().startActivity(intent);
                                break;
                            case 2://商品列表
                                // The product list screen receives a HotsProduct assembled from
                                // the banner, with linkurl carried as its standardids.
                                intent = new Intent(holder.itemView.getContext(), CommonPartsActivity.class);
                                HotsProduct hotsProduct = new HotsProduct();
                                hotsProduct.iscar = banner.iscar;
                                hotsProduct.image = banner.imgurl;
                                hotsProduct.standardids = banner.linkurl;
                                hotsProduct.titlename = banner.titlename;
                                CommonPartsActivity.setIntent(intent, hotsProduct);
                                holder.itemView.getContext().startActivity(intent);

                                break;
                            case 3://优惠券
                                // A coupon banner without a link stops here. A missing buttonInfo
                                // is only logged, and the page then opens without button extras.
                                if (banner.linkurl == null) {
                                    Log.e(TAG, "linkurl is null");
                                    return;
                                }
                                if (banner.buttonInfo == null) {
                                    Log.e(TAG, "buttonInfo is null");
                                }

                                // Only isvip 1 opens the coupon page. Any other value shows a
                                // dialog that offers VIP verification instead.
                                switch (App.getInstance().getTokenInfo().isvip) {
                                    case 1:
                                        long uid = App.getInstance().getTokenInfo().UserId;
                                        String uidDes = "";
                                        // The user id is encrypted before it goes into the URL. If
                                        // encryption throws, uidDes stays "", so the link still
                                        // opens with an empty p value.
                                        try {
                                            uidDes = Crypto.encryptAsDotNet(uid + "", "KEY_HERE");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The parameter is joined the same way as uid in linktype
                                        // 0: '&' when a query string exists, '?' otherwise.
                                        if (banner.linkurl.indexOf("?") > 0) {
                                            url = banner.linkurl + "&p=" + uidDes;
                                        } else {
                                            url = banner.linkurl + "?p=" + uidDes;
                                        }
                                        ButtonInfo buttonInfo = null;
                                        // buttonInfo holds JSON text. It is parsed only when
                                        // present and non-empty, so buttonInfo stays null
                                        // otherwise.
                                        if (banner.buttonInfo != null && !banner.buttonInfo.isEmpty()) {
                                            buttonInfo = JsonUtils.fromJson(banner.buttonInfo, ButtonInfo.class);
                                        }
                                        intent = new Intent(holder.itemView.getContext(), CouponReceiveWebViewActivity.class);
                                        intent.putExtra("banner_title", banner.titlename);
                                        intent.putExtra("banner_url", url);
                                        intent.putExtra("banner_has_button", banner.hasButton);
                                        // The button text and class name are added only when
                                        // parsing produced an object. Otherwise the page receives
                                        // just the title, the URL and the hasButton flag.
                                        if (buttonInfo != null) {
                                            intent.putExtra("button_text", buttonInfo.buttonText);
                                            intent.putExtra("class_name", buttonInfo.android.className);
                                        }
                                        context.startActivity(intent);
                                        break;
                                    default:
                                        // The close button's listener does nothing. The other
                                        // button starts EditCompanyInfo through the adapter's
                                        // context.
                                        CustomAlertDialog.getInstance(context)
                                                .setMessage("VIP认证通过后就可以领取了哦！")
                                                .setNegativeButton("关闭", new CustomAlertDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                                    }
                                                }).setPositiveButton("前往VIP认证", new CustomAlertDialog.ButtonClickListener() {
                                            @Override
                                            public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                                context.startActivity(new Intent(context, EditCompanyInfo.class));
                                            }
                                        }).show();
                                        break;
                                }
                                break;
                            // Any other linktype is handled like linktype 1: the link opens
                            // unchanged in BaseWebViewActivity.
                            default:
                                intent = new Intent(holder.itemView.getContext(), BaseWebViewActivity.class);
                                BaseWebViewActivity.setUrl(intent, banner.linkurl);
                                BaseWebViewActivity.setContent(intent, banner.contentinfo);
                                BaseWebViewActivity.setTitle(intent, banner.titlename);
                                holder.itemView.getContext().startActivity(intent);
                                break;
                        }

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return banners == null ? 0 : banners.size();
    }

    /**
     * Its fields are filled only by bindButterKnife, so they are null for the empty-view holder.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgBrand)
        ImageView imgBrand;
        @BindView(R.id.split)
        View split;

        public BrandViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Must run before onBindViewHolder touches imgBrand or split on a real row.
         */
        public void bindButterKnife() {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Counts the user as signed out when there is no token info or when UserId is 0. In that case
     * it also starts LoginActivity from mContext before returning false.
     */
    public boolean isLoginAndLogin(Context mContext) {
        boolean isLogin;
        if (App.getInstance().getTokenInfo() == null || App.getInstance().getTokenInfo().UserId == 0) {
            isLogin = false;
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            isLogin = true;
        }
        return isLogin;
    }

}
