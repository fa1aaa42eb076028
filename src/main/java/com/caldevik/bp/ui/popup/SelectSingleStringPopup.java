/*
 * Shows a single wheel over a caller-supplied list in a popup and tracks the row the user settles
 * on. The constructor inflates and styles the wheel, makes the backup view and both text buttons
 * dismiss, then loads the list. Wheel changes update the current position and item, which callers
 * read through the getters from their own sure or cancel listener.
 */
package com.caldevik.bp.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caldevik.bp.R;

import java.util.List;

import org.renberix.view.MyWheelView;

/**
 * 从列表中选择单项的弹出框
 */

public class SelectSingleStringPopup extends PopupWindow {
    private static final String TAG = "SelectSingleStringPopup";
    //滚轮
    MyWheelView wheel;
    TextView sureView;
    TextView cancelView;
    View backupView;
    private View contentView;
    Context context;
    /**
     * Starts at the first row. currentObject is set to that row's item only for a non-empty list,
     * so it stays null for a null or empty list.
     */
    private int currentPosition = 0;
    private Object currentObject = null;

    /**
     * The element type is not kept: getCurrentObject returns the chosen item as Object, so callers
     * cast it back themselves.
     */
    public <T> SelectSingleStringPopup(Activity context, List<T> lists
    ) {
        super(context);
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_content_select_single_string, null);
        backupView = contentView.findViewById(R.id.viewBackup);
        cancelView = (TextView) contentView.findViewById(R.id.tvCancel);
        sureView = (TextView) contentView.findViewById(R.id.tvSure);
        wheel = (MyWheelView) contentView.findViewById(R.id.wheelContent);
        initWheel();
        backupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setupData(lists);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //外部可以获取失去焦点事件
        setFocusable(true);
        //外部可以设置背景，并触发touch和key事件
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    private void initWheel() {
        // Five visible rows, with item spacing taken from a dimension resource; the indicator
        // color is a fixed literal rather than a color resource.
        wheel.setVisibleItemCount(5);
        wheel.setIndicator(true);
        wheel.setIndicatorSize(2);
        wheel.setIndicatorColor(Color.parseColor("#efefef"));
        wheel.setCurved(true);
        wheel.setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.txt_size_30_item_big_title));

        wheel.setSelectedItemTextColor(resolveColor(R.color.txtCommon));
        wheel.setItemSpace(context.getResources().getDimensionPixelOffset(R.dimen.dp_45));
    }

    private int resolveColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /**
     * Replaces the dismiss-only listener set in the constructor, so the popup stays open unless
     * the new listener dismisses it. setOnCancelListener works the same way for the cancel view.
     */
    public void setOnSureListener(View.OnClickListener l) {
        sureView.setOnClickListener(l);
    }

    public void setOnCancelListener(View.OnClickListener l) {
        cancelView.setOnClickListener(l);
    }

    private <T> void setupData(List<T> lists) {
        wheel.setData(lists);
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentPosition = position;
                currentObject = data;
            }
        });
        // currentPosition is still 0 here, so this picks the first item before the user moves the
        // wheel. The catch only prints the error and leaves currentObject null.
        if (lists != null && !lists.isEmpty()) {
            try {
                currentObject = lists.get(getCurrentPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

}
