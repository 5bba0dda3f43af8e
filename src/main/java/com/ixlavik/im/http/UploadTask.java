/*
 * Receives the upload result for a media file and chains the media message send. Failures and
 * progress go straight to the caller's callback. On success, the returned string is recorded in
 * DownloadRecordDao, then HimManagerImpl.createGroup2 sends the message with a MediaSendCallback
 * that reports back under msgId.
 */
package com.ixlavik.im.http;

import android.content.Context;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.dao.DownloadRecordDao;
import com.ixlavik.im.util.ConfigReader;
import com.ixlavik.im.util.Logger;

class UploadTask implements ResultCallback {
	private final String groupHeadIcon;
	private final String groupNick;
	private final Context context;
	private final String to;
	private final int msgType;
	private final ResultCallback callback;
	final HimManagerImpl sender;
	private final String msgId;

	UploadTask(HimManagerImpl sender, Context context, String to, int msgType,String groupNick,String groupHeadIcon,ResultCallback callback,String msgId) {
		this.sender = sender;
		this.context = context;
		this.to = to;
		this.msgType = msgType;
		this.groupNick = groupNick;
		this.groupHeadIcon = groupHeadIcon;
		this.callback=callback;
		this.msgId=msgId;
	}

	@Override
	public void onFailure(Object content) {
		Logger.info("","上传失败");
		callback.onFailure(content);
	}

	@Override
	public void onProgress(int progress, int total) {
		Logger.info("", "onProgress"+progress+","+total);
		callback.onProgress(progress,total);
	}

	@Override
	public void onSuccess(Object arg0) {
		final String str = (String) arg0;
		Logger.info("","上传成功="+str);
		
		// content and messageType are read from the shared HimManagerImpl when the upload
		// finishes, not captured when this task was built.
		DownloadRecordDao.getInstance(context).saveRecord(str, sender.content, sender.messageType);
		boolean isGroup=false;
		// The target counts as a group when it contains the configured himGroupTo value.
		if(to.contains(ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo"))){
			isGroup=true;
		}
		sender.createGroup2(context, msgType, to, str,isGroup,groupNick,groupHeadIcon,new MediaSendCallback(this,msgId, callback));
		
	}
	
	
}
