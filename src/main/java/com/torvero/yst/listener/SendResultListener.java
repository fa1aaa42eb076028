/*
 * Reports a send's outcome, with file type and path on failure.
 */
package com.torvero.yst.listener;

public interface SendResultListener {
	public void onSucess();
	public void onFailed(int fileType,String fileSavePath);
}
