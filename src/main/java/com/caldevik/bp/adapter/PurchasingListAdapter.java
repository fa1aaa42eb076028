/*
 * Feeds a RecyclerView of inquiry cart items, each row showing name, brand, price, a quantity
 * picker, remarks, a picture and an optional nested list of accessory children. Rows switch
 * between edit mode (status 0), where the row checkbox tracks the item's isCheckedEdit flag for
 * bulk selection, and normal mode, where the checkbox mirrors isproduct and reports clicks through
 * a listener. A null or empty list is shown as one placeholder row of view type -1. Each parent
 * item lazily gets its own child adapter, stored on the item and refreshed with this adapter's
 * status, select-all box and listeners on every bind. Child select-all changes call back into
 * isAllChecked so the outer select-all box stays in step.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.AddAttachmentActivity;
import com.caldevik.bp.api_model.shopping_car.InqCartItem;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;
import org.renberix.view.BaseClickableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价购物车列表适配器
 */
public class PurchasingListAdapter extends BaseClickableAdapter<PurchasingListAdapter.ShoppingCartListViewHolder> {
    private static final String TAG = "PurchasingListAdapter";
    /**
     * Used to inflate rows, build the empty view and start the accessory activity.
     */
    Context context;
    /**
     * status==0是编辑状态
     * 1就是正常状态
     */
    private int status = 1;
    /**
     * The caller's list itself; rows read and write flags on these items directly, so the changes
     * are seen by anyone holding the same list.
     */
    private ArrayList<InqCartItem> cartItems;
    //列表的全选框
    CheckBox allCheckedButton;
    /**
     * Starts at -1 and changes only through setAllCount.
     */
    public int allCount = -1;
    /**
     * Told when a row checkbox is clicked in normal mode; also handed to each child adapter while
     * its list is open.
     */
    private OnIsProductListener isProductListener;
    /**
     * Told when a row's quantity changes; also handed to each child adapter while its list is
     * open.
     */
    OnSetProductNumListener setProductNumListener;
    /**
     * Receives the product flag a child adapter reports for its whole set, along with the parent's
     * position and item.
     */
    OnIsProductListener childIsProductListener;


    public PurchasingListAdapter(Context context, ArrayList<InqCartItem> cartItems) {
        this.context = context;
        this.cartItems = cartItems;
    }

    /**
     * Type -1 creates a CommonEmptyContent once and then reuses it as the adapter's empty view;
     * every other type inflates a fresh row layout with no parent.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View contentView;
        if (viewType == -1) {
            if (getEmptyView() == null) {
                setEmptyView(new CommonEmptyContent(context));
            }
            contentView = getEmptyView();
        } else {
            contentView = View.inflate(context, R.layout.item_purchasing_list, null);
        }
        return contentView;
    }

    /**
     * Only real rows are bound: the placeholder has none of the holder's views, so the required
     * lookups would fail on it.
     */
    @Override
    public ShoppingCartListViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ShoppingCartListViewHolder viewHolder = new ShoppingCartListViewHolder(realContentView);
        if (viewType != -1) {
            viewHolder.bindButterKnife();
            viewHolder.cbChecked = (CheckBox) realContentView.findViewById(R.id.cbChecked);
            // The nested list needs a layout manager before onBindViewHolder can set an adapter on
            // it.
            viewHolder.rcvChild.setLayoutManager(new LinearLayoutManager(realContentView.getContext()));


            // A tap anywhere on the row is forwarded as a click on its checkbox, so it runs
            // whichever checkbox listener the latest bind installed.
            realContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.cbChecked.performClick();
                }
            });
            // The child select-all strip forwards taps the same way; its checkbox is handed to the
            // item's child adapter on each bind.
            viewHolder.llChildAllChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.cbChildAllChecked.performClick();
                }
            });


        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports -1 while the list is null or empty, matching the single row
        // getItemCount returns then.
        if (cartItems == null || cartItems.isEmpty()) { //当购物车为空时，加载一个空布局
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ShoppingCartListViewHolder holder, final int position) {
        // The placeholder row has nothing to bind.
        if (getItemViewType(position) != -1) {
            final InqCartItem cartItem = cartItems.get(position);
            holder.tvName.setText(StringUtils.toString(cartItem.productname));
            holder.tvBrand.setText(StringUtils.toString(cartItem.goodsbrandname));
            // A negative bmprice means no price yet: the currency mark is hidden and the text 待报价
            // is shown; zero or more is formatted as money with the mark visible.
            if (cartItem.bmprice < 0) {
                holder.tvMoneyMark.setVisibility(View.GONE);
                holder.tvPrice.setText("待报价");
            } else {
                holder.tvPrice.setText(StringUtils.toMoney(cartItem.bmprice));
                holder.tvMoneyMark.setVisibility(View.VISIBLE);
            }
            holder.numberView.setViewNum(StringUtils.toInt(cartItem.quantity));
            holder.numberView.setNeedConfirm(true);  // 那个数量选择框的设置
            holder.tvRemark.setText(StringUtils.toString(cartItem.remarks));
            ImageLoader.load(cartItem.smallpic).into(holder.imgIcon);//获取商品图片
            //如果hassub==0，则list不显示
            if (cartItem.hassub == 0) {
                // With hassub 0 the whole accessory section is hidden and the child list is forced
                // closed; the hidden add button only logs.
                cartItem.isChildVisible = false;//不显示附件列表
                holder.llChildAccessory.setVisibility(View.GONE);
                holder.tvAddAccessory.setVisibility(View.GONE);
                holder.tvAddAccessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.e("添加辅件");
                    }
                });
            } else {
                // Items that take accessories but have none keep the header in the layout,
                // invisible and disabled, and their list is forced closed.
                if (cartItem.childsnum == 0) {
                    holder.llChildAllChecked.setVisibility(View.INVISIBLE);
                    holder.llChildAllChecked.setEnabled(false);
                    holder.imgArrows.setVisibility(View.INVISIBLE);
                    holder.tvChildHint.setText("辅件");
                    holder.llChildCount.setVisibility(View.INVISIBLE);
                    cartItem.isChildVisible = false;//不显示附件列表
                } else {
                    holder.llChildAllChecked.setVisibility(View.VISIBLE);
                    holder.llChildAllChecked.setEnabled(true);
                    holder.imgArrows.setVisibility(View.VISIBLE);
                    holder.llChildCount.setVisibility(View.VISIBLE);
                    holder.tvChildCount.setText(StringUtils.toString(cartItem.childsnum));
                    // Arrow and hint follow the expanded state: upper with 辅件 when open, lower
                    // with 查看辅件 when closed.
                    if (cartItem.isChildVisible) {
                        holder.imgArrows.setImageResource(R.drawable.upper); //设置图片展开合上
                        holder.tvChildHint.setText("辅件");
                    } else {
                        holder.imgArrows.setImageResource(R.drawable.lower);
                        holder.tvChildHint.setText("查看辅件");
                    }

                }
                holder.llChildAccessory.setVisibility(View.VISIBLE);
                holder.tvAddAccessory.setVisibility(View.VISIBLE);
                // Opens AddAttachmentActivity with the item's standard id and product id passed as
                // strings.
                holder.tvAddAccessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.e("添加辅件");
                        Intent intent = new Intent(context, AddAttachmentActivity.class);
                        intent.putExtra("Standard_id", StringUtils.toString(cartItem.standardid));
                        intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(cartItem.productid));
                        context.startActivity(intent);
                    }
                });
            }

            //辅件列表
            if (cartItem.isChildVisible) {
                holder.rcvChild.setVisibility(View.VISIBLE);
                // The child adapter is created once per item and kept on it, so its state survives
                // rebinding; the callbacks capture this bind's position and item.
                if (cartItem.childs != null) {
                    if (cartItem.childAdapter==null){
                        cartItem.childAdapter = new PurchasingListChildAdapter(cartItem);
                        cartItem.childAdapter.setOnParentAllCheckedListener(new PurchasingListChildAdapter.OnParentAllCheckedListener() {
                            @Override
                            public void onParentAllCheckedListener() {
                                // Any change in the children's select-all state rechecks the outer
                                // select-all box.
                                isAllChecked();
                            }
                        });
                        cartItem.childAdapter.setOnAllIsProductListener(new PurchasingListChildAdapter.OnAllIsProductListener() {
                            @Override
                            public void onAllIsProductListener(int isProduct) {
                                if (childIsProductListener != null) {
                                    childIsProductListener.onIsProductListener(position, cartItem, isProduct);
                                }
                            }
                        });
                    }
                    // Status, select-all box and listeners are reapplied on every bind because the
                    // recycled holder, and so its checkbox, can differ from the last bind.
                    cartItem.childAdapter.setStatus(status);
                    cartItem.childAdapter.setAllCheckedButton( holder.cbChildAllChecked); //子父相互绑定
                    // Runs the child adapter's own all-checked pass once the new box is attached.
                    cartItem.childAdapter.isAllChecked();

                    cartItem.childAdapter.setOnSetProductNumListener(setProductNumListener);
                    cartItem.childAdapter.setOnIsProductListener(isProductListener);
                    // The count given is the item's childsnum field, not the size of childs.
                    cartItem.childAdapter.setAllCount(cartItem.childsnum);
                    holder.rcvChild.setAdapter(cartItem.childAdapter);
                }

            } else {
                // While closed, the child adapter is still created and handed status and the
                // select-all box, so the header checkbox keeps working, but it is not set on
                // rcvChild and gets no quantity or product listener here.
                holder.rcvChild.setVisibility(View.GONE);
                if (cartItem.childs != null) {
                    if (cartItem.childAdapter==null){
                        cartItem.childAdapter = new PurchasingListChildAdapter(cartItem);
                        cartItem.childAdapter.setOnParentAllCheckedListener(new PurchasingListChildAdapter.OnParentAllCheckedListener() {
                            @Override
                            public void onParentAllCheckedListener() {
                                isAllChecked();
                            }
                        });
                        cartItem.childAdapter.setOnAllIsProductListener(new PurchasingListChildAdapter.OnAllIsProductListener() {
                            @Override
                            public void onAllIsProductListener(int isProduct) {
                                if (childIsProductListener != null) {
                                    childIsProductListener.onIsProductListener(position, cartItem, isProduct);
                                }
                            }
                        });
                    }


                    cartItem.childAdapter.setStatus(status);
                    cartItem.childAdapter.setAllCheckedButton( holder.cbChildAllChecked); //子父相互绑定
                    cartItem.childAdapter.isAllChecked();
                }
            }

            //辅件点击事件
            holder.llChildAccessory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips isChildVisible and rebinds every row through notifyDataSetChanged,
                    // which redoes the arrow, hint and child wiring above; the direct visibility
                    // change only covers the moment until that rebind.
                    if (cartItem.isChildVisible) {
                        holder.rcvChild.setVisibility(View.GONE);
                        cartItem.isChildVisible = false;
                        notifyDataSetChanged();
                    } else {
                        holder.rcvChild.setVisibility(View.VISIBLE);
                        cartItem.isChildVisible = true;
                        notifyDataSetChanged();
                    }
                }
            });

            //数量加减计算   (numberView是当前位置的数量选择框)
            holder.numberView.setOnNumberChangerListener(new NumberView.OnNumberChangerListener() {
                @Override
                public void onNumberChangerListener(int currentNumber, int changeNumber) {

                    // Only when the two numbers differ is currentNumber passed on, with the
                    // position and item captured at bind time.
                    if (currentNumber != changeNumber) { //点击加减是才运行这里的东西
                        if (setProductNumListener != null) {
                            setProductNumListener.onSetProductNumListener(position, cartItem, currentNumber);
                        }
                    }

                }
            });


            // Edit mode: the checkbox shows the local isCheckedEdit flag, and a click writes it
            // back and rechecks the outer select-all box; nothing is reported outside.
            if (status == 0) {
                holder.cbChecked.setChecked(cartItems.get(position).isCheckedEdit);
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;
                        cartItems.get(position).isCheckedEdit = cb.isChecked();//当前条目是否选择
                        isAllChecked();
                    }
                });
            } else {

                // Normal mode: checked means isproduct equals 1; a click reports 1 or 0 without
                // touching the item, so the flag changes only if the listener's side updates it
                // and rebinds.
                holder.cbChecked.setChecked(cartItems.get(position).isproduct == 1);
                //当非编辑状态下需要状态回调
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;
                        if (isProductListener != null) {
                            isProductListener.onIsProductListener(position, cartItems.get(position), cb.isChecked() ? 1 : 0);
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the placeholder.
        if (cartItems == null || cartItems.isEmpty()) { //当购物车为空时，加载一个空布局
            return 1;
        }
        return cartItems.size();
    }

    /**
     * 设置当前状态
     *
     * @param status 当前状态 0代表编辑状态
     */
    public void setStatus(int status) {
        // Rows rebind with the new status first, then the select-all box is rechecked against the
        // edit flags.
        this.status = status;
        notifyDataSetChanged();
        isAllChecked();

    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    /**
     * Counts parents plus their non-null child lists, null parents included; for example, items
     * with 3 and 0 children give 2 + 3 = 5.
     */
    public int getCurrentAllCount() {
        int count = 0;
        if (cartItems == null || cartItems.isEmpty()) {
        } else {
            count = cartItems.size();
            for (InqCartItem item : cartItems) {
                if (item != null && item.childs != null) {
                    count += item.childs.size();
                }
            }
        }
        return count;
    }

    /**
     * 主件全选
     */

    public void isAllChecked() {
        // With a box set and unchecked, the scan is skipped while the loaded count is below App's
        // in-cart number; for example, 5 loaded against 8 in the cart returns here and the box
        // stays unchecked.
        if (allCheckedButton != null) {
            if (!allCheckedButton.isChecked() && getCurrentAllCount() < App.getInstance().getInCarNumber()) { //不是全选状态
                return;
            }
        }
        boolean isAllChecked = true;
        // The scan stops at the first parent or child whose isCheckedEdit is false; a parent with
        // null childs counts only itself, and null parents or children are passed over.
        outer:
        for (InqCartItem cartItem : cartItems) {//遍历主件和辅件的选中情况
            if (cartItem != null) {
                if (!cartItem.isCheckedEdit) { //选中与未被选中
                    isAllChecked = false;
                    break;
                } else { //如果主件被选中，就遍历辅件是否为选中
                    List<InqCartItem> children = cartItem.childs;
                    if (children == null) {
                        continue;
                    }
                    for (InqCartItem childItem : children) { //遍历辅件
                        if (childItem != null && !childItem.isCheckedEdit) {
                            isAllChecked = false;
                            Logger.e("ww");

                            // Leaves both loops at once, since one unchecked child settles the
                            // result.
                            break outer;
                        }
                    }
                }
            }
        }
        if (allCheckedButton != null) {
            allCheckedButton.setChecked(isAllChecked);
        }
    }

    /**
     * 设置列表的全选框
     */
    public void setAllCheckedButton(CheckBox checkBox) {
        // Replaces any earlier box; a click applies the box's new state to the items through
        // setAllChecked.
        this.allCheckedButton = checkBox;
        if (allCheckedButton != null) {
            allCheckedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    setAllChecked(cb.isChecked());
                }
            });
        }

    }

    public void setOnIsProductListener(OnIsProductListener isProductListener) {
        this.isProductListener = isProductListener;
    }

    /**
     * 全选
     */
    public void setAllChecked(boolean isAllChecked) {
        // Flags change only in edit mode, where each non-null parent and all its children take the
        // value; in normal mode nothing changes and the rows are just rebound.
        for (InqCartItem cartItem : cartItems) {
            if (cartItem != null && status == 0) {
                cartItem.isCheckedEdit = isAllChecked;
                List<InqCartItem> children = cartItem.childs;
                if (children != null) {
                    for (InqCartItem childItem : children) {
                        childItem.isCheckedEdit = isAllChecked;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    //ITEM的ViewHolder
    public class ShoppingCartListViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by bindButterKnife, and only for real rows; in the placeholder
         * holder they stay null.
         */
        @BindView(R.id.cbChecked)
        CheckBox cbChecked;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvRemark)
        TextView tvRemark;
        @BindView(R.id.tvBrand)
        TextView tvBrand;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvMoneyMark)
        TextView tvMoneyMark;
        @BindView(R.id.llChildAccessory)
        LinearLayout llChildAccessory;//辅件点击事件编号
        @BindView(R.id.numberView)
        NumberView numberView;   //购物车条目的数量选择框
        @BindView(R.id.tvAddAccessory)
        TextView tvAddAccessory;
        @BindView(R.id.rcvChild)
        RecyclerView rcvChild;//条目下面的辅件列表
        @BindView(R.id.llChildAllChecked)
        LinearLayout llChildAllChecked;
        @BindView(R.id.llChildCount)
        LinearLayout llChildCount;
        @BindView(R.id.cbChildAllChecked)
        CheckBox cbChildAllChecked;
        @BindView(R.id.imgArrows)
        ImageView imgArrows;
        @BindView(R.id.tvChildHint)
        TextView tvChildHint;
        @BindView(R.id.tvChildCount)
        TextView tvChildCount;

        public ShoppingCartListViewHolder(View itemView) {
            super(itemView);
        }

        public void bindButterKnife() {
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnSetProductNumListener(OnSetProductNumListener setProductNumListener) {
        this.setProductNumListener = setProductNumListener;
    }

    /**
     * Receives the row's position, its item and the picker's currentNumber after a change.
     */
    public interface OnSetProductNumListener {
        void onSetProductNumListener(int position, InqCartItem cartItem, int currentNumber);
    }

    /**
     * The listener is read when each child adapter is first created, so it should be set before
     * rows are bound.
     */
    public void setOnChildIsProductListener(OnIsProductListener childIsProductListener) {
        this.childIsProductListener = childIsProductListener;
    }

    /**
     * From a row checkbox, isProduct is 1 for checked and 0 for unchecked.
     */
    public interface OnIsProductListener {
        void onIsProductListener(int position, InqCartItem cartItem, int isProduct);
    }

}
