/*
 * Shows a full-screen, focusable popup holding a shadowed vertical list of simple items, each
 * rendered by its Text, and reports a tapped row as that item's Value and Text to a registered
 * listener. The constructor inflates the content, makes any touch on the root view dismiss the
 * popup, sizes the window, and builds the list once through setupList. The popup and its inner
 * adapter keep the same list reference, so in-place changes to that list show after
 * notifyDataSetChanged. The listener may be set after construction, because the click handler
 * reads the field at tap time.
 */
package com.caldevik.bp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldevik.bp.AbsSuperApplication;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.ListItemSimple;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * VIP品牌列表弹出窗口
 */

public class VipBrandPopup extends PopupWindow {
    private static final String TAG = "VipClassifyPopup";
    /**
     * Receives the Value and Text of a tapped item; while null, taps do nothing.
     */
    private BrandSelectListener listener;
    private Context context;
    /**
     * Same list object the adapter reads, so adapter positions index directly into it.
     */
    private List<ListItemSimple> items;
    private BrandAdapter adapter;
    RecyclerView recyclerView;

    public VipBrandPopup(Context context, List<ListItemSimple> item) {
        super(context);
        this.context = context;
        items = item;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_content_vip_brand, null);
        // Any touch reaching the root view dismisses the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rcvContent);
        // Semi-transparent black shadow (alpha 0x77) drawn around the list, offset 3 downward with
        // radius 3.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty().setShadowColor(0x77000000).setShadowDy(3).setShadowRadius(3),
                recyclerView);

        setContentView(view);
        // Matching the parent on both axes makes the transparent root fill the window, so touches
        // outside the list land on the dismissing root view.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Fully transparent background, so only the list and its shadow are visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Must come after recyclerView is assigned, since setupList attaches the adapter to it.
        setupList();
    }

    /**
     * On the first call, creates the adapter, wires the click handler and attaches a layout
     * manager and the adapter; on any later call, only redraws the existing rows.
     */
    private void setupList() {
        if (adapter == null) {
            adapter = new BrandAdapter(context, items);
            adapter.setOnItemClickListener(new BaseClickableAdapter.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    if (listener != null) {
                        // A null entry is logged and skipped rather than passed to the listener.
                        ListItemSimple commonResult = items.get(position);
                        if (commonResult == null) {
                            Log.w(TAG, "commonResult is null");
                        } else {
                            listener.onClick(items.get(position).Value, items.get(position).Text);
                            Log.d(TAG, "onItemClick: " + items.get(position).Value + " " + items.get(position).Text);
                        }
                    }
                }
            });
            // The layout manager is built from the application context, not the popup's context.
            recyclerView.setLayoutManager(new LinearLayoutManager(AbsSuperApplication.getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            Logger.w("notifyDataSetChanged");
        }
    }

    /**
     * Redraws rows after the shared list changes; does nothing if the adapter was never created.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(BrandSelectListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public interface BrandSelectListener {
        void onClick(String value, String text);
    }

    /**
     * Inflates one text row per item and shows its Text; click dispatch to rows comes from
     * BaseClickableAdapter through the listener set in setupList.
     */
    private class BrandAdapter extends BaseClickableAdapter<BrandAdapter.BrandViewHolder> {

        private Context context;
        private List<ListItemSimple> items;

        public BrandAdapter(Context context, List<ListItemSimple> item) {
            this.context = context;
            this.items = item;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root layout_ attributes of the row layout are not
            // applied.
            return View.inflate(context, R.layout.item_vip_product_list_text, null);
        }

        @Override
        public BrandAdapter.BrandViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            BrandAdapter.BrandViewHolder vipclassifyPopupViewHolder = new BrandAdapter.BrandViewHolder(realContentView);
            // The text view is looked up once per holder, so binding does not search the view tree
            // again.
            vipclassifyPopupViewHolder.textView = (TextView) realContentView.findViewById(R.id.tvName);
            return vipclassifyPopupViewHolder;
        }

        @Override public void onBindViewHolder(BrandAdapter.BrandViewHolder holder, int position) {
            holder.textView.setText(StringUtils.toString(items.get(position).Text));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, giving a popup with no rows.
            return items == null ? 0 : items.size();
        }

        public class BrandViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public BrandViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
