package com.obdeno.chat.ui.listener;

/** The chat screen's player for voice messages. */
public interface ChatCallBack {
	void playVoices(String path, int position);
}
