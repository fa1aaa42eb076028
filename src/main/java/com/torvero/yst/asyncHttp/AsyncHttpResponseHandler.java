/*
 * Adds two optional hooks with empty defaults; AsyncHttpClient calls onProgress once, just before
 * onSuccess.
 */
package com.torvero.yst.asyncHttp;

/**
 * 带上传进度与重试通知的回调
 */
public abstract class AsyncHttpResponseHandler extends ResponseHandler {

	/** 已提交的字节数/总字节数 */
	public void onProgress(int bytesWritten, int totalSize) {
	}

	public void onRetry(int retryNo) {
	}
}
