/*
 * Forwards cumulative bytes written by ProgressMultipartEntity to the upload thread's callback,
 * paired with the file size; the count includes multipart headers and the text parts, so it can
 * exceed that total.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.util.Logger;

class UploadProgressListener implements ProgressMultipartEntity.ProgressListener{
	UploadProgressListener(FileUploadThread fileUploadThread,int totalByte) {
		this.fileUploadThread = fileUploadThread;
		this.totalByte = totalByte;
	}
	final FileUploadThread fileUploadThread;
	private final int totalByte;

	@Override
	public void onProgress(long progress) {
		Logger.debug("", "上传的数目"+progress);
		fileUploadThread.callback.onProgress((int)progress, totalByte);
	}
}
