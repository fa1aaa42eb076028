/*
 * Shows a list of titled groups, each with its own text lines, as an ExpandableListView placed as
 * the single fixed content of a recycler view. onCreateView builds and caches the view tree and
 * finds the recycler. setAdapter can only run after that, because it uses the recycler. setAdapter
 * inflates the expandable layout, gives it a WayExpandableAdapter over the supplied
 * StringAndObject list, and schedules a pass that opens every group. The adapter takes each
 * group's title from text and its children from list. It draws the group arrow and divider from
 * the expanded state held by the fragment's expandableList field.
 */
package com.caldevik.bp.fragment.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.FixedContentAdapter;
import com.caldevik.bp.api_model.index.StringAndObject;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MyRecyclerView;

public class VipLevelUpWayFragment extends BaseFragment {
    /**
     * Root view built on the first onCreateView and returned unchanged on every later call.
     */
    View contentView;
    /**
     * Recycler found by id swipe_target; it stays null until onCreateView has run.
     */
    MyRecyclerView recyclerView;
    /**
     * Assigned in setAdapter before the adapter is attached, because getGroupView reads its
     * expanded state while drawing headers.
     */
    ExpandableListView expandableList;
    /**
     * Filled by loadItems with three GroupItem entries of four detail strings each.
     */
    List<GroupItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is inflated once per fragment instance, so the recycler lookup and initView
        // also run only once.
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.common_refresh_recycler_view, null);
            recyclerView = contentView.findViewById(R.id.swipe_target);
            initView();
        }
        return contentView;
    }

    private void initView() {
    }

    /**
     * Appends three groups to items without clearing the list first, so a second call leaves six
     * entries.
     */
    private void loadItems() {
        GroupItem groupItem1 = new GroupItem();
        groupItem1.title = "1.增加购买额度";
        groupItem1.details = new ArrayList<>();
        groupItem1.details.add("增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度");
        groupItem1.details.add("增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度");
        groupItem1.details.add("增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度");
        groupItem1.details.add("增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度增加购买额度");
        items.add(groupItem1);

        GroupItem groupItem2 = new GroupItem();
        groupItem2.title = "2.增加信誉额度";
        groupItem2.details = new ArrayList<>();
        groupItem2.details.add("增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度");
        groupItem2.details.add("增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度");
        groupItem2.details.add("增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度");
        groupItem2.details.add("增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度增加信誉额度");
        items.add(groupItem2);

        GroupItem groupItem3 = new GroupItem();
        groupItem3.title = "3.没有恶意退货货";
        groupItem3.details = new ArrayList<>();
        groupItem3.details.add("没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货");
        groupItem3.details.add("没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货");
        groupItem3.details.add("没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货");
        groupItem3.details.add("没有恶意退货货没有恶意退货货没有恶意退货货没有恶意退货货");
        items.add(groupItem3);
    }

    /**
     * A null list is accepted: getGroupCount then reports 0 and the expand pass skips its loop.
     * Each call inflates a fresh expandable layout and replaces the recycler's adapter.
     */
    public void setAdapter(List<StringAndObject> viplevelup) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View expandbleLayout = View.inflate(getContext(), R.layout.fragment_content_vip_level_up_way, null);
        expandableList = expandbleLayout.findViewById(R.id.expList);
        expandableList.setAdapter(new WayExpandableAdapter(getActivity(), viplevelup));
        // The whole inflated layout, holding the expandable list, is handed to FixedContentAdapter
        // as the recycler's content.
        FixedContentAdapter fixedContentAdapter = new FixedContentAdapter(expandbleLayout);
        recyclerView.setAdapter(fixedContentAdapter);

        // Expand every group once the list has been laid out
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop bound matches getGroupCount, so for a list of 3 groups indices 0 to 2
                // are opened. The isGroupExpanded check skips groups that are already open.
                if (viplevelup != null) {
                    for (int i = 0; i < viplevelup.size(); i++) {
                        if (!expandableList.isGroupExpanded(i)) {
                            expandableList.expandGroup(i);
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so every count and row is read
     * straight from it.
     */
    private class WayExpandableAdapter extends BaseExpandableListAdapter{

        private Context context;
        private List<StringAndObject> groups;

        public WayExpandableAdapter(Context activity, List<StringAndObject> groups) {
            this.context = activity;
            this.groups = groups;
        }


        @Override
        public int getGroupCount() {
            // A null or empty list both give 0 groups.
            return groups != null && !groups.isEmpty() ? groups.size() : 0;
        }

        @Override
        public int getChildrenCount(int i) {
            // i must be below getGroupCount. A null entry, or one whose list is null or empty,
            // reports 0 children, so getChildView is never asked for it.
            StringAndObject item = groups.get(i);
            return item != null && item.list != null && !item.list.isEmpty() ? item.list.size() : 0;
        }

        /**
         * getGroupView and getChildView read groups directly and never go through these lookups or
         * ids.
         */
        @Override
        public Object getGroup(int i) {
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Rows are reused through convertView, with their views cached in a GroupViewHolder stored
         * as the tag.
         */
        @Override
        public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = View.inflate(context, R.layout.item_vip_level_up_way_title, null);
                groupViewHolder.title = convertView.findViewById(R.id.tvName);
                groupViewHolder.indicator = convertView.findViewById(R.id.imgRightIndicator);
                groupViewHolder.split = convertView.findViewById(R.id.split);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            groupViewHolder.title.setText(StringUtils.toString(groups.get(i).text));
            // An open group shows the upper arrow and hides its divider. A closed one shows the
            // lower arrow and keeps the divider visible. The state comes from expandableList, not
            // from the b argument.
            if (expandableList.isGroupExpanded(i)) {
                groupViewHolder.indicator.setImageResource(R.drawable.upper);
                groupViewHolder.split.setVisibility(View.INVISIBLE);
            } else {
                groupViewHolder.indicator.setImageResource(R.drawable.lower);
                groupViewHolder.split.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Each child shows one string from its group's list. Only the last child of a group shows
         * its divider line.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.item_vip_level_up_way_content, null);
                childViewHolder.title = convertView.findViewById(R.id.tvName);
                childViewHolder.splitLine = convertView.findViewById(R.id.split);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Safe to index because getChildrenCount returns a nonzero count only when this
            // group's list is non-null.
            childViewHolder.title.setText(StringUtils.toString(groups.get(groupPosition).list.get(childPosition)));

            // For a group of 3 children, position 2 gets VISIBLE and positions 0 and 1 get GONE.
            // Both branches set the value because recycled rows keep their old visibility.
            if (childPosition == groups.get(groupPosition).list.size() - 1) {
                childViewHolder.splitLine.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.splitLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }


        /**
         * Caches the group row's views so a reused row skips findViewById.
         */
        private class GroupViewHolder {
            TextView title;
            ImageView indicator;
            View split;
        }

        private class ChildViewHolder {
            TextView title;
            View splitLine;
        }
    }

    /**
     * Plain holder of a title and its detail lines, filled only by loadItems.
     */
    private class GroupItem {
        String title;
        List<String> details;
    }
}
