/*
 * Lists VIP products with image, title and price, and shows a single placeholder row when the list
 * is null or empty. getItemCount and getItemViewType agree on that case: one row of type -1, which
 * onCreateContentView fills from getEmptyView and onBindViewHolder skips. A product row can link
 * to AppropriateCartModel for compatible car models. Both the cart icon and the row open one
 * shared ProductDetailPopup, created on first use, which carries the current product and the car
 * set through setCarmodel.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.AppropriateCartModel;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.VipProduct;
import com.caldevik.bp.ui.popup.ProductDetailPopup;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

public class VipProductAdapter extends BaseClickableAdapter<VipProductAdapter.VipProductViewHolder> {

    /**
     * May be null, and every method here treats null the same as an empty list.
     */
    private List<VipProduct> vipProducts;
    Context context;

    public VipProductAdapter(Context context, List<VipProduct> vipProducts) {
        this.context = context;
        this.vipProducts = vipProducts;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // -1 是空列表时的占位视图类型
        return viewType == -1 ? getEmptyView() : View.inflate(context, R.layout.item_vip_product_list, null);
    }

    @Override
    public VipProductViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        VipProductViewHolder viewHolder = new VipProductViewHolder(realContentView);
        viewHolder.imageView = (ImageView) realContentView.findViewById(R.id.ivImage);
        viewHolder.nameView = (TextView) realContentView.findViewById(R.id.tvName);
        viewHolder.priceView = (TextView) realContentView.findViewById(R.id.tvPrice);
        viewHolder.modelLayout = (LinearLayout) realContentView.findViewById(R.id.llAdaptableCarModel);
        viewHolder.cartButton = (ImageView) realContentView.findViewById(R.id.ivAddShoppingCart);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // For real rows this keeps the base adapter's view type. Only an empty or null list yields
        // -1, and then getItemCount gives 1, so position 0 is the placeholder.
        return vipProducts == null || vipProducts.isEmpty() ? -1 : super.getItemViewType(position);
    }

    /**
     * The car handed to the popup, read each time the popup opens. A later setCarmodel therefore
     * affects the next tap, and the value stays null if never set.
     */
    private CarInfo carInfo;

    public void setCarmodel(CarInfo carmodel) {
        this.carInfo = carmodel;
    }

    @Override
    public void onBindViewHolder(VipProductViewHolder holder, int position) {
        // Checking the type again keeps the placeholder row from indexing into an empty or null
        // list.
        if (getItemViewType(position) != -1) {
            final VipProduct vipProduct = vipProducts.get(position);
            // A null entry skips all binding, including setting the listeners.
            if (vipProduct == null) {
                return;
            }
            ImageLoader.load(vipProduct.smallpic).into(holder.imageView);
            holder.nameView.setText(StringUtils.toString(vipProduct.producttitle));
            holder.priceView.setText(StringUtils.toMoney(vipProduct.saleprice));

            // isgetcarmodels equal to 0 hides the car-model link, and any other value shows it.
            // Both branches set visibility because holders are recycled.
            if (vipProduct.isgetcarmodels == 0) {
                holder.modelLayout.setVisibility(View.GONE);
            } else {
                holder.modelLayout.setVisibility(View.VISIBLE);
                holder.modelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AppropriateCartModel.class);
                        // stockid and fittype are turned into strings by concatenating them with
                        // an empty string, so 1024 is sent as "1024".
                        intent.putExtra("stockid", vipProduct.stockid + "");
                        intent.putExtra("fit_type", vipProduct.fittype + "");
                        context.startActivity(intent);
                    }
                });
            }

            // The cart icon and the whole row do the same thing: they open the detail popup for
            // this product.
            holder.cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("加入购物车");
                    showProductDetail(v, vipProduct);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProductDetail(v, vipProduct);
                }
            });
        }
    }

    /**
     * One popup is reused for every tap, and the car and product are set before each showing so it
     * reflects the latest tap. It opens at the bottom of the window that v belongs to.
     */
    private void showProductDetail(View v, VipProduct vipProduct) {
        if (detailPopup == null) {
            detailPopup = new ProductDetailPopup(context);
        }
        detailPopup.setCarmodel(carInfo);
        detailPopup.setProduct(vipProduct);
        detailPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Created lazily by showProductDetail and then kept for the adapter's lifetime.
     */
    ProductDetailPopup detailPopup;


    @Override
    public int getItemCount() {
        // The count is never below 1: an empty or null list gives the single placeholder,
        // otherwise there is one row per product.
        return (vipProducts == null || vipProducts.isEmpty()) ? 1 : vipProducts.size();
    }

    public class VipProductViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        LinearLayout modelLayout;
        ImageView cartButton;

        public VipProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
