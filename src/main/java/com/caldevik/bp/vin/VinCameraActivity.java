/*
 * Opens the first back-facing camera on each resume and frees it on pause. startPreview is called
 * from both onResume and surfaceCreated but only acts once both the camera and the surface exist,
 * so the preview starts at whichever event comes last. A tap calls takePicture, whose JPEG
 * callback writes the bytes to a new cache file and finishes the activity. The capturing flag
 * blocks a second capture until the next resume.
 */
package com.caldevik.bp.vin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.caldevik.bp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photographs the VIN plate or the vehicle licence. The picture is saved as a JPEG file and
 * returned with RESULT_OK, its path in the extra "file_path"; without a camera the result is
 * RESULT_CANCELED.
 */
public class VinCameraActivity extends Activity {

    public static final String EXTRA_FILE_PATH = "file_path";

    private SurfaceView svPreview;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Set by the first tap and cleared only in onResume, so further taps while a picture is being
     * taken are ignored.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_camera);
        svPreview = (SurfaceView) findViewById(R.id.svPreview);
        svPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Must be set before startPreview, which otherwise returns without starting
                // anything.
                surfaceReady = true;
                try {
                    startPreview();
                } catch (Exception e) {
                    releaseCamera();
                    Toast.makeText(VinCameraActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the preview stops here; the camera itself stays open until onPause releases
                // it.
                surfaceReady = false;
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });
        findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        capturing = false;
        try {
            // A camera held by another client makes this call throw, which ends the activity
            // through the catch below.
            camera = Camera.open();
            startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here lets other apps open the camera while this activity is in the background;
        // onResume opens it again.
        releaseCamera();
    }

    private void startPreview() throws IOException {
        if (camera != null && surfaceReady) {
            camera.setPreviewDisplay(svPreview.getHolder());
            camera.startPreview();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before release, and the field is nulled so later calls find no
            // camera and do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePhoto() {
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        // Only the third callback, the JPEG one, is given, so data in onPictureTaken holds JPEG
        // bytes.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // The timestamp gives each photo a distinct name, so earlier files in the cache
                // are not overwritten.
                File file = new File(getCacheDir(), "vin_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    Toast.makeText(VinCameraActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, file.getAbsolutePath()));
                finish();
            }
        });
    }
}
