package com.aspsine.swipetoloadlayout;

/** Stand-in for OnLoadMoreListener of the unserved library com.aspsine.swipetoloadlayout. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
