/*
 * Handles each incoming Smack message on a chat and routes it by message type and properties.
 * Messages without a body are dropped. Error replies from the group service may announce that this
 * user was removed from a group, and messages without ttype become notice broadcasts. Group
 * messages go to ChatReceiver.handleMessage. Direct messages either settle a receipt for something
 * this side sent, or are stored, posted to ChatReceiver's static handler, alerted and
 * acknowledged. Alerts here share ChatReceiver's static lastVibrateTime, so both classes throttle
 * together.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.dao.ContactDao;
import com.ixlavik.im.dao.MessageDao;
import com.ixlavik.im.model.LoginInfo;
import com.ixlavik.im.c.contact.ContactItem;
import com.ixlavik.im.util.ConfigReader;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.NotifySettings;

import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * ChatReceiver.chatCreated attaches one instance per chat; the receiver supplies the Context used
 * for DAOs, broadcasts and system services.
 */
class ChatMessageListener implements MessageListener {
	final ChatReceiver receiver; 
	
	ChatMessageListener(ChatReceiver chatReceiver){
		this.receiver=chatReceiver;
	}

	@Override
	public void processMessage(Chat arg0, Message message) {
		Logger.info("", "收到消息="+message.getBody()+","+message.getProperty("ttype")+","+message.getProperty("headIcon")+","+message.getProperty("nickName"));
		NotifySettings notifySettings=new NotifySettings(this.receiver.context);
		boolean notifyEnabled=notifySettings.isEnabled();
		String body = message.getBody();
		Object ttype = message.getProperty("ttype");
		// A null body ends processing here, which is why receipts echo the original body back.
		if (body != null) {
			if (Message.Type.error == message.getType()) {
				//获取不在群组
				String from = message.getFrom();
				// The sender's domain part must equal "himgroupchat." plus AppConfig.groupDomain,
				// and the address must contain '@' for index [1] to exist.
				if(("himgroupchat."+AppConfig.groupDomain).equals(from.split("@")[1])){
					// Unboxing needs an inGroup property; only the value 0 triggers the removal
					// notice.
					int inGroup = (Integer) message.getProperty("inGroup");
					if(inGroup==0){
						String myAccount=IMapplication.getInstance().getUsername();
						MessageDao.getInstance(receiver.context).countConversation(from.split("@")[0],myAccount);
						// The notice reuses ContactItem fields: age 1 marks a message-style
						// notice, and phone carries the text to show. The broadcast is limited to
						// this app's package.
						ContactItem item=new ContactItem();
						item.setAge(1);//消息
						item.setPhone("你已经不在群成员里面");
						Intent i=new Intent();
						i.setAction("com.ixlavik.im.group");
						i.setPackage(this.receiver.context.getPackageName());
						i.putExtra("notice", item);
						this.receiver.context.sendBroadcast(i);
					}
				}
			}
			else if (ttype == null) {
				if (Message.Type.error != message.getType()) {
					// The notice maps the message onto ContactItem fields: email holds the sender,
					// country the recipient, sortKey the arrival time in milliseconds, and tag the
					// packet ID.
					ContactItem item=new ContactItem();
					item.setEmail(message.getFrom());
					item.setCountry(message.getTo());
					item.setSortKey(System.currentTimeMillis()+"");
					item.setGender(-1);
					// A sender containing the configured himGroupTo value is tagged age 2 as a
					// group notice; any other sender gets age 1.
					if(message.getFrom().contains(ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo"))){
						item.setAvatarUrl("群组消息");
						item.setAge(2);
					}else{
						item.setAge(1);//消息
					}
					item.setPhone(body);
					item.setTag(message.getPacketID());
					Intent i=new Intent();
					i.setAction("com.ixlavik.im.group");
					i.setPackage(this.receiver.context.getPackageName());
					i.putExtra("notice", item);
					this.receiver.context.sendBroadcast(i);
				}
			}
			else{
				//收到普通消息
				int ttyp = (Integer) message.getProperty("ttype");
				String msgId = (String) message.getProperty("msg_id");
				String isGroup = (String) message.getProperty("isgroup");
				String to = message.getTo().split("@")[0];
				String from = message.getFrom().split("@")[0];
				String nickName = (String) message.getProperty("nickName");
				String headIcon = (String) message.getProperty("headIcon");
				// Group messages are deduplicated by msg_id: if the DAO already holds that id
				// nothing happens, otherwise ChatReceiver.handleMessage stores and alerts the
				// message.
				if ("1".equals(isGroup)) {
					List<LoginInfo> loginInfos = MessageDao.getInstance(this.receiver.context).findByMsgId(msgId);
					if (loginInfos.size() <= 0) {
						this.receiver.handleMessage(message);
					}
				} else {
					//普通消息
					int isReceipt = (Integer) message.getProperty("isReceipt");
					String sendTime=(String)message.getProperty("sendTime");
					if (isReceipt == 1) {
						Logger.info("","收到回执");
						// A receipt settles the stored outgoing copy by its msg_id: the flag
						// becomes "2", the time comes from sendTime, and the pending send entry is
						// removed.
						MessageDao.getInstance(this.receiver.context).updateFlag(msgId, "2");
						MessageDao.getInstance(this.receiver.context).updateMsgTime(msgId, sendTime);
						MessageDao.getInstance(this.receiver.context).deleteSend(msgId);
						//回执消息
						LoginInfo loginInfo=new LoginInfo();
						loginInfo.setAvatar(to);
						loginInfo.setUserId(from);
						loginInfo.setEmail(body);
						loginInfo.setPhone(message.getSubject());
						loginInfo.setNickname(sendTime);
						loginInfo.setVersion(ttyp);
						loginInfo.setLevel(2);//回执消息标志
						loginInfo.setDeviceId((String) message.getProperty("msg_id"));
						loginInfo.setRegion(to);
						loginInfo.setLocale(from);
						loginInfo.setAccount(nickName);
						loginInfo.setPassword(headIcon);
						if (ChatReceiver.handler != null) {
							android.os.Message msg = ChatReceiver.handler.obtainMessage();
							msg.what = ChatReceiver.TYPE_RECEIPT;
							msg.obj = loginInfo;
							msg.arg1 = 0;
							msg.sendToTarget();
						}
					} else {
						List<LoginInfo> loginInfos = MessageDao.getInstance(this.receiver.context).findByMsgId(msgId);
						if (loginInfos.size() <= 0&&!ContactDao
								.getInstance(receiver.context).isUngrouped(
										message.getFrom())) {
							// The mapping matches the receipt's, except that phone holds isgroup
							// and level 1 marks a normal message.
							LoginInfo loginInfo=new LoginInfo();
							loginInfo.setAvatar(to);
							loginInfo.setUserId(from);
							loginInfo.setEmail(body);
							loginInfo.setPhone(isGroup);
							loginInfo.setNickname(sendTime);
							loginInfo.setLocale(from);
							loginInfo.setAccount(nickName);
							loginInfo.setPassword(headIcon);
							loginInfo.setVersion(ttyp);
							loginInfo.setLevel(1);
							loginInfo.setDeviceId((String) message.getProperty("msg_id"));
							loginInfo.setRegion(to);
							// 发送消息到接收页面，显示新消息提示
							if (ChatReceiver.handler != null) {
								android.os.Message msg = ChatReceiver.handler.obtainMessage();
								msg.what = ChatReceiver.TYPE_NORMAL;
								msg.obj = loginInfo;
								msg.sendToTarget();
							}
							// activeChat holds the local part of the open chat's peer; a match
							// stores unread count 1, otherwise 0.
							if(!TextUtils.equals(ChatReceiver.activeChat, from)){
								loginInfo.setUnreadCount(0);
							}else{
								loginInfo.setUnreadCount(1);
							}
							
							if(notifyEnabled){
								boolean shock = notifySettings.isVibrateEnabled();
								boolean voice= notifySettings.isSoundEnabled();
								// Sound and vibration fire at most once per second. For example,
								// with lastVibrateTime at 10,000 ms, a message at 10,800 ms skips
								// them because 11,000 is not below 10,800, but the broadcast below
								// still goes out.
								if (ChatReceiver.lastVibrateTime + 1000 < System.currentTimeMillis()) {
									ChatReceiver.lastVibrateTime = System.currentTimeMillis();
									if (voice) {
										Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
										Ringtone r = RingtoneManager.getRingtone(this.receiver.context, notification);
										r.play();
									}
									Vibrator vibrator = (Vibrator) this.receiver.context.getSystemService(Context.VIBRATOR_SERVICE);
									if (shock) {
										// Pattern {200, 500} with repeat index 0 loops 200 ms off
										// and 500 ms on until cancelled. VibrationStopThread
										// cancels it after about 1000 ms, which gives one full
										// pulse plus 100 ms of a second one.
										vibrator.vibrate(new long[] { 200, 500 }, 0); // 震动
										VibrationStopThread thread = new VibrationStopThread(this, vibrator);
										thread.start();
									}
								} 
								if(notifyEnabled){
									// A presence broadcast with data 3 carries the stored record
									// to listeners inside the app.
									Intent intent=new Intent();
									intent.setAction("com.ixlavik.presence");
									intent.setPackage(this.receiver.context.getPackageName());
									intent.putExtra("data", 3);
									intent.putExtra("msg", loginInfo);
									this.receiver.context.sendBroadcast(intent);
								}
							}
							// Passing false stores the message as received; MessageSender stores
							// its own sends with true.
							MessageDao.getInstance(this.receiver.context).insertMessage(loginInfo, false);
							try {
								MessageSender sender = new MessageSender(this.receiver.context);
								// The acknowledgement sets isReceipt to 1 and echoes body, ttype
								// and msg_id so that the sender's listener takes its receipt
								// branch. A failed send is only logged.
								sender.sendReceipt(message.getFrom(), body, ttyp, (String) message.getProperty("msg_id"), 1);
							} catch (Exception e) {
								Logger.info("", "回执消息发送失败");
								e.printStackTrace();
							}

						}else{//回执消息
							// Duplicates and messages from ungrouped senders are neither stored
							// nor alerted, but they are still acknowledged so the sender can
							// settle its copy.
							try {
								MessageSender sender = new MessageSender(this.receiver.context);
								sender.sendReceipt(message.getFrom(), body, ttyp, (String) message.getProperty("msg_id"), 1);
							} catch (Exception e) {
								Logger.info("", "回执消息发送失败");
								e.printStackTrace();
							}
						}
					}
				}
				
			}
			
			
		}
	}

}
