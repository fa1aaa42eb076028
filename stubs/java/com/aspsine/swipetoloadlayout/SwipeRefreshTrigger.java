package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeRefreshTrigger of the unserved library com.aspsine.swipetoloadlayout: the header is told when refreshing starts. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
