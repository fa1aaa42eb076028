package com.torvero.yst.util.audio;

import java.io.File;

/**
 * Implementations expect setAudiFile to be called before beginRecord and onSend.
 */
public interface AudioRecorder {

	/**
	 * 开始录制
	 */
	public void beginRecord();

	/**
	 * 停止录制
	 * 
	 */
	public void stopRecord();

	/**
	 * 发送消息
	 * 
	 * @param playCnt
	 */
	public void onSend(final int playCnt);

	/**
	 * 设置mp3文件
	 * 
	 * @param audioFile
	 */
	public void setAudiFile(File audioFile);

}
