package com.gardavik.api;

/**
 * One stored chat message. peer is the friend's JID or the group id; for a group, from names the
 * member who sent it. Pictures, voice and video carry the server-relative URL of their file.
 */
public class ChatMessage {

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_PIC = 1;
	public static final int TYPE_VOICE = 2;
	public static final int TYPE_VIDEO = 3;

	private final int id;
	private final String peer;
	private final boolean group;
	private final boolean fromMe;
	private final String from;
	private final int type;
	private final String content;
	private final String url;
	private final String localPath;

	public ChatMessage(int id, String peer, boolean group, boolean fromMe, String from, int type,
			String content, String url, String localPath) {
		this.id = id;
		this.peer = peer;
		this.group = group;
		this.fromMe = fromMe;
		this.from = from;
		this.type = type;
		this.content = content;
		this.url = url;
		this.localPath = localPath;
	}

	public int getId() {
		return id;
	}

	public String getPeer() {
		return peer;
	}

	public boolean isGroup() {
		return group;
	}

	public boolean isFromMe() {
		return fromMe;
	}

	public String getFrom() {
		return from;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getURL() {
		return url;
	}

	public String getLocalPath() {
		return localPath;
	}

}
