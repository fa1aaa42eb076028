package top.zibin.luban;

import java.io.File;

/** Stand-in for OnCompressListener of the unserved library top.zibin.luban 1.0.x; called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
