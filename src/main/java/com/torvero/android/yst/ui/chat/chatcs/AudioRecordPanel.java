/*
 * Drives a hold-to-talk voice button. Pressing the center button starts the AudioRecorder on a new
 * timestamped file, shows an overlay whose level image cycles, and counts seconds on a Timer.
 * Dragging above the button switches the overlay to a cancel look. Releasing hides the overlay and
 * either hands the seconds count to onSend or cancels, depending on where the finger was.
 * setAudioRecord must be called before the first press, and the recording flag tells the animation
 * thread when to stop.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.yst.util.audio.AudioRecorder;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音聊天面板
 * 
 * 
 */
public class AudioRecordPanel {
	static final int maxRecordSeconds = 60;
	TextView audioText;
	View audioContainer;
	TextView audioCenterBtn;
	ImageView audioBlock;
	ImageView audioIcon;
	ImageView cancelIcon;
	Activity activity;
	/**录音器*/
	AudioRecorder recorder;
	public interface RecordCallback {
		public void onSucess();
		public void onFailed();
	}
	public AudioRecordPanel(Activity context) {
		this.activity = context;
		initViews();
	}

	public void setAudioRecord(AudioRecorder audioRecord) {
		this.recorder = audioRecord;
	}
	
	/**
	 * Field initializers run before the constructor body, so touchListener and the animations
	 * already exist here. The activity must already have set a content view that holds these ids.
	 */
	private void initViews() {
		audioIcon = (ImageView) findViewById(getId("iv_audio"));
		cancelIcon = (ImageView) findViewById(getId("iv_audio_cancel"));
		audioContainer = findViewById(getId("yst_chat_container_audio"));
		audioBlock = (ImageView) findViewById(getId("iv_audio_block"));
		audioText = (TextView) findViewById(getId("txt_audio"));
		audioCenterBtn = (TextView) findViewById(getId("btn_audio_center"));

		audioContainer.setVisibility(View.GONE);
		setStatusTxt(0);// 隐藏

		audioCenterBtn.setOnTouchListener(touchListener);
	}

	public int getId(String id) {
		return ResourceUtils.getId(activity, id);
	}

	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	// status: 0 隐藏,1 录音中,2 上滑取消
	public void setStatusTxt(int status) {
		// Both animations move the overlay by its own height: showAnim slides it in from below and
		// hideAnim slides it out downward.
		showAnim.setDuration(700);
		hideAnim.setDuration(700);

		if (status == 0) {
			// 0
			if (audioContainer.getVisibility() == View.VISIBLE) {
				// Hiding is posted to the main looper and so runs on the UI thread, where it also
				// resets the level image and button label. Exceptions there are dropped.
				new Handler(activity.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						try {
							audioContainer.startAnimation(hideAnim);
							audioContainer.setVisibility(View.GONE);
							audioBlock
									.setBackgroundResource(getDrawableRes("yst_chat_iv_audio_1"));
							audioCenterBtn.setText("按住 说话");
						} catch (Exception e) {
						}
					}
				});

			}
		} else if (status == 1) {
			// The overlay animates in only while it is hidden, so repeated MOVE events just
			// refresh the texts. Alpha 200 of 255 leaves the background partly see-through.
			if (audioContainer.getVisibility() == View.GONE) {
				audioContainer.startAnimation(showAnim);
				audioContainer.setVisibility(View.VISIBLE);
				audioContainer.getBackground().setAlpha(200);
			}

			audioBlock.setVisibility(View.VISIBLE);
			audioIcon.setVisibility(View.VISIBLE);

			cancelIcon.setVisibility(View.GONE);
			audioText.setBackgroundDrawable(null);
			audioText.setText("手指上滑，取消发送");
			audioCenterBtn.setText("松开 结束");
		} else if (status == 2) {
			if (audioContainer.getVisibility() == View.GONE) {
				audioContainer.startAnimation(showAnim);
				audioContainer.setVisibility(View.VISIBLE);
			}
			audioBlock.setVisibility(View.GONE);
			audioIcon.setVisibility(View.GONE);
			cancelIcon.setVisibility(View.VISIBLE);
			audioText
					.setBackgroundResource(ResourceUtils.getColorId(activity, "yst_Maroon"));
			audioText.setText("松开手指，取消发送");
			audioCenterBtn.setText("松开手指，取消发送");
		}
	}

	private int getDrawableRes(String string) {
		return ResourceUtils.getDrawableId(activity, string);
	}

	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			recordSeconds++;
		}

	};

	TranslateAnimation showAnim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
	TranslateAnimation hideAnim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

	/** 定时录音 */
	Timer timer = new Timer();

	/** 录音开始 */
	protected void startRecord() {
		// The file is set before beginRecord, and recording turns true before playAudioAnimal
		// because that thread loops only while the flag is true. If beginRecord throws, no timer
		// starts and a toast is shown.
		try {
			if (recorder != null) {
				recorder.setAudiFile(createAudioFile());
				recorder.beginRecord();
				this.recording = true;
				setStatusTxt(1);
				playAudioAnimal();
				playTimes();
			} else {
				Logger.error("mAudioRecord is null");
			}
		} catch (Exception e) {
			logException(e);
			showToast("文件缺失，请联系程序猿哥哥");
		}
	}


	boolean recording = false;
	private int animFrame = 0;

	TextView.OnTouchListener touchListener = new TextView.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning false on a DOWN that isFastDoubleClick rejects makes Android send this
			// gesture's MOVE and UP events nowhere. Every other event returns true so those events
			// keep arriving.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (!isFastDoubleClick()) {

					try {
						startRecord();
					} catch (Exception e) {
						ToastUtils.show(
								AudioRecordPanel.this.activity,
								"文件缺失，请联系程序猿哥哥");
					}
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// getY is relative to the button's top edge, so a value below cancelThreshold
				// (-50) means the finger is more than 50 pixels above the button.
				if (event.getY() < cancelThreshold) {
					setStatusTxt(2);
				} else {
					setStatusTxt(1);
				}
				break;
			case MotionEvent.ACTION_UP:
				recording = false;
				setStatusTxt(0);
				// The flag is true when the finger is released above the threshold, and that path
				// ends as a cancel.
				finishAfterDelay(event.getY() < cancelThreshold);
				break;
			}
			return true;
		}
	};
	
	private int recordSeconds=0;
	/** 计时 */
	public void playTimes() {
		// A cancelled Timer cannot schedule again, so each recording gets a new one. The first
		// tick runs at once, so a press held 2.5 s counts ticks at 0, 1 and 2 s and reports 3.
		this.recordSeconds = 0;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				recordSeconds++;
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 播放动画
	 */
	public void playAudioAnimal() {
		// This Handler binds to the calling UI thread. animFrame % 5 picks the image: 1 to 4 give
		// images 1 to 4 and 0 gives image 5, so 7 gives image 2. The thread waits 800 ms and then
		// posts a frame every 200 ms.
		final Handler handler_ani = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int num = animFrame % 5;

				if (num == 1) {
					audioBlock
							.setBackgroundResource(getDrawableRes("yst_chat_iv_audio_1"));
				} else if (num == 2) {
					audioBlock
							.setBackgroundResource(getDrawableRes("yst_chat_iv_audio_2"));

				} else if (num == 3) {
					audioBlock
							.setBackgroundResource(getDrawableRes("yst_chat_iv_audio_3"));
				} else if (num == 4) {
					audioBlock
							.setBackgroundResource(getDrawableRes("yst_chat_iv_audio_4"));
				} else if (num == 0) {
					audioBlock
							.setBackgroundResource(getDrawableRes("yst_chat_iv_audio_5"));
				} else {
					audioBlock
							.setBackgroundResource(getDrawableRes("ys t_chat_iv_audio_1"));
				}

			}
		};
		new Thread() {
			public void run() {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
				}
				animFrame = 0;
				while (recording) {
					animFrame++;
					handler_ani.sendMessage(handler_ani.obtainMessage(0, ""
							+ animFrame));
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}

			}
		}.start();
	}


	private void finishAfterDelay(final boolean needSend) {
		try {

			// The Handler is created on the UI thread, so finishRecording runs there once the
			// worker posts. A true needSend leads to finishRecording(false), which cancels.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (needSend) {
						finishRecording(false);
					} else {
						finishRecording(true);
					}
				}
			};
			final Handler handler1 = handler;

			new Thread() {
				public void run() {
					try {
						audioCenterBtn.setOnTouchListener(touchListener);
					} catch (Exception e1) {
					}
					handler1.sendMessage(handler1.obtainMessage(0, null));
				}
			}.start();
		} catch (Exception e) {
		}
	}

	private static long lastClickTime;
	/**
	 * The time is static, so the 1500 ms window is shared by every panel, and only accepted
	 * presses update it. With presses at 10000, 11000 and 11600 ms, the second is rejected (1000
	 * ms) and the third accepted (1600 ms).
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	protected static final float cancelThreshold = -50;

	private File createAudioFile() {
		String path = SdkConfig.getProjectPath(activity)+File.separator;

		String fileName = System.currentTimeMillis() +".mp3";
		final File file = new File(path, fileName);
		return file;
	}

	/** 录音结束 */
	protected void finishRecording(boolean audioOK) {
		// The recorder and the counter stop in both cases. Only a confirmed release with at least
		// one counted second reaches onSend, and the timer fields are then nulled, which playTimes
		// checks for. Exceptions are swallowed.
		try {
			activity.overridePendingTransition(ResourceUtils.getAnimId(
					activity, "yst_audio_in"), ResourceUtils
					.getAnimId(activity, "yst_audio_out"));
			if (recorder != null) {
				recorder.stopRecord();
				if (timer != null) {
					timer.cancel();
				}
				if (audioOK) {
					if (recordSeconds < 1) {
						showToast("说话时间太短");
					} else {
						Logger.error("onsend:" + recordSeconds);
						recorder.onSend(recordSeconds);
						this.timer = null;
						this.timerTask = null;
					}
				} else {
					logMessage("取消发送.");
				}
			}
		} catch (Exception e) {
		}
	}

	
	private void showToast(String string) {
		ToastUtils.show(activity, string);
	}

	protected void logMessage(String msg) {
		Logger.debug(msg);
	}
	protected void logException(Exception e) {
		Logger.error(e);
	}


}
