/*
 * Shows the child rows of one cart item in a list and keeps a separate "all checked" CheckBox in
 * step with them. Each row shows name, brand, price (or a pending-quote label when the price is
 * negative), quantity, remark and image. The row checkbox means different things by mode: with
 * status 0 (edit) it toggles the item's isCheckedEdit locally; otherwise it only reports an
 * isproduct choice of 1 or 0 to isProductListener. After changes, isAllChecked recomputes the
 * header box and parentItem.isChildsAllCheckEdit, and the parent listener is told so the outer
 * list can refresh.
 */
package com.caldevik.bp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.shopping_car.InqCartItem;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;
import org.renberix.view.BaseClickableAdapter;

import java.util.List;

public class PurchasingListChildAdapter extends BaseClickableAdapter<PurchasingListChildAdapter.ViewHolder> {

    /**
     * This is the same list object as the parent's childs, so flag changes made here are visible
     * through parentItem.
     */
    List<InqCartItem> childItems;
    int allCount = -1;

    //当前的编辑状态
    private int status = 1;
    OnParentAllCheckedListener parentAllCheckedListener;
    PurchasingListAdapter.OnSetProductNumListener productNumListener;
    CheckBox allCheckedButton;
    private PurchasingListAdapter.OnIsProductListener isProductListener;
    PurchasingListChildAdapter.OnAllIsProductListener allIsProductListener;


    private InqCartItem parentItem;

    /**
     * With a null parent, childItems stays null and getItemCount reports 0.
     */
    public PurchasingListChildAdapter(InqCartItem parentItem) {
        this.parentItem = parentItem;
        if (null != parentItem) {
            this.childItems = parentItem.childs;
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return View.inflate(parent.getContext(), R.layout.item_purchasing_child_list, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // The @BindView fields are only filled here, so nothing may touch them before this call.
        viewHolder.bindButterKnife();
        // The whole row area forwards its clicks to the checkbox; performClick toggles the box and
        // runs whichever click listener onBindViewHolder last set on it.
        viewHolder.llChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.cbChecked.performClick();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Dividers: for 3 rows, row 0 shows the green top and gray bottom, row 1 only the gray
        // bottom, row 2 neither; a single row shows only the green top.
        if (position == 0) {
            holder.topSplitGreen.setVisibility(View.VISIBLE);
            if (getItemCount() > 1) {
                holder.bottomSplitGray.setVisibility(View.VISIBLE);
            } else {
                holder.bottomSplitGray.setVisibility(View.GONE);
            }
        } else {
            if (position < getItemCount() - 1) {
                holder.topSplitGreen.setVisibility(View.GONE);
                holder.bottomSplitGray.setVisibility(View.VISIBLE);
            } else {
                holder.topSplitGreen.setVisibility(View.GONE);
                holder.bottomSplitGray.setVisibility(View.GONE);
            }
        }

        // Rows whose view type is -1 keep only the divider settings above.
        if (getItemViewType(position) != -1) {

            final InqCartItem cartItem = childItems.get(position);
            holder.tvName.setText(StringUtils.toString(cartItem.productname));
            holder.tvBrand.setText(StringUtils.toString(cartItem.goodsbrandname));
            // A negative bmprice is the "no price yet" case: the currency mark is hidden and the
            // label is shown instead of an amount.
            if (cartItem.bmprice < 0) {
                holder.tvMoneyMark.setVisibility(View.GONE);
                holder.tvPrice.setText("待报价");
            } else {
                holder.tvPrice.setText(StringUtils.toMoney(cartItem.bmprice));
                holder.tvMoneyMark.setVisibility(View.VISIBLE);
            }
            holder.numberView.setViewNum(StringUtils.toInt(cartItem.quantity));
            holder.numberView.setNeedConfirm(true);
            holder.tvRemark.setText(StringUtils.toString(cartItem.remarks));

            ImageLoader.load(cartItem.smallpic).into(holder.imgIcon);

            // Listeners are set again on every bind because holders are reused; they keep the
            // position and item from this bind, and only a real change of the number is reported.
            holder.numberView.setOnNumberChangerListener(new NumberView.OnNumberChangerListener() {
                @Override
                public void onNumberChangerListener(int newNumber, int oldNumber) {
                    if (newNumber != oldNumber) {
                        if (null != productNumListener) {
                            productNumListener.onSetProductNumListener(position, cartItem, newNumber);
                        }
                    }
                }
            });
            if (status == 0) {//编辑状态
                // Edit mode: the box mirrors isCheckedEdit, and a click writes the toggled state
                // straight into the item.
                holder.cbChecked.setChecked(childItems.get(position).isCheckedEdit);
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cbChecked = (CheckBox) view;
                        childItems.get(position).isCheckedEdit = cbChecked.isChecked();
                        // Recompute the header box first, then let the parent react to the new
                        // state.
                        isAllChecked();
                        if (null != parentAllCheckedListener) {
                            parentAllCheckedListener.onParentAllCheckedListener();
                        }
                    }
                });
            } else {//非编辑状态
                // Normal mode: checked only when isproduct is 1; a click does not change the item,
                // it only reports 1 or 0 for the listener to act on.
                holder.cbChecked.setChecked(childItems.get(position).isproduct == 1);
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cbChecked = (CheckBox) view;
                        if (null != isProductListener) {
                            isProductListener.onIsProductListener(position, childItems.get(position), cbChecked.isChecked() ? 1 : 0);
                        }
                    }
                });
            }

        }


    }


    @Override
    public int getItemCount() {

        // A null or empty list both give zero rows.
        if (childItems != null && !childItems.isEmpty()) {
            return childItems.size();
        }
        return 0;
    }


    /**
     * Rebinds every row so the checkboxes switch to the other flag, then brings the header box in
     * line with the new mode.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
        isAllChecked();
    }

    public void setAllCount(int count) {
        this.allCount = count;
    }


    /**
     * Counts the children plus their own children, e.g. 2 children holding 3 and null sub-lists
     * give 2 + 3 = 5.
     */
    public int getCurrentAllCount() {
        int count = 0;
        if (childItems != null && !childItems.isEmpty()) {
            count = childItems.size();
            for (InqCartItem cartItem : childItems) {
                if (cartItem != null && cartItem.childs != null) {
                    count = count + cartItem.childs.size();
                }
            }
        }
        return count;
    }

    /**
     * The header box is checked when no non-null child fails the test for the current mode; an
     * empty list counts as all checked.
     */
    public void isAllChecked() {
        if (null != allCheckedButton) {
            // This copy of the button state is overwritten below whenever parentItem is non-null.
            parentItem.isChildsAllCheckEdit = allCheckedButton.isChecked();
        }
        if(null != allCheckedButton){
            if(!allCheckedButton.isChecked()){

            }
        }
        boolean isAllChecked = true;
        if (status == 0) {
            for (InqCartItem cartItem : childItems) {
                if (cartItem != null) {
                    if (!cartItem.isCheckedEdit) {
                        isAllChecked = false;
                        break;
                    }
                }
            }

        } else {
            // In the normal mode only isproduct == 0 fails the test, so a value such as 2 still
            // counts as checked here even though a row shows it unchecked.
            for (InqCartItem cartItem : childItems) {
                if (cartItem != null) {
                    if (cartItem.isproduct == 0) {
                        isAllChecked = false;
                        break;
                    }
                }
            }

        }

        if (null != allCheckedButton) {
            allCheckedButton.setChecked(isAllChecked);
        }
        if (null != parentAllCheckedListener) {
        }
        // The result is stored on the parent so it survives after the header view is reused.
        if (null != parentItem) {
            parentItem.isChildsAllCheckEdit = isAllChecked;
        }

    }


    //反向通知父项点击
    public void setOnParentAllCheckedListener(OnParentAllCheckedListener parentAllCheckedListener) {
        this.parentAllCheckedListener = parentAllCheckedListener;
    }

    /**
     * Takes over the header box's click handling and syncs its state with the children straight
     * away.
     */
    public void setAllCheckedButton(CheckBox allCheckedButton) {
        this.allCheckedButton = allCheckedButton;
        if (null != allCheckedButton) {
            allCheckedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    // In edit mode the header click marks every child and grandchild; in the
                    // normal mode it only reports 1 or 0 to allIsProductListener and changes no
                    // item.
                    if (status == 0) {
                        parentItem.isChildsAllCheckEdit = cb.isChecked();
                        setAllChecked(cb.isChecked());
                    } else {
                        if (null != allIsProductListener) {
                            allIsProductListener.onAllIsProductListener(cb.isChecked() ? 1 : 0);
                        }
                    }
                    if (null != parentAllCheckedListener) {
                        parentAllCheckedListener.onParentAllCheckedListener();
                    }
                }
            });
        }
        isAllChecked();
    }

    public void setOnIsProductListener(PurchasingListAdapter.OnIsProductListener isProductListener) {
        this.isProductListener = isProductListener;
    }

    public void setOnAllIsProductListener(PurchasingListChildAdapter.OnAllIsProductListener allIsProductListener) {
        this.allIsProductListener = allIsProductListener;
    }

    /**
     * Sets isCheckedEdit on each non-null child and its own children, telling the parent listener
     * once per non-null child, then redraws all rows.
     */
    public void setAllChecked(boolean isAllChecked) {
        for (InqCartItem cartItem : childItems) {
            if (null != cartItem) {
                cartItem.isCheckedEdit = isAllChecked;
                List<InqCartItem> list = cartItem.childs;
                if (null != list) {
                    for (InqCartItem itemModel : list) {
                        itemModel.isCheckedEdit = isAllChecked;
                    }
                }
                if (null != parentAllCheckedListener) {
                    parentAllCheckedListener.onParentAllCheckedListener();
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnSetProductNumListener(PurchasingListAdapter.OnSetProductNumListener setProductNumListener) {
        this.productNumListener = setProductNumListener;
    }

    /**
     * Called after a child or header checkbox change so the owner of the parent row can refresh
     * its own state.
     */
    public interface OnParentAllCheckedListener {
        void onParentAllCheckedListener();
    }

    /**
     * Receives 1 when the header box was checked and 0 when it was unchecked.
     */
    public interface OnAllIsProductListener {
        void onAllIsProductListener(int isProduct);
    }

    /**
     * The constructor does not bind views; bindButterKnife must run before any field is used.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {


        @BindView(R.id.llChecked)
        View llChecked;
        @BindView(R.id.cbChecked)
        CheckBox cbChecked;
        @BindView(R.id.topSplitGreen)
        View topSplitGreen;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvBrand)
        TextView tvBrand;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.numberView)
        NumberView numberView;
        @BindView(R.id.tvRemark)
        TextView tvRemark;
        @BindView(R.id.split)
        View split;
        @BindView(R.id.bottomSplitGray)
        View bottomSplitGray;
        @BindView(R.id.tvMoneyMark)
        TextView tvMoneyMark;

        public ViewHolder(View itemView) {
            super(itemView);

        }
        public void bindButterKnife(){
            ButterKnife.bind(this, itemView);
        }
    }
}
