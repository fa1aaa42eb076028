package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for Closeable of the unserved library com.yanzhenjie.recyclerview.swipe 1.0.x: a row whose open menu can be slid shut. */
public interface Closeable {
    void smoothCloseMenu();
}
