package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeTrigger of the unserved library com.aspsine.swipetoloadlayout: the steps a header
 * or footer is told of. onMove gets the pulled distance (down &gt; 0, up &lt; 0), whether the refresh or
 * load has completed, and whether the layout moves by itself rather than under the finger.
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
