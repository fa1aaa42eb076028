/*
 * Plays a chat voice message and runs a frame animation on its bubble icon until the clip's length
 * has passed or playback is stopped. play acts as a toggle: while something is playing, a call
 * only stops it. startPlayback creates a fresh VoicePlayer and picks the left or right icon of the
 * stored view holder by message type. animateAudio then starts a thread that sleeps one second per
 * second of soundTime and posts to a Handler, which stops playback and puts a static frame back on
 * the icon. The volatile playing flag is shared with that thread so it can end early.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torvero.android.yst.ui.chat.support.ChatAdapter.ChatViewHolder;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtil;
import com.torvero.yst.xmpp.ChatProtocol;

public class AudioPlayer {
	
	VoicePlayer player;
	
	Context context;
	ChatViewHolder chatItem;
	
	volatile boolean playing = false;
	AnimationDrawable frameAnimation;
	
	public AudioPlayer(Context context) {
		this.context = context;
	}
	
	public void play(ChatMessage info, ChatViewHolder viewHolder) {
		// The holder is replaced before the toggle check, so even a stopping call changes which
		// row later animations use.
		this.chatItem = viewHolder;
		// A tap while any message plays only stops it; the tapped message is not started, even if
		// it is a different one.
		if (playing) {
			stop();
		} else {
			playing = true;
			startPlayback(info);
		}
	}
	
	public void stop() {
		playing = false;
		if (frameAnimation != null) {
			if (frameAnimation.isRunning()) {
				frameAnimation.stop();
			}
		}
		if (player != null) {
			player.stop();
		}
	}
	
	private void startPlayback(ChatMessage info) {
		// Each clip gets its own VoicePlayer; animateAudio captures this instance so its timer can
		// tell whether its clip is still the current one.
		player = new VoicePlayer(context);
		player.play(ChatProtocol.getAudioFile(info.message));
		// 类型2为对方发来的消息，显示在左侧
		if (info.type == 2) {
			startLeftAnimation(info);
		}else {
			startRightAnimation(info);
		}
    }

    private void startLeftAnimation(ChatMessage info) {
		final ImageView v_audio = chatItem.leftAudioImage;
		v_audio.setImageDrawable(null);
		v_audio.setBackgroundResource(ResourceUtil.getAnimId(context, "yst_chat_audio_left_xml"));

		frameAnimation = (AnimationDrawable) v_audio.getBackground();
		frameAnimation.start();
        animateAudio(v_audio, frameAnimation, info.soundTime, info.type);
	}
	
	@SuppressLint("NewApi")
	private void startRightAnimation(ChatMessage info) {
		final ImageView v_audio = chatItem.rightAudioImage;
		v_audio.setImageDrawable(null);
		v_audio.setBackgroundResource(ResourceUtil.getAnimId(context, "yst_chat_audio_right_xml"));
        v_audio.setBackgroundDrawable(context.getDrawable(ResourceUtil.getDrawableId(context, "yst_chat_audio_right_xml")));
		frameAnimation = (AnimationDrawable) v_audio.getBackground();
		frameAnimation.start();
        animateAudio(v_audio, frameAnimation, info.soundTime, info.type);
	}
	
	  private void animateAudio(final ImageView v_audio,final AnimationDrawable frameAnimation,final int times, final int type) {

	        final VoicePlayer current = player;
	        // The Handler is bound to the looper of the thread calling animateAudio, so
	        // handleMessage runs there and not on the sleeping thread.
	        final Handler handler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                // A timer left over from an earlier clip finds player changed and does not
	                // stop the newer clip.
	                if(playing && player == current){
	                    stop();
	                }
	                // If the icon's background was replaced by another animation since this timer
	                // started, the icon is left untouched.
	                if (v_audio.getBackground() != frameAnimation) {
	                    return;
	                }

	                if(type==2){
	                    v_audio.setBackgroundResource(ResourceUtil.getDrawableId(context, "yst_chat_audio_left_3"));
	                }else{
	                    v_audio.setBackgroundResource(ResourceUtil.getDrawableId(context, "yst_chat_audio_right_3"));
	                }
	            }
	        };

	        new Thread() {
	            @Override
	            public void run() {
	            	int cnt = 0;
	                try {
	                	// With times = 3 it sleeps at most three times, about 3 s, and leaves
	                	// early once playing turns false; times of 0 or less posts at once.
	                	while (cnt++ < times&&playing) {
	                    	Thread.sleep(1000);
	                    }
	                    handler.sendMessage(handler.obtainMessage(0, null));
	                } catch (Exception e) {
	                	Logger.error(e);
	                    // handleMessage ignores the message code, so this error path stops
	                    // playback and resets the icon just as the normal path does.
	                    handler.sendMessage(handler.obtainMessage(1, e.toString()));
	                }
	                

	            }
	        }.start();
	    }
}
