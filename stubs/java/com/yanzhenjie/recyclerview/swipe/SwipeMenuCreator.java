package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeMenuCreator of the unserved library com.yanzhenjie.recyclerview.swipe 1.0.x: fills the menus of the rows of one view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
