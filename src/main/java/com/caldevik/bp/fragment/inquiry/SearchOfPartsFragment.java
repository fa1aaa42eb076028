/*
 * Shows a list of product properties in a vertical recycler, one row per entry with its text and
 * an arrow, and reports row taps to a listener set from outside. The list arrives through the
 * arguments bundle: newInstance stores it, onCreate reads it back, and onCreateView inflates the
 * layout once and then builds a fresh adapter over the list on each call. With a null or empty
 * list the adapter shows a single hint row, and tapping it finishes the host activity.
 */
package com.caldevik.bp.fragment.inquiry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class SearchOfPartsFragment extends BaseFragment {
    /**
     * The one key shared by newInstance, which writes the list, and onCreate, which reads it.
     */
    public static final String PROPERTIES_ARG_KEY = "BUNDLE_SERIALIZABLE_PRODUCTPROPERTIES";
    /**
     * Cached after the first inflation, so repeated onCreateView calls reuse the same view tree
     * and bindings.
     */
    View rootView;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    ItemAdapter adapter;
    List<ProductProperties> properties;

    /**
     * The list is stored by casting it to Serializable, so the caller must pass a serializable
     * List implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static SearchOfPartsFragment newInstance(List<ProductProperties> properties) {
        SearchOfPartsFragment fragment = new SearchOfPartsFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROPERTIES_ARG_KEY, (Serializable) properties);
        fragment.setArguments(args);
        return fragment;
    }

    public void onFirstUserVisible() {
        // Each call installs a new adapter and layout manager, replacing any from an earlier call.
        swipeTarget.setVisibility(View.INVISIBLE);
        adapter = new ItemAdapter(properties);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeTarget.setAdapter(adapter);
        // The cast in the delayed task holds because a LinearLayoutManager was set just above.
        final RecyclerView.LayoutManager layoutManager = swipeTarget.getLayoutManager();
        // Scroll to the top after layout, then reveal the list
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                swipeTarget.setVisibility(View.VISIBLE);
            }
        }, 1L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the same list the adapter reads, or null when no arguments were supplied.
     */
    public List<ProductProperties> getProperties() {
        return properties;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when arguments are absent; the adapter then shows only the hint row.
            properties = (List<ProductProperties>) args.getSerializable(PROPERTIES_ARG_KEY);
            d("size " + properties.size());
        } else {
            w("args is null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        onFirstUserVisible();
        return rootView;
    }

    private void initView() {
        // The null check makes inflation and binding happen once per fragment instance.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.common_refresh_recycler_view, null);
            ButterKnife.bind(this, rootView);
            d("initView");
        }
    }

    public interface ItemClickListener {
        void onItemClick(ProductProperties item);
    }

    /**
     * Read at tap time, so it may be set before or after the list appears; while it is null, taps
     * on data rows do nothing.
     */
    ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public class ItemAdapter extends BaseClickableAdapter<ItemAdapter.AdapterViewHolder> {

        /**
         * May be null; getItemCount and onBindViewHolder treat null like an empty list.
         */
        List<ProductProperties> items;

        public ItemAdapter(List<ProductProperties> choiceItem) {
            items = choiceItem;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(getContext(), R.layout.item_search_result_parts_fragment_list, null);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AdapterViewHolder viewHolder = new AdapterViewHolder(realContentView);
            // Binding must happen here, before onBindViewHolder reads tvName and imgArrows.
            viewHolder.bindButterKnife();
            return viewHolder;
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.imgArrows)
            ImageView imgArrows;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, final int position) {

            // Both branches set the text colour, click listener and arrow visibility, because
            // holders are recycled and one that last showed the hint must be fully reset when
            // reused for a data row. For example, an empty list gives a count of 1, so position 0
            // takes this branch.
            if (items == null || items.isEmpty() || position == items.size()) {
                // No results: show a hint row that closes the screen when tapped
                holder.tvName.setText("找不到想要的内容，试试云途智能搜索吧！");
                holder.tvName.setTextColor(getResources().getColor(R.color.txtHint));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                holder.imgArrows.setVisibility(View.INVISIBLE);
            } else {
                // The listener captures position from this bind, so a tap reports the item at that
                // index when the row was bound.
                holder.tvName.setText(items.get(position).text);
                holder.tvName.setTextColor(getResources().getColor(R.color.txtCommon));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) itemClickListener.onItemClick(items.get(position));
                    }
                });
                holder.imgArrows.setVisibility(View.VISIBLE);
            }
        }

        /**
         * With three items the count is 3, and positions 0 to 2 each show one item's text.
         */
        @Override
        public int getItemCount() {
            // A null or empty list gives one row for the no-results hint.
            return items == null || items.isEmpty() ? 1 : items.size();
        }
    }

}
