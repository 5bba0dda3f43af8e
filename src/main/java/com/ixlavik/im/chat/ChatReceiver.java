/*
 * Entry point for incoming chats: as Smack's ChatManagerListener it attaches a ChatMessageListener
 * to each new chat, and it stores and alerts the group messages that listener hands back. It is a
 * process-wide singleton. Its static handler, open-chat peer and last alert time are shared with
 * ChatMessageListener. getInstance replaces the Context on every call, so the latest caller's
 * Context is used for DAOs, broadcasts and system services.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.ixlavik.im.dao.MessageDao;
import com.ixlavik.im.model.LoginInfo;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.NotifySettings;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.packet.Message;

public class ChatReceiver implements ChatManagerListener {
	public static interface MessageCallback {
		void onMessage(LoginInfo loginInfo);
	}
	/**
	 * These values go into Message.what for new messages and receipts posted to handler.
	 */
	public static int TYPE_NORMAL = -1;
	public static int TYPE_RECEIPT = -2;
	/**
	 * Null until assigned elsewhere; every post checks it first.
	 */
	public static Handler handler = null;
 
	public static String activeChat = "";
	private static ChatReceiver instance = new ChatReceiver();
	Context context;
	/**
	 * Time in milliseconds of the last sound or vibration alert, shared with ChatMessageListener
	 * for a one-second throttle.
	 */
	static long lastVibrateTime;
	private ChatReceiver() {
	}

	public static ChatReceiver getInstance(Context context) {
		instance.context = context;
		return instance;
	}
	
	
	/**
	 * ChatMessageListener calls this for group messages whose msg_id is not stored yet. Any
	 * failure, such as a missing ttype, a missing x element or unparsable XML, is caught and
	 * printed, and the message is dropped.
	 */
	void handleMessage(Message message) {
		try{
			int ttype = (Integer) message.getProperty("ttype");
			String msgId = (String) message.getProperty("msg_id");
			String isGroup = (String) message.getProperty("isgroup");
			String to = message.getTo().split("@")[0];
			String from = message.getFrom().split("@")[0];
			String body = message.getBody();
			NotifySettings notifySettings = new NotifySettings(context);
			boolean notifyEnabled = notifySettings.isEnabled();
			// The speaker's address is taken from the from text of the x child in namespace
			// "himgroupchat:message". For example, "bob@host" gives userId "bob", while locale
			// keeps the packet sender's local part.
			Document doc = DocumentHelper.parseText(message.toXML());
			Element root = doc.getRootElement();
			Element x = root.element(QName.get("x", "himgroupchat:message"));
			String fromWho =x.elementTextTrim("from");
			Logger.info("","群组 fromWho"+fromWho);
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setDeviceId(msgId);
			loginInfo.setAvatar(to);
			loginInfo.setUserId(fromWho.split("@")[0]);
			loginInfo.setEmail(body);
			// Phone "1" marks a group record; token and account both carry the nickname, and
			// sessionId and nonce carry the group's nick and head icon.
			loginInfo.setPhone("1");
			loginInfo.setNickname((String) message.getProperty("sendTime"));
			loginInfo.setLocale(from);
			loginInfo.setToken((String) message.getProperty("nickName"));
			loginInfo.setAccount((String) message.getProperty("nickName"));
			loginInfo.setPassword((String) message.getProperty("headIcon"));
			loginInfo.setVersion(ttype);
			loginInfo.setLevel(1);
			loginInfo.setDeviceId(msgId);
			loginInfo.setRegion(to);
			loginInfo.setPassword((String) message.getProperty("headIcon"));
			loginInfo.setSessionId((String) message.getProperty("group_nick"));
			loginInfo.setNonce((String) message.getProperty("group_headicon"));
			// 发送消息到接收页面，显示新消息提示
			if (handler != null) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = TYPE_NORMAL;
				msg.obj = loginInfo;
				msg.sendToTarget();
			}
			// stored as isread: 1 (read) only while the sender's own chat is open
			if(!TextUtils.equals(activeChat, from)){
				loginInfo.setUnreadCount(0);
			}else{
				loginInfo.setUnreadCount(1);
			}
			
			if(notifyEnabled){
				boolean shock = notifySettings.isVibrateEnabled();
				boolean voice= notifySettings.isSoundEnabled();
				// This uses the same one-second throttle and vibration pattern as
				// ChatMessageListener, here stopped by AlertVibrationStopThread.
				if (lastVibrateTime + 1000 < System.currentTimeMillis()) {
					lastVibrateTime = System.currentTimeMillis();
					if (voice) {
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(context, notification);
						r.play();
					}
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					if (shock) {
						vibrator.vibrate(new long[] { 200, 500 }, 0); // 震动
						AlertVibrationStopThread thread = new AlertVibrationStopThread(this, vibrator);
						thread.start();
					}
				} 
				if(notifyEnabled){
					Intent intent=new Intent();
					intent.setAction("com.ixlavik.presence");
					intent.setPackage(context.getPackageName());
					intent.putExtra("data", 3);
					intent.putExtra("msg", loginInfo);
					context.sendBroadcast(intent);
				}
			}
			// The message is stored as received (false) after the alert and broadcast.
			MessageDao.getInstance(context).insertMessage(loginInfo, false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Every chat, whether created locally or remotely, gets its own listener bound to this
		// singleton.
		chat.addMessageListener(new ChatMessageListener(this));
	}
}
