/*
 * Shows one inquiry order read only: its number, status, an optional reason row, the car icon and
 * model, and a list of the asked-for items with brand and quantity. newFragment puts the detail in
 * the arguments as a Serializable, onCreate reads it back, and the views are filled once, when the
 * root view is first inflated. The root view is then cached and returned again by later
 * onCreateView calls. A pull does no loading here: it stops the spinner and calls the host's
 * ReloadListener. The button opens the search screen.
 */
package com.caldevik.bp.fragment.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SearchNavigationActivity;
import com.caldevik.bp.api_model.passport.InquiryOrderDetail;
import com.caldevik.bp.api_model.passport.InquiryOrderItem;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MyRecyclerView;

/**
 * Detail of an inquiry that is not quoted (waiting, or no longer valid): the order, the car and
 * the items asked for, read only. A pull reloads through the host; "再次询价" goes to add parts.
 */
public class InquiryDetailsOtherFragment extends BaseFragment {
    @BindView(R.id.rcvContent)
    MyRecyclerView rcvContent;
    @BindView(R.id.btnInquiryAgain)
    Button btnInquiryAgain;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;

    /**
     * Cached root view. onCreateView inflates it and fills it only while this is null, so a view
     * created again shows the same views and data.
     */
    View rootView;
    /**
     * Set by the host through setOnReloadListener. When it is null, a pull only stops the spinner.
     */
    ReloadListener reloadListener;
    InquiryOrderDetail orderDetail;

    private static final String ARG_INQUIRY_ORDER_DETAIL = "BUNDLE_INQUIRY_ORDER_DETAIL";

    /**
     * The detail is kept in the arguments, so it comes back when the fragment is rebuilt, and it
     * must be Serializable.
     */
    public static InquiryDetailsOtherFragment newFragment(InquiryOrderDetail inquiryOrderDetail) {
        InquiryDetailsOtherFragment fragment = new InquiryDetailsOtherFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INQUIRY_ORDER_DETAIL, inquiryOrderDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when no arguments were set. bindOrderDetail then returns at once, and the
            // views keep their layout defaults.
            orderDetail = (InquiryOrderDetail) args.get(ARG_INQUIRY_ORDER_DETAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.fragment_conten_inquiry_details_other, null);
            ButterKnife.bind(this, rootView);
            swipeLoad.setLoadMoreEnabled(false);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner stops at once because this fragment does not load anything
                    // itself; any reload is left to the listener.
                    swipeLoad.setRefreshing(false);
                    if (reloadListener != null) {
                        reloadListener.onReloadListener();
                    }
                }
            });
            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            // This runs only on the first inflation. A later call with the cached root skips it,
            // so the screen keeps the data orderDetail held at that time.
            bindOrderDetail(orderDetail);
        }
        // This binds again on every call, including the cached-root path, so the @BindView fields
        // always point into rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void bindOrderDetail(InquiryOrderDetail detail) {
        if (detail == null) {
            return;
        }
        tvOrderId.setText(StringUtils.toString(detail.ordernum));
        tvStatus.setText(StringUtils.toString(detail.orderstatus));
        // The remark row is shown only when reason is non-empty. Otherwise it is set to GONE and
        // takes no space.
        if (!TextUtils.isEmpty(detail.reason)) {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(StringUtils.toString(detail.reason));
        } else {
            llRemark.setVisibility(View.GONE);
        }
        ImageLoader.load(detail.icon).into(imgCarIcon);
        tvCarInfo.setText(StringUtils.toString(detail.carmodels));
        // The items come ungrouped (itemlist) or per standard (list).
        final List<InquiryOrderItem> items = new ArrayList<>();
        // itemlist is used whenever it is non-null, even when it is empty. list is read only when
        // itemlist is null, and null standards or standards without items are skipped. For
        // example, itemlist null and two standards of 2 and 3 items give 5 rows.
        if (detail.itemlist != null) {
            items.addAll(detail.itemlist);
        } else if (detail.list != null) {
            for (com.caldevik.bp.api_model.passport.InStandard standard : detail.list) {
                if (standard != null && standard.list != null) {
                    items.addAll(standard.list);
                }
            }
        }
        // The adapter reads the local items list, which is filled once above and not changed
        // later, so no notify call follows.
        rcvContent.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(View.inflate(getContext(), R.layout.item_inquiry_details_other, null)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Row views are looked up by id on every bind, because the holder keeps no
                // references.
                InquiryOrderItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvProductName)).setText(StringUtils.toString(item.productname));
                ((TextView) holder.itemView.findViewById(R.id.tvBrand)).setText(StringUtils.toString(item.GoodsBrand));
                ((TextView) holder.itemView.findViewById(R.id.tvCount)).setText("x" + item.quantity);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /**
     * Replaces any earlier listener. It is read when the pull happens, so it can be set before or
     * after the view exists.
     */
    public void setOnReloadListener(ReloadListener onReloadListener) {
        reloadListener = onReloadListener;
    }

    /**
     * Starts the search screen as a new activity; this fragment stays on the back stack under it.
     */
    @OnClick(R.id.btnInquiryAgain)
    public void onClick() {
        startActivity(new Intent(getContext(), SearchNavigationActivity.class));
    }

    /**
     * Implemented by the host, which decides how to reload the inquiry when the user pulls down.
     */
    public interface ReloadListener {
        public void onReloadListener();
    }
}
