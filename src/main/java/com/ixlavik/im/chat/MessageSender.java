/*
 * Sends outgoing chat messages and delivery receipts over the shared XMPP connection. Both paths
 * first call XmppHelper.prepare. They then look up or create a Smack Chat in a static map keyed by
 * the full recipient string, so all instances reuse one Chat per peer. sendMessage also stores the
 * message through MessageDao as sent and starts SendMessageService; sendReceipt only transmits.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.content.Intent;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.dao.MessageDao;
import com.ixlavik.im.model.LoginInfo;
import com.ixlavik.im.service.SendMessageService;
import com.ixlavik.im.util.DateUtil2;
import com.ixlavik.im.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Message;

public class MessageSender {
	/**
	 * The map is shared by all instances and keyed by the exact to string, so "bob@host" and
	 * "bob@host/res" get separate chats.
	 */
	private static Map<String, ChatSession> sessions = new HashMap<String, ChatSession>();

	public static Map<String, ChatSession> getSessions() {
		return sessions;
	}

	private static ChatReceiver receiver;

	public static void setReceiver(ChatReceiver receiver) {
		MessageSender.receiver = receiver;
	}

	public static ChatReceiver getReceiver() {
		return receiver;
	}

	Context context;
	/**
	 * Holds the last chat used by this instance; every send overwrites it.
	 */
	Chat chat = null;

	public MessageSender(Context context) {

		this.context = context;
	}

	public LoginInfo sendMessage(String to, String body, int ttype, String isGroup, String groupNick,String groupHeadIcon) throws Exception {
		XmppHelper.prepare(context);
		ChatSession session = sessions.get(to);
		if (session == null) {

			chat = ConnectionManager.getInstance().getConnection(context).getChatManager().createChat(to, null);
			session = new ChatSession();
			session.setChat(chat);
			sessions.put(to, session);
		} else {
			chat = session.getChat();
		}
		Logger.info("", "发送消息！");
		Message message = new Message();
		message.setBody(body);
		message.setProperty("ttype", ttype);
		// A random UUID identifies the message; receipts echo it, and the receiving listener
		// deduplicates and settles rows by it.
		String msgId = UUID.randomUUID().toString();
		message.setProperty("msg_id", msgId);
		// Direct messages request a receipt with isReceipt 0. Group messages carry no isReceipt
		// but carry the group nick and, when it is non-null, the head icon.
		if(!"1".equals(isGroup)){
			message.setProperty("isReceipt", 0);//0代表请求回执  1代表是回执
		}else{
			message.setProperty("group_nick",groupNick);
			if(groupHeadIcon!=null)
			message.setProperty("group_headicon",groupHeadIcon);
		}
		
		message.setProperty("isgroup", isGroup);
		String currentTimeStr=DateUtil2.format(DateUtil2.pattern);
		message.setProperty("sendTime", currentTimeStr);
		message.setProperty("nickName", IMapplication.getInstance().getNickname());
		message.setProperty("headIcon", IMapplication.getInstance().getHeadIcon());
		chat.sendMessage(message);
		String username = IMapplication.getInstance().getUsername().toLowerCase();
		
		// Only the local part of to is kept, so "alice@host" becomes "alice"; the username is
		// lowercased before storing.
		LoginInfo loginInfo=new LoginInfo(msgId,username,username,to.split("@")[0],body,isGroup,0,currentTimeStr,ttype,to.split("@")[0]);
		loginInfo.setUnreadCount(1);
		loginInfo.setToken(IMapplication.getInstance().getNickname());
		loginInfo.setAccount((IMapplication.getInstance().getNickname()));
		loginInfo.setPassword(IMapplication.getInstance().getHeadIcon());
		loginInfo.setSessionId(groupNick);
		loginInfo.setNonce(groupHeadIcon);
		// Passing true stores an outgoing copy, which a later receipt settles by msg_id.
		MessageDao.getInstance(context).insertMessage(loginInfo, true);
		Intent i=new Intent(context, SendMessageService.class);
		context.startService(i);
		return loginInfo;
	}
	
	public void sendReceipt(String to,String body,int ttyp,String msg_id,int isReceipt)throws Exception{
			// A bare name gets the group domain appended, so "bob" becomes "bob@" plus
			// AppConfig.groupDomain; an address with '@' passes unchanged.
			if(!to.contains("@")){
				to=to+"@"+AppConfig.groupDomain;
			}
			XmppHelper.prepare(context);
			ChatSession session=sessions.get(to);
			if(session==null){
				chat=ConnectionManager.getInstance().getConnection(context).getChatManager().createChat(to,null);
				session=new ChatSession();
				session.setChat(chat);
				sessions.put(to, session);
			} else {
				chat = session.getChat();
			}
			Logger.info("", "发送回执消息！");
			// Only body, ttype, msg_id and isReceipt are sent. The receiver reaches its receipt
			// branch only if the body is non-null, ttype is set and isgroup is absent.
			Message message = new Message();
			message.setBody(body);
			message.setProperty("ttype", ttyp);
			message.setProperty("msg_id", msg_id);
			message.setProperty("isReceipt", isReceipt);
			chat.sendMessage(message);
			
	}

}
