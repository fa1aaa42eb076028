package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for SwipeMenuRecyclerView of the unserved library com.yanzhenjie.recyclerview.swipe 1.0.x:
 * a RecyclerView whose SwipeMenuAdapter builds each row's menus with the creator set here; a
 * horizontal swipe on a row reveals them and a click on an item calls the listener set here.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    SwipeMenuCreator menuCreator;
    OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }
}
