/*
 * Shows cart items in a RecyclerView built on BaseClickableAdapter, with one placeholder row when
 * the list is null or empty. Each item row shows name, brand, price and a quantity stepper. Its
 * check box works in one of two modes chosen by status: 0 edits the item's isCheckedEdit flag and
 * refreshes the all-checked box, and any other value shows isproduct and reports clicks to
 * ProductCheckListener. Quantity changes go to ProductNumListener. setStatus, setAllChecked and
 * isAllChecked keep the external all-checked box in step with the items for the current mode.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.shopping_car.CartItem;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.LogUtils;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;

import org.renberix.view.BaseClickableAdapter;

public class ShoppingCartAdapter extends BaseClickableAdapter<ShoppingCartAdapter.ShoppingCartListViewHolder>{
    private static final String TAG = "ShoppingCartAdapter";

    private ProductCheckListener productListener;
    /**
     * Starts at 1, so rows open in isproduct mode until setStatus(0) switches to editing.
     */
    private int status = 1;

    CheckBox allCheckedButton;
    /**
     * Shared with the caller by reference; the check handlers and setAllChecked write their flags
     * straight into these objects.
     */
    private ArrayList<CartItem> cartItems;

    Context context;

    /**
     * -1 marks the placeholder row: getItemViewType returns it for a null or empty list, and both
     * create hooks and onBindViewHolder test for it.
     */
    private int emptyViewType = -1;

    public ShoppingCartAdapter(Context context, ArrayList<CartItem> list){
        this.context = context;
        this.cartItems = list;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view;
        // Placeholder rows take the base adapter's empty view; all others inflate the cart row
        // layout.
        if (viewType == emptyViewType) {
            view = getEmptyView();
        } else {
            view = View.inflate(context, R.layout.item_shopping_cart_list, null);
        }
        return view;
    }

    @Override
    public ShoppingCartListViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        final ShoppingCartListViewHolder viewHolder = new ShoppingCartListViewHolder(realContentView);
        // Only real rows bind their view fields. The placeholder holder's fields stay null, which
        // is why onBindViewHolder checks the type before touching them.
        if (viewType != emptyViewType) {
            viewHolder.bindButterKnife();
            viewHolder.llChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the wider area clicks the check box, which toggles it and runs
                    // whichever click listener onBindViewHolder last set on it.
                    viewHolder.cbChecked.performClick();
                }
            });
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, the single row from getItemCount is typed as the placeholder. Otherwise
        // the base class picks the type, which must differ from -1 for rows to be filled.
        if (cartItems == null || cartItems.isEmpty()) {
            return emptyViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ShoppingCartListViewHolder holder, final int position) {

        if (getItemViewType(position) != emptyViewType) {
            // Item rows are kept out of recycling, so their holders are not reused for other
            // positions while the listeners below hold the position they captured.
            holder.setIsRecyclable(false);

            final CartItem cartItem = cartItems.get(position);
            holder.tvName.setText(StringUtils.toString(cartItem.productname));
            holder.tvBrand.setText(StringUtils.toString(cartItem.goodsbrandname));
            holder.tvPrice.setText(StringUtils.toMoney(cartItem.bmprice + ""));

            holder.numberView.setViewNum(StringUtils.toInt(cartItem.buycount));
            holder.numberView.setNeedConfirm(true);//点击+  -  按钮时是否有提示框弹出确认
            holder.numberView.setOnNumberChangerListener(new NumberView.OnNumberChangerListener() {
                @Override
                public void onNumberChangerListener(int num, int oldNum) {
                    // Only real changes are reported, e.g. stepping from 2 to 3 calls the listener
                    // with 3, while a same-value update does nothing.
                    if (num != oldNum) {
                        if(productNumListener != null){
                            productNumListener.onSetProductNumListener(position, cartItem, num);
                        }
                    }
                }
            });


            // In edit mode the box mirrors isCheckedEdit, and a click writes the new state back
            // before recomputing the all-checked box.
            if(status == 0){
                holder.cbChecked.setChecked(cartItems.get(position).isCheckedEdit);
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        cartItems.get(position).isCheckedEdit = checkBox.isChecked();
                        isAllChecked();
                    }
                });
            }else {
                // Otherwise the box shows whether isproduct equals 1, and a click only reports 1
                // or 0 to the listener without writing isproduct on the item.
                holder.cbChecked.setChecked(cartItems.get(position).isproduct == 1);

                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        if(productListener != null){
                            productListener.onIsProductListener(position, cartItems.get(position), (checkBox.isChecked()? 1: 0));
                        }
                    }
                });
            }
        }
    }

    /**
     * Both helpers cast context, so they run only when the adapter was created with a
     * BaseFragmentActivity; any other context throws ClassCastException.
     */
    private void showMessage(String msg) {
        ((BaseFragmentActivity) context).e(msg);
    }

    private void showJson(String msg){
        ((BaseFragmentActivity) context).json(msg);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the placeholder appears; e.g. an empty cart
        // gives one row, and three items give three.
        if (cartItems == null || cartItems.isEmpty()) {
            //for emptyView if the list is empty
            LogUtils.i(TAG, "getItemCount empty");
            return 1;
        }
        return cartItems.size();
    }


    public class ShoppingCartListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cbChecked)
        CheckBox cbChecked;
        @BindView(R.id.llChecked)
        View llChecked;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvBrand)
        TextView tvBrand;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.numberView)
        NumberView numberView;

        /**
         * The constructor binds nothing because placeholder rows use this holder too;
         * bindButterKnife does the binding for item rows.
         */
        public ShoppingCartListViewHolder(View itemView) {
            super(itemView);
        }

        public void bindButterKnife() {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Switches check mode and redraws all rows so the boxes show the other flag, then recomputes
     * the all-checked box for the new mode.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
        isAllChecked();
    }

    /**
     * Checks every non-null item under the current mode and stops at the first unchecked one. An
     * empty list, or one holding only nulls, leaves the box checked. In isproduct mode only the
     * value 0 counts as unchecked.
     */
    public void isAllChecked(){
        boolean isChecked = true;
        for(CartItem item: cartItems){
            if(item == null){
                continue;
            }
            if(status == 0){
                if(!item.isCheckedEdit){
                    isChecked = false;
                    break;
                }
            }else{
                if(item.isproduct == 0){
                    isChecked = false;
                    break;
                }
            }
        }
        // When no all-checked box has been set, the result is computed but not shown.
        if(allCheckedButton != null){
            allCheckedButton.setChecked(isChecked);
        }
    }



    public void setAllCheckedButton(CheckBox allCheckedButton) {
        this.allCheckedButton = allCheckedButton;
    }

    public interface ProductCheckListener{
        /**
         * isproduct is 1 when the box became checked and 0 otherwise.
         */
        void onIsProductListener(int position, CartItem cartItem, int isproduct);
    }

    public void setOnIsProductListener(ProductCheckListener productListener){
        this.productListener = productListener;
    }

    /**
     * Writes b into the current mode's flag on every non-null item (outside edit mode as isproduct
     * 1 or 0), then redraws. isAllChecked is not called here, so the caller updates the
     * all-checked box if needed.
     */
    public void setAllChecked(boolean b) {

        for(CartItem item: cartItems){
            if(item == null){
                continue;
            }
            if(status == 0){
                item.isCheckedEdit = b;
            }else{
                item.isproduct = (b? 1: 0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Null until setOnSetProductNumListener runs; until then quantity changes are dropped.
     */
    ProductNumListener productNumListener;

    public void setOnSetProductNumListener(ProductNumListener productNumListener){

        this.productNumListener = productNumListener;

    }
    public interface ProductNumListener{
        /**
         * num is the stepper's new quantity, already known to differ from the previous one.
         */
        void onSetProductNumListener(int position, CartItem cartItem, int num);
    }
}
