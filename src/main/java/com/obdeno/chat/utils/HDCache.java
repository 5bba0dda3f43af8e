package com.obdeno.chat.utils;

import android.content.Context;
import android.os.Environment;

import com.gardavik.api.ApiClient;
import com.gardavik.api.ChatMessage;
import com.ixlavik.bodybuilding.config.Constants;
import com.obdeno.chat.database.chat.ChatDBManger;

import java.io.File;
import java.util.List;

/** The chat layer's shared state: the one ApiClient, and what screens hand each other. */
public class HDCache {

	/** The history list that Search2Activity searches. */
	public static List<ChatMessage> cms;
	/** The message that LinkmanActivity forwards. */
	public static ChatMessage forwordMSG;
	/** Voice plays through the speaker when true, through the earpiece when false. */
	public static boolean soundMode = true;

	private static ApiClient apiClient;

	public static synchronized ApiClient getInstance(Context context) {
		if (apiClient == null) {
			apiClient = new ApiClient(context.getApplicationContext(), Constants.SERVER_URL,
					Constants.CHAT_DOMAIN, Constants.CHAT_PORT);
		}
		return apiClient;
	}

	public static int unreadMsgCount(Context context) {
		getInstance(context);
		return ChatDBManger.unreadCount(null);
	}

	/** A friend's JID: the bare user id at the chat domain. */
	public static String getID(String friendId) {
		return friendId.contains("@") ? friendId : friendId + "@" + Constants.CHAT_DOMAIN;
	}

	/** Where a file of the chat server is kept under the folder dir of external storage. */
	public static String getPath(String url, String dir) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		return new File(folder, url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
	}
}
