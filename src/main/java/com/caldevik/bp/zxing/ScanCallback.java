package com.caldevik.bp.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Told by CaptureManager of a decoded code (bundle "barcode_bitmap": the image as compressed bytes)
 * or of a failure (a camera failure's message starts with "相机").
 */
public interface ScanCallback {
    void scanResult(Result rawResult, Bundle bundle);

    void scanError(Exception e);
}
