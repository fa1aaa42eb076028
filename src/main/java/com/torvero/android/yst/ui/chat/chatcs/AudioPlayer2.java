/*
 * Wraps one MediaPlayer created in the constructor and keeps its own state field, so that play
 * acts as a toggle. If the player is playing, play pauses it; if it is paused, play resumes it; in
 * any other state it loads and starts the given file. The completion and error listeners that play
 * installs move the state back to idle or to error.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.media.MediaPlayer;

import com.torvero.yst.util.Logger;

/**
 * 音频播放器
 */
public class AudioPlayer2 {
    /** 空闲 **/
    private static final int STATE_IDLE = 0;
    /** 播放中 **/
    private static final int STATE_PLAYING = 1;
    /** 错误 **/
    private static final int STATE_ERROR = 2;
    /** 暂停 **/
    private static final int STATE_PAUSED = 3;
    /**
     * Holds one of the STATE_ constants. Only play branches on it, while isPlaying asks the
     * MediaPlayer directly.
     */
    private int state = STATE_IDLE;

    private MediaPlayer player = null;

    public AudioPlayer2() {
        player = new MediaPlayer();
    }

    /** 播放本地音频 */
    public void play(String localFile) throws Exception {
        // A second call while playing pauses instead of restarting, and the file argument is
        // ignored in both this branch and the resume branch.
        if (state == STATE_PLAYING) {
            this.pause(); // 正在播放中暂停
        } else if (state == STATE_PAUSED) {
            this.resume(); // 从暂停中恢复播放，
        } else {
            Logger.debug("playing..." + localFile);
            state = STATE_PLAYING;
            // prepare runs synchronously, so play blocks until the source is ready and any failure
            // is thrown to the caller after state was already set to playing.
            player.setDataSource(localFile);
            player.prepare();
            player.start();
        }
        // Both listeners are set again after every branch, including pause and resume, and each
        // time they replace the previous pair.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                Logger.debug("  --play end--");
                state = STATE_IDLE;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                Logger.debug("_____play error!!!!!");
                state = STATE_ERROR;
                return false;
            }
        });
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** 停止播放 */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
            Logger.debug("stop.");
            state = STATE_IDLE;
        }
    }

    /** 暂停播放 */
    public void pause() {
        // Acts only when the MediaPlayer reports it is playing; otherwise the state field is left
        // as it was.
        if (player != null && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
            Logger.debug("pause.");
        }
    }

    /** 从暂停中恢复播放 */
    public void resume() {
        if (player != null) {
            player.start();
            state = STATE_PLAYING;
            Logger.debug("resume.");
        }
    }

}
