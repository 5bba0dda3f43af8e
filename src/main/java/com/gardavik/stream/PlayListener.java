/*
 * Callback invoked with a LiveSession to play.
 */
package com.gardavik.stream;

public interface PlayListener {
	void onPlay(LiveSession session);
}
