package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeMenuAdapter of the unserved library com.yanzhenjie.recyclerview.swipe 1.0.x:
 * the adapter gives a row's content view, and in a SwipeMenuRecyclerView with a menu creator the
 * row gets the menus made for its view type around it; onCompatCreateViewHolder then gets that row
 * (the content itself when no menu was made).
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).menuCreator != null) {
            SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
            ((SwipeMenuRecyclerView) parent).menuCreator.onCreateMenu(left, right, viewType);
            if (!left.items.isEmpty() || !right.items.isEmpty()) {
                row = new SwipeMenuLayout(row, left, right);
            }
        }
        return onCompatCreateViewHolder(row, viewType);
    }
}
