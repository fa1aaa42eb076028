package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for OnSwipeMenuItemClickListener of the unserved library com.yanzhenjie.recyclerview.swipe 1.0.x.
 * menuPosition counts the items of one menu from 0; direction is 1 for the left menu, -1 for the right one.
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
