/*
 * Shows VIP levels and their permissions as a table in a recycler view: one fixed header row, then
 * one row per StringAndObject. onCreateView inflates the layout once, binds swipeTarget with
 * ButterKnife and sets a vertical linear layout manager. setAdapter then installs a
 * PermissionAdapter over the supplied list. The adapter is offset by one: position 0 is the
 * header, with icons and fixed labels. Position n is items[n-1], with its level text and its
 * permission lines joined by newlines. The header and the data rows use different bottom-line
 * styles.
 */
package com.caldevik.bp.fragment.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.StringAndObject;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class VipPermissionFragment extends BaseFragment {
    /**
     * Cached root; every onCreateView after the first returns this same tree.
     */
    View contentView;

    /**
     * Assigned by the generated VipPermissionFragment_ViewBinding when ButterKnife.bind runs.
     */
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;

    /**
     * Filled only by loadPermissions; the adapter reads its own StringAndObject list instead.
     */
    private List<PermissionItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.common_refresh_recycler_view, null);
            // Binding has to come before setupLayoutManager, because swipeTarget is null until it
            // is bound.
            ButterKnife.bind(this, contentView);
            setupLayoutManager();
        }

        return contentView;
    }

    private void setupLayoutManager() {
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Requires onCreateView to have run. A null or empty list still shows the header row alone.
     */
    public void setAdapter(List<StringAndObject> vipleveldesc) {
        PermissionAdapter permissionAdapter = new PermissionAdapter(getContext(), vipleveldesc);
        swipeTarget.setAdapter(permissionAdapter);
    }

    /**
     * Appends a header-style entry plus two level entries; each call adds three more.
     */
    private void loadPermissions() {
        PermissionItem levelItem = new PermissionItem();
        levelItem.levelText = "等级";
        levelItem.levelIconRes = R.mipmap.vip_crown;
        levelItem.permissionText = "权限";
        levelItem.permissionIconRes = R.mipmap.vip_medal;
        items.add(levelItem);

        PermissionItem vip1 = new PermissionItem();
        vip1.levelText = "VIP1";
        vip1.permissionText = "享受1%折扣\n指定商品购物满5000包邮\n每月2次抽奖机会";
        items.add(vip1);

        PermissionItem vip2 = new PermissionItem();
        vip2.levelText = "VIP2";
        vip2.permissionText = "享受2%折扣\n指定商品购物满2000包邮\n每月5次抽奖机会";
        items.add(vip2);
    }

    /**
     * Rows are split into two steps, with views inflated in onCreateContentView and holders built
     * in onCompatCreateViewHolder, both hooks of BaseClickableAdapter.
     */
    private class PermissionAdapter extends BaseClickableAdapter<PermissionAdapter.PermissionViewHolder> {
        static final int VIEW_TYPE_PERMISSION = 1;
        Context context;
        List<StringAndObject> items;

        public PermissionAdapter(Context context, List<StringAndObject> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(context, R.layout.item_vip_permission_list, null);
        }

        @Override
        public PermissionViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            PermissionViewHolder holder = new PermissionViewHolder(realContentView);
            holder.levelIcon = realContentView.findViewById(R.id.imgLevelIcon);
            holder.permissionIcon = realContentView.findViewById(R.id.imgPermissionIcon);
            holder.levelText = realContentView.findViewById(R.id.tvLevelText);
            holder.permissionText = realContentView.findViewById(R.id.tvPermissionText);
            holder.bottomLine = realContentView.findViewById(R.id.bottomSplitLine);
            return holder;
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            // Each branch sets icon visibility and text, since a recycled holder may last have
            // shown the other kind of row.
            if (position == 0) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.permissionIcon.setVisibility(View.VISIBLE);
                holder.levelIcon.setBackgroundResource(R.mipmap.vip_crown);
                holder.permissionIcon.setBackgroundResource(R.mipmap.vip_medal);
                holder.levelText.setText("等级");
                holder.permissionText.setText("权限");
            } else {
                holder.levelIcon.setVisibility(View.INVISIBLE);
                holder.permissionIcon.setVisibility(View.INVISIBLE);
                // Data rows are shifted by the header, so position 1 reads items[0] and position 3
                // reads items[2].
                StringAndObject item = items.get(position - 1);
                holder.levelText.setText(StringUtils.toString(item.text));
                // Builds the permission text line by line. For a list of "a", "b", "c" the result
                // is "a\nb\nc". The separator is added only once permission is non-empty, so a
                // leading empty entry adds no blank line.
                String permission = "";
                for (String p:item.list) {
                    if (!TextUtils.isEmpty(permission)) {
                        permission += "\n";
                    }
                    permission += p;
                }
                holder.permissionText.setText(StringUtils.toString(permission));
            }

            // Every bind sets the line's background and fresh layout params: a dp_2 tall drawable
            // for the header, and a split_line_small_height bar in a solid color for data rows.
            // This stops a recycled row from keeping the other style.
            if (position == 0) {
                holder.bottomLine.setBackgroundResource(R.drawable.bg_shape_imaginary_horizontal_line_gray);
                holder.bottomLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VipPermissionFragment.this.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_2)));
            } else {
                holder.bottomLine.setBackgroundResource(R.color.bgSplitLine_0xefefef);
                holder.bottomLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VipPermissionFragment.this.getContext().getResources().getDimensionPixelOffset(R.dimen.split_line_small_height)));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // With 3 items the count is 4: one header plus three data rows. A null or empty list
            // gives 1.
            return items != null && !items.isEmpty() ? items.size() + 1 : 1; // 多加一个Title
        }

        /**
         * Fields are filled once in onCompatCreateViewHolder and then reused on every bind.
         */
        public class PermissionViewHolder extends RecyclerView.ViewHolder {
            ImageView levelIcon;
            ImageView permissionIcon;
            TextView levelText;
            TextView permissionText;
            View bottomLine;

            public PermissionViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Plain holder of level and permission labels and icon resource ids, filled only by
     * loadPermissions.
     */
    private class PermissionItem {
        int levelIconRes;
        String levelText;
        int permissionIconRes;
        String permissionText;
    }
}
