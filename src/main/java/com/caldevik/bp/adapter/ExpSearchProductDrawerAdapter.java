/*
 * Drives a drawer ExpandableListView of product properties: each ProductProperties entry is a
 * group header, and a group with a non-empty childs list gets one child row holding a three-column
 * grid of those childs as options. Headers take their text, top separator and up/down arrow from
 * the list and from elvMenuContent's expanded state. A tap in the grid flips that child's ischeck,
 * clears its siblings, then either calls the registered listener or redraws the grid. Selection
 * lives in the shared ProductProperties objects, so every rebuilt grid shows the current choice.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.utils.StringUtils;

import java.util.List;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class ExpSearchProductDrawerAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Queried only in getGroupView to choose the arrow image.
     */
    ExpandableListView elvMenuContent;
    /**
     * Held by reference; taps change ischeck on these objects in place.
     */
    private List<ProductProperties> productPropertiesList;//数据源

    public ExpSearchProductDrawerAdapter(Context context, ExpandableListView elvMenuContent, List<ProductProperties> productpropertieslist) {
        this.context = context;
        this.elvMenuContent = elvMenuContent;
        this.productPropertiesList = productpropertieslist;

    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives no groups, so the position-based lookups below are never
        // asked for.
        return productPropertiesList != null && !productPropertiesList.isEmpty() ? productPropertiesList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ProductProperties productProperties = productPropertiesList.get(groupPosition);
        // Always 0 or 1: a group with seven childs still reports one child row, because that row
        // shows all seven in its grid.
        return productProperties != null && productProperties.childs != null && !productProperties.childs.isEmpty() ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        // A recycled header view carries its ParentViewHolder in the tag, set only when the view
        // is first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_drawer_exp_search_result_product_parent, null);
            parentViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        ProductProperties productProperties = productPropertiesList.get(groupPosition);
        // The first group hides its top separator, so separators only appear between headers.
        if (groupPosition == 0) {
            parentViewHolder.topSplit.setVisibility(View.GONE);
        } else {
            parentViewHolder.topSplit.setVisibility(View.VISIBLE);
        }
        parentViewHolder.tvText.setText(StringUtils.toString(productProperties.text));
        // The arrow follows elvMenuContent's own expanded state for this group: up when open, down
        // when closed.
        if (elvMenuContent.isGroupExpanded(groupPosition)) {
            parentViewHolder.imgRightIndicator.setImageResource(R.drawable.upper);
        } else {
            parentViewHolder.imgRightIndicator.setImageResource(R.drawable.lower);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_drawer_exp_search_result_product_child, null);
            childHolder = new ChildHolder(convertView);
            // The layout manager is attached only on inflate; recycled child views keep their
            // three-column grid, so seven options lay out as rows of 3, 3 and 1.
            childHolder.rcvChild.setLayoutManager(new GridLayoutManager(context, 3));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        ProductProperties productProperties = productPropertiesList.get(groupPosition);
        List<ProductProperties> childs = productProperties.childs;
        // A fresh adapter on every call rebinds the grid to this group's childs and their current
        // ischeck flags.
        childHolder.rcvChild.setAdapter(new ChildRecyclerAdapter(productProperties, childs));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable; option taps are caught by each grid item's own
        // click listener.
        return false;
    }

    /**
     * Keeps the group alongside its childs so the listener learns which group changed.
     */
    public class ChildRecyclerAdapter extends BaseClickableAdapter<ChildRecyclerAdapter.AdapterViewHolder> {
        List<ProductProperties> childList;
        ProductProperties groupProperties;

        public ChildRecyclerAdapter(ProductProperties productProperties, List<ProductProperties> childs) {
            this.groupProperties = productProperties;
            this.childList = childs;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(context, R.layout.item_drawer_exp_search_result_product_recycle_item_child, null);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AdapterViewHolder adapterViewHolder = new AdapterViewHolder(realContentView);
            // ButterKnife must fill the fields here, before onBindViewHolder reads them.
            adapterViewHolder.bindButterKnife();
            return adapterViewHolder;
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, int position) {

            final ProductProperties productProperties = childList.get(position);
            holder.tvText.setText(StringUtils.toString(productProperties.text));
            // A checked option gets the orange outline, visible small image and orange text; an
            // unchecked one gets the dark gray outline, hidden image and common text colour.
            if (productProperties.ischeck) {
                holder.rlBackground.setBackgroundResource(R.drawable.bg_shape_outlined_rectangle_orange);
                holder.imgSmallImage.setVisibility(View.VISIBLE);
                holder.tvText.setTextColor(context.getResources().getColor(R.color.txtOrange));
            } else {
                holder.rlBackground.setBackgroundResource(R.drawable.bg_shape_outlined_rectangle_dark_gray);
                holder.imgSmallImage.setVisibility(View.GONE);
                holder.tvText.setTextColor(context.getResources().getColor(R.color.txtCommon));

            }
            // The listener is reset on every bind and captures this position's ProductProperties,
            // so a recycled row acts on the option it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //改变数据源里数据的状态
                    productProperties.ischeck = !productProperties.ischeck;
                    // Clearing siblings after the toggle keeps at most one option checked; with A
                    // checked, tapping B leaves B true and A false, and tapping B again leaves
                    // none checked.
                    clearOtherSelections(productProperties, childList);
                    // When a listener is set this adapter does not redraw; the listener gets the
                    // group, all its childs and the tapped child, with flags already updated.
                    if (onItemCheckedChangeListener != null) {
                        onItemCheckedChangeListener.isChecked(groupProperties, childList, productProperties);
                    } else {
                        //刷新界面
                        ChildRecyclerAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * 清除掉其他的选中状态
         */
        private void clearOtherSelections(ProductProperties productProperties, List<ProductProperties> childs) {
            // Siblings are skipped by identity, so only the tapped object keeps its flag; an equal
            // but separate object would still be cleared.
            for (ProductProperties temp : childs) {
                if (productProperties == temp) continue;
                temp.ischeck = false;
            }
        }

        @Override
        public int getItemCount() {
            return childList != null && !childList.isEmpty() ? childList.size() : 0;
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imgSmallImage)
            ImageView imgSmallImage;
            @BindView(R.id.tvText)
            TextView tvText;
            @BindView(R.id.rlBackground)
            RelativeLayout rlBackground;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }


    public class ChildHolder {
        @BindView(R.id.rcvChild)
        MyRecyclerView rcvChild;

        public ChildHolder(View viewItem) {
            // ButterKnife.bind fills rcvChild from the child row view right in the constructor.
            ButterKnife.bind(this, viewItem);
        }
    }

    public class ParentViewHolder {
        @BindView(R.id.topSplit)
        LinearLayout topSplit;
        @BindView(R.id.tvText)
        TextView tvText;
        @BindView(R.id.imgRightIndicator)
        ImageView imgRightIndicator;

        public ParentViewHolder(View viewItem) {
            ButterKnife.bind(this, viewItem);
        }
    }

    /**
     * Null until setOnItemCheckedChangeListener is called; it is read on every tap, so a listener
     * set later still applies to grids already shown.
     */
    OnItemCheckedChangeListener onItemCheckedChangeListener;

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    public interface OnItemCheckedChangeListener {
        /**
         * Called after a tap with the group, the full childs list and the tapped child, whose
         * ischeck already holds the new value while its siblings are unchecked.
         */
        void isChecked(ProductProperties groupProductProperties, List<ProductProperties> allChilds, ProductProperties checkSubProductProperties);
    }
}
