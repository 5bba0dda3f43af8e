/*
 * Periodically resends stored outgoing items until each one goes through or runs out of tries.
 * Each onStart replaces any running Timer with a fresh one that runs ResendTask after RESEND_DELAY
 * and then every RESEND_PERIOD. That task feeds the pending list back into resendFailedMessages.
 * sendLock guards timer between onStart and onDestroy, and it exists only after onCreate.
 */
package com.ixlavik.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.chat.ChatReceiver;
import com.ixlavik.im.chat.MessageSender;
import com.ixlavik.im.dao.MessageDao;
import com.ixlavik.im.model.LoginInfo;
import com.ixlavik.im.util.Logger;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于消息自动重发的service
 */
public class SendMessageService extends Service {

	Lock sendLock = null;
	Timer timer = null;
	public static String ACTION = "com.ixlavik.im.sendmessage";

	Context context;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		sendLock = new ReentrantLock();
	}

	final void resendFailedMessages(List<LoginInfo> sendData) {
		int size = sendData.size();
		for (int i = 0; i < size; i++) {
			LoginInfo info = sendData.get(i);
			try {
				Logger.log("", "重发消息");

				String handle = info.getDeviceId();
				// The getPageNumber value is the one passed to incrementSendTimes: 0, 1 and 2 get
				// another send and an increment, while 3 and above falls to the give-up branch.
				if (info.getPageNumber() < 3) {
					new MessageSender(context).sendReceipt(info.getAvatar(),
							info.getEmail(), info.getVersion(), handle, 0);

					MessageDao.getInstance(context).incrementSendTimes(handle,
							info.getPageNumber());
				} else {
					// Deleting the pending entry keeps later ResendTask runs from seeing it again.
					// Its flag is then set to "4".
					MessageDao.getInstance(context).deleteSend(handle);
					MessageDao.getInstance(context)
							.updateFlag(handle, "4");

					// 修改聊天窗口UI逻辑
					Handler h = ChatReceiver.handler;
					if (h != null) {
						Message message = h.obtainMessage();
						message.what = ChatReceiver.TYPE_RECEIPT;
						message.obj = info;
						message.arg1 = 1;// 1表示重发失败
						message.sendToTarget();
					}
				}
			} catch (Exception e) {
				Logger.log("", "消息重发发送失败");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		sendLock.lock();
		if (timer != null) {
			timer.cancel();
		}
		// true makes the timer thread a daemon, so it does not keep the process alive on its own.
		timer = new Timer(true);
		timer.schedule(new ResendTask(this), AppConfig.RESEND_DELAY,
				AppConfig.RESEND_PERIOD);
		sendLock.unlock();
	}

	@Override
	public void onDestroy() {
		sendLock.lock();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		sendLock.unlock();
		super.onDestroy();
	}

}
