/*
 * Links a host activity's lifecycle to a decode loop that handles one frame at a time. The host
 * calls onResume and onPause from its own lifecycle; onResume starts the decode thread before the
 * camera opens, either at once or later from surfaceCreated. Once the camera is open, requestFrame
 * arms a one-shot preview callback, and the frame comes back as a message handled on the decode
 * thread. handleMessage posts the outcome through mainHandler, where found ends the loop or
 * requestFrame arms the next frame.
 */
package com.caldevik.bp.zxing;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.caldevik.bp.zxing.camera.CameraConfigManager;
import com.caldevik.bp.zxing.camera.CameraPreviewCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Runs the scan: the camera preview on the surface, one frame at a time decoded with ZXing on a
 * worker thread, the scan line moving over the crop box, the torch. scanMode 256 reads bar codes,
 * 512 QR codes, any other value both. A decode stops scanning until reScan.
 */
public class CaptureManager implements SurfaceHolder.Callback, Handler.Callback {
    /**
     * handleMessage treats every message as a frame and never checks this value.
     */
    static final int MSG_FRAME = 1;

    final Activity activity;
    final SurfaceView previewView;
    final View captureContainer;
    final View cropView;
    final ImageView scanLine;
    final ScanCallback callback;
    final MultiFormatReader reader = new MultiFormatReader();
    final CameraConfigManager configManager;
    final CameraPreviewCallback previewCallback;
    /**
     * Carries decode results back to the UI thread, where the callback, found and requestFrame
     * run.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Camera camera;
    HandlerThread decodeThread;
    Handler decodeHandler;
    /**
     * Decides whether onResume opens the camera at once or leaves that to surfaceCreated.
     */
    boolean hasSurface;
    /**
     * requestFrame arms no frame while this is false, which is how a decode halts the loop.
     */
    boolean scanning = true;
    boolean lightOn;

    public CaptureManager(Activity activity, SurfaceView previewView, View captureContainer, View cropView,
                          ImageView scanLine, int scanMode, ScanCallback callback) {
        this.activity = activity;
        this.previewView = previewView;
        this.captureContainer = captureContainer;
        this.cropView = cropView;
        this.scanLine = scanLine;
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        // Any value but 512 adds the eight 1D formats and any value but 256 adds QR, so a mode of
        // 0, for example, allows all nine.
        if (scanMode != 512) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF));
        }
        if (scanMode != 256) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        // Limiting the reader to these formats keeps it from trying others on every frame;
        // TRY_HARDER spends more time per frame to find more codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        configManager = new CameraConfigManager(activity);
        previewCallback = new CameraPreviewCallback(configManager);
    }

    public void onResume() {
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // A fresh thread is made on each resume because onPause quits the previous one; this
        // object is the handler's callback, so handleMessage runs on that thread.
        decodeHandler = new Handler(decodeThread.getLooper(), this);
        SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            // openCamera then runs from surfaceCreated, which checks decodeThread so that it only
            // acts between onResume and onPause.
            holder.addCallback(this);
        }
        // Moves the scan line from the top of its parent down to 90% of the parent's height every
        // 3 s, repeating until onPause clears it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        scanLine.startAnimation(animation);
    }

    public void onPause() {
        scanLine.clearAnimation();
        // The camera closes before the thread quits, so the one-shot callback has been detached
        // before its handler's looper stops.
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        // While a surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
    }

    void openCamera(SurfaceHolder holder) {
        // Returns early when a camera is already open, so a repeated call cannot open a second
        // one.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when there is no back-facing camera; throwing sends that
            // case down the same error path as other failures.
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            // The size must be chosen before it is applied: setDesiredCameraParameters reads the
            // cameraResolution filled in here.
            configManager.initFromCameraParameters(camera);
            configManager.setDesiredCameraParameters(camera);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            closeCamera();
            callback.scanError(new Exception("相机打开出错，请检查是否允许使用相机"));
        }
    }

    void closeCamera() {
        if (camera != null) {
            // Turning the torch off through switchLight also resets lightOn, so the flag matches a
            // camera that opens dark.
            if (lightOn) {
                switchLight();
            }
            // Detaches the pending one-shot callback so that no frame arrives after the release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    void requestFrame() {
        // Re-arming the camera only after each result keeps at most one frame in decoding at a
        // time.
        if (camera != null && scanning && decodeHandler != null) {
            previewCallback.setHandler(decodeHandler, MSG_FRAME);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * On the decode thread: one preview frame (arg1 x arg2, NV21 bytes).
     */
    @Override
    public boolean handleMessage(Message msg) {
        byte[] data = (byte[]) msg.obj;
        int width = msg.arg1, height = msg.arg2;
        // setDisplayOrientation(90) turns only the on-screen preview, not the frame bytes, so in
        // portrait the frame is turned here to match what the user sees.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only the width*height luminance bytes at the start of the NV21 frame are copied; the
            // chroma after them is dropped, since the luminance source never reads it.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the image 90° clockwise: source (x, y) becomes row x, column
                    // height-1-y of an image whose width is the old height. For a 4x2 frame, (0,0)
                    // lands at index 1, the top-right of the 2x4 result.
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        // The whole frame is the crop (left 0, top 0, full size), with no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        final Result result = decode(source);
        final Bundle bundle = new Bundle();
        if (result != null) {
            // Built only for a hit, so a missed frame costs no bitmap; the pixels are a greyscale
            // rendering of the luminance.
            Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            bundle.putByteArray("barcode_bitmap", compress(thumbnail));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    found(result, bundle);
                } else {
                    // A miss re-arms the camera for the next frame, unless scanning has stopped or
                    // the camera has closed meanwhile, which requestFrame checks.
                    requestFrame();
                }
            }
        });
        return true;
    }

    Result decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns the luminance into black and white with local thresholds;
            // decodeWithState reuses the hints set in the constructor instead of setting them on
            // each call.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Not-found, checksum and format failures all land here and count as no code in this
            // frame.
            return null;
        } finally {
            // Runs after hits and misses alike, so no state from one decode carries into the next
            // frame or image.
            reader.reset();
        }
    }

    void found(Result result, Bundle bundle) {
        // Stops the loop before the callback runs, so the callback may call reScan to start it
        // again.
        scanning = false;
        callback.scanResult(result, bundle);
    }

    static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 50 of 100 keeps the bytes put in the Bundle small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return out.toByteArray();
    }

    /**
     * Reads a code from an image file, as the camera does from a frame.
     */
    public void scanningImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Brings the long side near 1000 px: a 4000x3000 image gives 4 and decodes at 1000x750.
        // BitmapFactory rounds other values down to a power of two, so 3 acts as 2.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            callback.scanError(new Exception("图片读取失败"));
            return;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Runs on the caller's thread, using the same reader as the frame loop.
        Result result = decode(new RGBLuminanceSource(width, height, pixels));
        if (result == null) {
            callback.scanError(new Exception("未发现二维码/条码"));
            return;
        }
        Bundle bundle = new Bundle();
        // Unlike the camera path, this bundle holds the whole decoded image rather than a
        // thumbnail.
        bundle.putByteArray("barcode_bitmap", compress(bitmap));
        found(result, bundle);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void reScan() {
        scanning = true;
        requestFrame();
    }

    public void switchLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The flag flips first and the flash mode follows it, so each call toggles between torch
        // and off.
        lightOn = !lightOn;
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            // Opens the camera only between onResume and onPause; otherwise the next onResume
            // opens it, since hasSurface is now true.
            if (decodeThread != null) {
                openCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause closes it.
        hasSurface = false;
    }
}
