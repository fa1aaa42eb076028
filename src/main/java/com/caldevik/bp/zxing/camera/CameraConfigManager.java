/*
 * The scanner calls this with the camera open. initFromCameraParameters must run first to fill
 * cameraResolution; setDesiredCameraParameters then applies that size and turns the on-screen
 * preview by 90 degrees.
 */
package com.caldevik.bp.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera preview size nearest to the screen's shape and applies it.
 */
public class CameraConfigManager {
    final Context context;
    Point cameraResolution;

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    public void initFromCameraParameters(Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The preview runs turned by 90 degrees, so the screen's long side is the camera's width.
        float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        Camera.Size best = null;
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Keeps the size whose width/height is nearest the screen's ratio, and on an exact
                // ratio tie the wider size wins. For a 1920x1080 screen (1.778) offered 640x480,
                // 1280x720 and 1920x1080, the result is 1920x1080.
                if (best == null || Math.abs((float) size.width / size.height - ratio) < Math.abs((float) best.width / best.height - ratio)
                        || (float) size.width / size.height == (float) best.width / best.height && size.width > best.width) {
                    best = size;
                }
            }
        }
        // Without a list of supported sizes, the camera's current preview size is kept.
        Camera.Size current = best != null ? best : camera.getParameters().getPreviewSize();
        cameraResolution = new Point(current.width, current.height);
    }

    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
