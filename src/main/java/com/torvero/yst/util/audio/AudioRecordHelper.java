/*
 * Records audio into an MP3 file on a background thread and reports the result to a RecordListener
 * on the main thread. Callers must call setAudiFile before beginRecord, because initRecorder
 * passes audioFile to the recorder. stopRecord ends the recording, and onSend then accepts or
 * deletes the file by its size. The static LOCK and the volatile stopRequested flag handle a stop
 * that arrives before the worker thread has created the recorder: the worker checks the flag under
 * the lock and returns without starting.
 */
package com.torvero.yst.util.audio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.kubility.demo.MP3Recorder;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ToastUtils;

import java.io.File;

public class AudioRecordHelper implements AudioRecorder {
	
	File audioFile;
	String path;
	
	public AudioRecordHelper(Activity context, RecordListener callback) {
		this.context = context;
		this.listener = callback;
	}
	public static interface RecordListener {
		public void onStart();

		public void onSucess(String msgHead, String msgBody,int leg);

		public void onFailed();
		
	}

	@Override
	public void setAudiFile(File file) {
		this.audioFile = file;
		path = file.getAbsolutePath();
	}

	@Override
	public void beginRecord() {
		log("录制声音...");
		// Cleared before each start so that a stop left over from an earlier session does not
		// cancel this one.
		stopRequested = false;
		startRecording();
	}

	@Override
	public void stopRecord() {
		synchronized (LOCK) {
			if (recorder == null) {
				// With no recorder yet, this flag makes the pending worker thread return before it
				// creates one.
				stopRequested = true;
				return;
			}
		}
		if (recorder != null) {
			try {
				recorder.stop();
				recorder = null;
				log("停止录音!");
			} catch (Exception e) {
				logError(e);
			}
		}
	}

	@Override
	public void onSend(final int playCnt) {
		log("  send message:" + path);
		long size = audioFile.length();
		log("  size=" + size);
		// Files under this many bytes count as failed recordings, so a 1000-byte file is deleted
		// and onFailed is called.
		final double minSize = 1126.4;
		
		if (size < minSize) {
			log("file is too small, size<" + minSize);
			// The file is removed at this point.
			audioFile.delete();
			if (listener != null)
				listener.onFailed();
		} else {
			listener.onSucess(null,path, playCnt);
		}
	}

	public void playVibrator() {
		playVibrator(200);
	}

	public void playVibrator(int minsec) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(minsec);
	}

	private void startRecording() {
		// Runs on the main looper so the vibration, toast and listener callbacks happen on the UI
		// thread; what 0 means started and what 1 means failed.
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					playVibrator();
					listener.onStart();
				} else
					ToastUtils.show(context, "录音失败,请重新打开程序!");
				if (listener != null &&  msg.what != 0)
					listener.onFailed();
			}
		};
		new Thread() {
			public void run() {
				try {
					if (recorder == null) {
						synchronized (LOCK) {
							if (recorder == null) {
								if (stopRequested)
									return;
								initRecorder();
								recorder.start();
							}
						}
					}
					handler.sendMessage(handler.obtainMessage(0, null));
				} catch (Exception e) {
					recorder = null;
					logError(e);
					handler.sendMessage(handler.obtainMessage(1, e.toString()));
				}
			}
		}.start();
	}

	protected void initRecorder() {
		recorder = new MP3Recorder(audioFile, 8000, context);
		recorder.setHandle(new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
					
				}
			}
		});
	}

	MP3Recorder recorder;
	volatile boolean stopRequested;
	Context context;

	RecordListener listener;

	protected void showToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show();
	}

	protected void log(String msg) {
		Logger.debug(msg);
	}

	protected void logError(Exception e) {
		Logger.error(e);
	}

	public static final Object LOCK = new Object();
}
