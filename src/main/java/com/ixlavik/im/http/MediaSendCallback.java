/*
 * Adapts HimManagerImpl's callback for a media send to the caller's ResultCallback. Errors pass
 * straight through. On success, the LoginInfo result is stamped with the original msgId through
 * setServer before it is forwarded. onResult does nothing.
 */
package com.ixlavik.im.http;

import java.util.Map;

import com.ixlavik.im.model.LoginInfo;
import com.ixlavik.im.util.Logger;

class MediaSendCallback implements HimManagerImpl.Callback {
	private final ResultCallback callback;
	final UploadTask uploadTask;
	private final String msgId;

	MediaSendCallback(UploadTask uploadTask,String msgId, ResultCallback callback) {
		this.uploadTask = uploadTask;
		this.msgId=msgId;
		this.callback=callback;
	}

	@Override
	public void onError(Exception e) {
		Logger.info("","图片发送失败");
		callback.onFailure(e);
	}

	@Override
	public void onResult(Map result) {
		
	}

	@Override
	public void onSuccess(Object object) {
		Logger.info("","图片,语音发送成功");
		LoginInfo loginInfo=(LoginInfo)object;
		loginInfo.setServer(msgId);
		callback.onSuccess(loginInfo);
	}

}
