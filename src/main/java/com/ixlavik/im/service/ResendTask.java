/*
 * Timer task behind SendMessageService's retries. Each run reads the current account's pending
 * sends from MessageDao and passes them to resendFailedMessages. Once none remain, it cancels
 * itself and stops the service.
 */
package com.ixlavik.im.service;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.dao.MessageDao;
import com.ixlavik.im.model.LoginInfo;
import com.ixlavik.im.util.Logger;

import java.util.List;
import java.util.TimerTask;

class ResendTask extends TimerTask {

	final SendMessageService service;

	ResendTask(SendMessageService sendMessageService) {
		super();
		service = sendMessageService;
	}

	@Override
	public void run() {
		/**
		 * 当前没有要重发的消息的话，关闭自己
		 */
		List<LoginInfo> sendData = MessageDao.getInstance(
				IMapplication.getInstance().getBaseContext())
				.findSendByUser(
						IMapplication.getInstance().getAccount());
		if (sendData.size() > 0) {
			this.service.resendFailedMessages(sendData);
		} else {
			Logger.log("", "取消timer");
			this.cancel();
			this.service.stopSelf();
		}
	}
}
