package com.caldevik.bp.vin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_camera);
        svPreview = (SurfaceView) findViewById(R.id.svPreview);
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
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(svPreview.getHolder());
            camera.startPreview();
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
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePhoto() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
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
