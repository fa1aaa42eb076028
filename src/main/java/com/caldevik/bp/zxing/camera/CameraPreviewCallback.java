/*
 * Camera preview callback that forwards a single frame, tagged with the current camera resolution,
 * to a registered Handler.
 */
package com.caldevik.bp.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class CameraPreviewCallback implements Camera.PreviewCallback {

  static final String TAG = CameraPreviewCallback.class.getSimpleName();

  final CameraConfigManager configManager;
  Handler previewHandler;
  int previewMessage;

  public CameraPreviewCallback(CameraConfigManager configManager) {
    this.configManager = configManager;
  }

  /**
   * Must be called again before each frame that is wanted, because onPreviewFrame clears the
   * handler after one delivery.
   */
  public void setHandler(Handler previewHandler, int previewMessage) {
    this.previewHandler = previewHandler;
    this.previewMessage = previewMessage;
  }

	@Override
  public void onPreviewFrame(byte[] data, Camera camera) {
	  Point cameraResolution = configManager.getCameraResolution();
	  // The local copy keeps the null check and the send on the same handler.
	  Handler thePreviewHandler = previewHandler;
    if (cameraResolution != null && thePreviewHandler != null) {
		  // The message carries what = previewMessage, arg1 = resolution x, arg2 = resolution y
		  // and obj = the raw frame bytes.
		  Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
      message.sendToTarget();
      // Deliver only one frame per handler registration
      previewHandler = null;
    } else {
      Log.d(TAG, "Got preview callback, but no handler or resolution available");
    }
  }

}
