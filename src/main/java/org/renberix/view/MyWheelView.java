/*
 * A WheelPicker subclass that adds no behaviour; both constructors forward to WheelPicker's.
 */
package org.renberix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

public class MyWheelView extends WheelPicker {

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
