/*
 * Holds one peer's Smack Chat plus an unread count and a Date; MessageSender caches one per
 * recipient address so that later sends reuse the same Chat.
 */
package com.ixlavik.im.chat;

import java.util.Date;

import org.jivesoftware.smack.Chat;

public class ChatSession {
    private Chat chat;
    private int unreadCount;
    private Date lastTime;

	public Chat getChat() {
		return chat;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public void setChat(Chat chat) {
		this.chat = chat;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public Date getLastTime() {
		return lastTime;
	}
}
