package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeLoadMoreTrigger of the unserved library com.aspsine.swipetoloadlayout: the footer is told when loading more starts. */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
