/*
 * Plays voice clips by name, downloading them first when needed. play maps the name to a local
 * path with FileUtil.getLocalFileName and plays it at once through AudioPlayer2 if that file
 * exists. Otherwise downFile fetches the file on a new thread, and a Handler plays it after the
 * download reports success. pause, resume, stop and isPlaying pass straight to the same player.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvero.yst.util.FileDownloader;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.Logger;

import java.io.File;

public class VoicePlayer {
	Context context;
	
	public AudioPlayer2 player;
	
	public VoicePlayer(Context context) {
		super();
		this.context = context;
		player = new AudioPlayer2();
	}

	public void play(String fileName) {
		String saveToFile = FileUtil.getLocalFileName(this.context, fileName);
		if(new File(saveToFile).exists()){
			playLocalFile(saveToFile);
		}else{
			try {
				downFile(fileName);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	private void playLocalFile(String saveToFile) {
		try {
			player.play(saveToFile);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	public boolean isPlaying(){
		return player.isPlaying();
	}
	
	public void pause(){
		player.pause();
	}
	
	public void resume(){
		player.resume();
	}
	
	public void stop(){
		player.stop();
	}
	


	/**
	 * 下载网络声音文件
	 * 
	 * @param urlFile
	 *            网络地址
	 * @throws Exception
	 */
	public void downFile(final String urlFile) throws Exception {
		
		String saveToFile = FileUtil.getLocalFileName(context, urlFile);
		
		// A Handler built without a Looper binds to the calling thread's looper, so downFile must
		// run on a thread that has one; playback then runs there, not on the download thread.
		final Handler handler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		        if (msg.what==0) {//播放语音
		        	// Plays the path computed before the download, not the url carried in the
		        	// message.
		        	playLocalFile(saveToFile);
		        }
		    }
		};
		
		new Thread() {
			public void run() {
				try {
					// The download runs on this background thread; only success leads to playback,
					// and failures produce no playback and no callback to the caller.
					FileDownloader.doDownlad_noThread(urlFile, saveToFile, new FileDownloader.DownloadListener() {
						
						@Override
						public void sucess(final String url) {
							//进行播放语音
							handler.sendMessage(handler.obtainMessage(0, url));
						}
						
						@Override
						public void failed_noFindFile(String url) {
							
						}
						
						@Override
						public void failed(String url) {
							
						}
						
						@Override
						public void dowloading(String url, int percent) {
							
						}
						
						@Override
						public void connecting(String url) {
						}
					});
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}.start();
	}
}
