package com.aspsine.swipetoloadlayout;

/** Stand-in for OnRefreshListener of the unserved library com.aspsine.swipetoloadlayout. */
public interface OnRefreshListener {
    void onRefresh();
}
