/*
 * Shows a two-level inquiry list in an ExpandableListView. Each InStandard is a group row with its
 * name, needed count and an expand arrow, and each group has exactly one child row that holds a
 * nested RecyclerView of its InquiryOrderItem entries. That nested list is driven by
 * ChildRecyclerAdapter, which shows brand, a quantity stepper, price and a checkbox for each item.
 * It shows a single no-goods row for an empty list and for items with quantity at or below zero.
 * Quantity changes and check toggles go to the outer NumberChangeListener and ItemCheckedListener,
 * which child adapters copy when created, so both setters should be called before child views are
 * built.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.passport.InStandard;
import com.caldevik.bp.api_model.passport.InquiryOrderItem;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class ExpInquiryDetailsNormalAdapter extends BaseExpandableListAdapter {
    /**
     * A null list counts as empty in getGroupCount, but getGroupView and getChildView index it
     * directly, so positions must come from the current list.
     */
    private List<InStandard> inStandards;
    private Context context;
    /**
     * This listener is handed to each ChildRecyclerAdapter when it is created, so later changes do
     * not reach adapters already cached on an InStandard.
     */
    NumberChangeListener numberChangeListener;
    ItemCheckedListener itemCheckedListener;
    /**
     * Used both to trigger the first expansion and to read the expand state that picks the arrow
     * icon.
     */
    ExpandableListView expandableListView;

    public ExpInquiryDetailsNormalAdapter(Context context, ExpandableListView elvMenuContent, List<InStandard> inStandards) {
        this.context = context;
        this.expandableListView = elvMenuContent;
        this.inStandards = inStandards;
    }

    @Override
    public int getGroupCount() {
        // A null list and an empty list both give zero groups.
        return (inStandards == null || inStandards.isEmpty()) ? 0 : inStandards.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child row, the nested RecyclerView, however many items it holds, so
        // an empty group still shows one child containing the no-goods row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child objects are not exposed: the views read inStandards by position instead,
        // every id is zero and hasStableIds is false.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        // Rows are recycled: a fresh view gets a new holder stored in its tag, and a reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_exp_inquiry_details_normal_parent, null);
            parentViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        final InStandard inStandard = inStandards.get(groupPosition);

        // Expand the group automatically the first time it is shown
        if (inStandard.isFirst) {
            // Clearing the flag before scheduling keeps the auto-expand to one time per
            // InStandard, even though getGroupView runs again on every redraw.
            inStandard.isFirst = false;
            // The expand is posted with a delay of 20 instead of being made inside this call, so
            // it runs after getGroupView has returned its view.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    expandableListView.expandGroup(groupPosition, true);
                }
            }, 20);
        }

        // The icon is set on every call because a recycled view may still show the arrow of
        // another group.
        if (expandableListView.isGroupExpanded(groupPosition)) {
            parentViewHolder.imgRightIndicator.setImageResource(R.drawable.upper);
        } else {
            parentViewHolder.imgRightIndicator.setImageResource(R.drawable.lower);
        }


        parentViewHolder.tvProductName.setText(StringUtils.toString(inStandard.standardname));
        parentViewHolder.tvNeedNum.setText(StringUtils.toString(inStandard.neednum));

        return convertView;
    }

    public class ParentViewHolder {
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvNeedNum)
        TextView tvNeedNum;
        @BindView(R.id.imgRightIndicator)
        ImageView imgRightIndicator;

        public ParentViewHolder(View viewItem) {
            ButterKnife.bind(this, viewItem);
        }
    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_exp_inquiry_details_normal_child, null);
            childHolder = new ChildHolder(convertView);
            // The layout manager is set only when the view is first inflated, and reused child
            // views keep it.
            childHolder.rcvChild.setLayoutManager(new LinearLayoutManager(context));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        List<InquiryOrderItem> list = inStandards.get(groupPosition).list;

        // For a null or empty list a new adapter is built on each call; its getItemCount of 1 and
        // view type -1 produce one no-goods row.
        if (list == null || list.isEmpty()) {
            childHolder.rcvChild.setAdapter(null);
            ChildRecyclerAdapter childAdapter = new ChildRecyclerAdapter(list);
            childAdapter.setOnNumberChangerListener(numberChangeListener);
            childAdapter.setOnItemCheckedListener(itemCheckedListener);
            childHolder.rcvChild.setAdapter(childAdapter);
        } else {
            // Non-empty groups use the adapter cached on the InStandard when there is one,
            // otherwise a new one. Either way it is notified, so the rows show the current item
            // data.
            ChildRecyclerAdapter childAdapter = inStandards.get(groupPosition).childAdapter;
            if (childAdapter == null) {
                childAdapter = new ChildRecyclerAdapter(list);
                childAdapter.setOnNumberChangerListener(numberChangeListener);
                childAdapter.setOnItemCheckedListener(itemCheckedListener);
            }
            childHolder.rcvChild.setAdapter(childAdapter);
            childAdapter.notifyDataSetChanged();
        }

        return convertView;
    }


    public class ChildHolder {
        @BindView(R.id.rcvChild)
        MyRecyclerView rcvChild;

        public ChildHolder(View viewItem) {
            ButterKnife.bind(this, viewItem);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable at list level; taps are handled by the views inside the
        // nested RecyclerView.
        return false;
    }


    public interface NumberChangeListener {
        /**
         * The child adapter is passed along so the receiver can reach the list that shows the
         * changed item.
         */
        void onNumberChangerListener(InquiryOrderItem item, int number, ChildRecyclerAdapter childAdapter);
    }

    public interface ItemCheckedListener {
        /**
         * ischeck is 1 for checked and 0 for unchecked, the same encoding onBindViewHolder reads
         * from item.ischeck.
         */
        void OnItemCheckedListener(InquiryOrderItem item, int ischeck, ChildRecyclerAdapter childAdapter);
    }

    public void setOnNumberChangerListener(NumberChangeListener onNumberChangerListener) {
        this.numberChangeListener = onNumberChangerListener;
    }

    public void setOnItemCheckedListener(ItemCheckedListener onItemCheckedListener) {
        this.itemCheckedListener = onItemCheckedListener;
    }

    public class ChildRecyclerAdapter extends BaseClickableAdapter<ChildRecyclerAdapter.AdapterViewHolder> {
        /**
         * May be null or empty; getItemViewType and getItemCount both map that case to a single
         * no-goods row.
         */
        List<InquiryOrderItem> items;
        NumberChangeListener numberChangeListener;
        ExpInquiryDetailsNormalAdapter.ItemCheckedListener itemCheckedListener;

        public ChildRecyclerAdapter(List<InquiryOrderItem> items) {
            this.items = items;
        }

        // View type -1 marks the "no goods" row
        @Override
        public int getItemViewType(int position) {
            // Example: items with quantities 3 and 0 give the base type for row 0 and -1 for row
            // 1, so only the first row gets the full layout.
            if (items == null || items.isEmpty()) {
                return -1;
            }
            if (items.get(position).quantity <= 0) {
                return -1;
            } else {
                return super.getItemViewType(position);

            }
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return View.inflate(context, R.layout.item_exp_inquiry_details_normal_recyle_item_no_goods, null);
            }
            return View.inflate(context, R.layout.item_exp_inquiry_details_normal_recyle_item, null);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(final View realContentView, int viewType) {
            final AdapterViewHolder adapterViewHolder = new AdapterViewHolder(realContentView);

            // Holders for the no-goods layout are never bound, so their view fields stay null and
            // onBindViewHolder must not touch them.
            if (viewType != -1) {
                adapterViewHolder.bindButterKnife();
                // A tap on the surrounding frame calls performClick on the checkbox, which toggles
                // it and runs the click listener set in onBindViewHolder.
                adapterViewHolder.flChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapterViewHolder.cbChecked.performClick();
                    }
                });
            }
            return adapterViewHolder;
        }


        @Override
        public int getItemCount() {
            // Returns 1 for a null or empty list, so the single placeholder row still appears.
            return (items == null || items.isEmpty()) ? 1 : items.size();
        }

        @Override
        public void onBindViewHolder(final AdapterViewHolder holder, int position) {
            // Type -1 rows have no bound views, so binding stops here.
            if (getItemViewType(position) == -1) {
                return;
            }

            final InquiryOrderItem item = items.get(position);
            holder.tvBrand.setText(StringUtils.toString(item.GoodsBrand));
            holder.cbChecked.setChecked(item.ischeck == 1);
            holder.numberView.setNeedConfirm(true);
            holder.numberView.setViewNum(item.quantity);
            // Listeners are replaced on every bind because a recycled holder must report the item
            // now at its position, captured here as item.
            holder.numberView.setOnNumberChangerListener(new NumberView.OnNumberChangerListener() {
                @Override
                public void onNumberChangerListener(int number, int oldNumber) {
                    Logger.e("newNumber" + number + "oldNumber" + oldNumber);

                    // Only real changes reach the outer listener; for example, new 2 with old 2 is
                    // ignored.
                    if (number != oldNumber && numberChangeListener != null) {
                        numberChangeListener.onNumberChangerListener(item, number, ChildRecyclerAdapter.this);
                    }
                }
            });

            if (item.quantity <= 0) {
                holder.numberView.setEnabled(false);
                holder.cbChecked.setVisibility(View.GONE);
                holder.tvMoneyMark.setVisibility(View.GONE);
                holder.tvMoney.setText("无货");

            } else {
                holder.numberView.setEnabled(true);
                holder.cbChecked.setVisibility(View.VISIBLE);

                // A positive memberprice shows the money mark and the formatted price. Zero or a
                // negative value hides the mark with INVISIBLE, which keeps its space, and shows a
                // placeholder text instead of a price.
                if (item.memberprice > 0) {
                    holder.tvMoneyMark.setVisibility(View.VISIBLE);
                    holder.tvMoney.setText(StringUtils.toMoney(item.memberprice));
                } else {
                    holder.tvMoneyMark.setVisibility(View.INVISIBLE);
                    holder.tvMoney.setText("待报价");
                }
            }

            // When onClick runs the checkbox has already toggled, so isChecked gives the new
            // state, sent as 1 or 0. An unpriced item is forced back to unchecked with a toast,
            // and the listener is not called.
            holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.memberprice <= 0) {
                        ToastUtils.show("此商品未报价,不能选择");
                        holder.cbChecked.setChecked(false);
                    } else if (itemCheckedListener != null) {
                        itemCheckedListener.OnItemCheckedListener(item, holder.cbChecked.isChecked() ? 1 : 0, ChildRecyclerAdapter.this);
                    }
                }
            });
        }

        public void setOnNumberChangerListener(NumberChangeListener onNumberChangerListener) {
            this.numberChangeListener = onNumberChangerListener;
        }

        public void setOnItemCheckedListener(ExpInquiryDetailsNormalAdapter.ItemCheckedListener onItemCheckedListener) {
            this.itemCheckedListener = onItemCheckedListener;
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.cbChecked)
            CheckBox cbChecked;
            @BindView(R.id.flChecked)
            FrameLayout flChecked;
            @BindView(R.id.tvBrand)
            TextView tvBrand;
            @BindView(R.id.numberView)
            NumberView numberView;
            @BindView(R.id.tvMoneyMark)
            TextView tvMoneyMark;
            @BindView(R.id.tvMoney)
            TextView tvMoney;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Binding is kept out of the constructor so that a holder can also be built for the
             * no-goods layout without looking up these views.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
