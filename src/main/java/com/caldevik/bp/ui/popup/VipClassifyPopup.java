/*
 * Presents a full-screen popup with a shadowed vertical list of simple items showing their Text,
 * and passes the Value and Text of a tapped item to a listener. The constructor inflates its own
 * content layout, wires a root touch handler that dismisses the popup, sets size, focus and a
 * transparent background, then builds the list through setupList. Popup and adapter share one list
 * object, so callers update it in place and call notifyDataSetChanged to refresh. Because the
 * click handler checks the listener field when a row is tapped, the listener can be registered any
 * time after construction.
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
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * VIP分类列表弹出窗口
 */

public class VipClassifyPopup extends PopupWindow {
    private static final String TAG = "VipClassifyPopup";
    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private ClassifySelectListener listener;
    private Context context;
    /**
     * The adapter holds this same reference, so a position from a click maps straight to an entry
     * here.
     */
    private List<ListItemSimple> items;
    private ClassifyAdapter adapter;
    RecyclerView recyclerView;

    public VipClassifyPopup(Context context, List<ListItemSimple> item) {
        super(context);
        this.context = context;
        items = item;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_content_vip_classity, null);
        // Dismisses on any touch that reaches the root view; false lets the touch continue to be
        // dispatched.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rcvContent);
        // Draws a translucent black shadow (alpha 0x77) under the list with a downward offset of 3
        // and radius 3.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty().setShadowColor(0x77000000).setShadowDy(3).setShadowRadius(3),
                recyclerView);

        setContentView(view);
        // Full width and height, so the root view covers the window around the list and catches
        // touches outside it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events such as back.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Called last, once recyclerView exists to receive the adapter.
        setupList();
    }

    /**
     * Creates and attaches the adapter the first time; if an adapter already exists, it only asks
     * it to redraw.
     */
    private void setupList() {
        if (adapter == null) {
            adapter = new ClassifyAdapter(context, items);
            adapter.setOnItemClickListener(new BaseClickableAdapter.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    if (listener != null) {
                        // Null entries produce a warning and no callback.
                        ListItemSimple commonResult = items.get(position);
                        if (commonResult == null) {
                            Log.w(TAG, "commonResult is null");
                        } else {
                            listener.onClick(items.get(position).Value, items.get(position).Text);
                        }
                    }
                }
            });
            // The layout manager is created from the application context.
            recyclerView.setLayoutManager(new LinearLayoutManager(AbsSuperApplication.getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Use after changing the shared list in place; it is a no-op when no adapter exists.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ClassifySelectListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public interface ClassifySelectListener {
        void onClick(String value, String text);
    }

    /**
     * Renders each item as one text row and leaves click handling to the BaseClickableAdapter
     * listener installed by setupList.
     */
    private class ClassifyAdapter extends BaseClickableAdapter<ClassifyAdapter.ClassifyViewHolder> {

        private Context context;
        private List<ListItemSimple> items;

        public ClassifyAdapter(Context context, List<ListItemSimple> item) {
            this.context = context;
            this.items = item;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so its root layout_ attributes are dropped.
            return View.inflate(context, R.layout.item_vip_product_list_text, null);
        }

        @Override
        public ClassifyAdapter.ClassifyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            ClassifyAdapter.ClassifyViewHolder vipclassifyPopupViewHolder = new ClassifyAdapter.ClassifyViewHolder(realContentView);
            // Caches the row's text view in the holder for use in onBindViewHolder.
            vipclassifyPopupViewHolder.textView = (TextView) realContentView.findViewById(R.id.tvName);
            return vipclassifyPopupViewHolder;
        }

        @Override public void onBindViewHolder(ClassifyAdapter.ClassifyViewHolder holder, int position) {
            holder.textView.setText(StringUtils.toString(items.get(position).Text));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return items == null ? 0 : items.size();
        }

        public class ClassifyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ClassifyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
