/*
 * Popup that lets the user tick keywords while editing a serialized copy of the caller's list.
 * setSuitKeys keeps the caller's list and builds the rows from a deep copy, so ticks only touch
 * the copy. The sure button writes the copy's items back into the caller's list and notifies the
 * OnSureListener. Reset unticks every copied item and rebuilds the rows, and a touch that no child
 * handles dismisses without writing back.
 */
package com.caldevik.bp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.AbsSuperApplication;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.product.suitcarKeys;
import com.caldevik.bp.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.renberix.view.BaseClickableAdapter;

/**
 * 适合车型
 * 选择关键词
 */

public class SuitabilityTopKeyPopup extends PopupWindow {
    private static final String TAG = "SuitabilityTopKeyPopup";
    private Context context;
    OnSureListener sureListener;
    public interface OnSureListener {
        void onSure();
    }
    /**
     * Both buttons are wired through ButterKnife.bind in the constructor, so this handler runs
     * only after that binding.
     */
    @OnClick({R.id.btnSure,
            R.id.btnReset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSure:
                confirmSelection();
                break;
            case R.id.btnReset:
                resetSelection();
                break;
        }
    }

    private void confirmSelection() {
        if (keys != null && keysCopy != null) {
            // The caller's list object is kept and refilled rather than replaced, so the caller
            // sees the confirmed items through its own reference. After this, keys holds the
            // copy's element objects.
            keys.clear();
            keys.addAll(keysCopy);
        }
        if (sureListener!=null) {
            sureListener.onSure();
        }
        dismiss();
    }

    private void resetSelection() {
        if (keysCopy != null) {
            for (suitcarKeys keysCopyObject : keysCopy) {
                if (keysCopyObject != null) {
                    keysCopyObject.isChecked = false;
                }
            }
            // Rebuilding the adapter rebinds every row, so each check box shows the cleared state.
            setupList();
        }
    }

    RecyclerView recyclerView;

    /**
     * keys is the caller's list; keysCopy is the list the rows display and edit.
     */
    ArrayList<suitcarKeys> keys;
    ArrayList<suitcarKeys> keysCopy;
    public void setSuitKeys(List<suitcarKeys> suitcarKeys) {
        // The argument must be an ArrayList or null, because this cast happens outside the try
        // block. If copying fails, keysCopy becomes null and the list shows no rows.
        keys = (ArrayList<suitcarKeys>) suitcarKeys;
        if (keys == null) {
            keysCopy = null;
        } else {
            //深度赋值
            try {
                keysCopy = (ArrayList<suitcarKeys>) deepCopy(keys);
            } catch (Exception e) {
                e.printStackTrace();
                keysCopy = null;
            }
        }
        setupList();
    }

    /**
     * Copies through Java serialization: the list is written to a byte array and read back. Every
     * element, and anything it refers to, must be Serializable, or an IOException is thrown.
     */
    public static <T> List<T> deepCopy(
            List<T> src) throws IOException,
            ClassNotFoundException {

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    private void setupList() {
        adapter = new PopupAdapter(context, keysCopy);
        recyclerView.setLayoutManager(new LinearLayoutManager(AbsSuperApplication.getContext()));
        recyclerView.setAdapter(adapter);

    }

    private PopupAdapter adapter;


    /**
     * Each row binds a name and a check box to a suitcarKeys item. Clicking the check box, or the
     * row, which forwards its click to the check box, writes the new checked state straight into
     * that item.
     */
    public class PopupAdapter extends BaseClickableAdapter<PopupAdapter.PopupViewHolder> {

        private Context context;
        private List<suitcarKeys> items;

        public PopupAdapter(Context context, List<suitcarKeys> item) {
            this.context = context;
            this.items = item;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(context, R.layout.item_popup_suitability_top_key, null);
        }

        @Override
        public PopupViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            final PopupViewHolder viewHolder = new PopupViewHolder(realContentView);
            switch (viewType) {
                // Rows of view type -1 get no view binding and no click forwarding, so their
                // fields stay null.
                case -1:
                    break;
                default:
                    viewHolder.bindButterKnife();
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolder.cbChecked.performClick();
                        }
                    });
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PopupViewHolder holder, int position) {
            // Each bind replaces the check box listener, so a recycled row writes to the item at
            // its current position.
            final suitcarKeys suitcarKeys = items.get(position);
            //名称
            holder.tvName.setText(StringUtils.toString(suitcarKeys.text));
            //是否被改变选中状态
            holder.cbChecked.setChecked(suitcarKeys.isChecked);
            holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CheckBox cb = (CheckBox) view;
                    suitcarKeys.isChecked = cb.isChecked();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class PopupViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.cbChecked)
            CheckBox cbChecked;
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.split)
            View split;

            public PopupViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * popupwindow构造函数
     */
    public SuitabilityTopKeyPopup(Context context) {
        // This binding hooks up the button click handler; the RecyclerView is looked up by id
        // separately.
        super(context);
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_content_suitability_to_key, null);
        ButterKnife.bind(this, contentView);
        // Touches that no child consumes reach this listener and dismiss the popup without writing
        // back; returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
           public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
               return false;
           }
        });
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcvContent);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

    }

    /**
     * Refreshes the rows only once setSuitKeys has built an adapter; before that it does nothing.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.sureListener = onSureListener;
    }
}
