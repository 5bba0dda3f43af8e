/*
 * Callbacks for stream lifecycle events, each carrying the stream together with a status or a
 * string value.
 */
package com.gardavik.stream;

public interface StreamListener {
	/**
	 * Outcome codes passed with the start, stop, pause and picture-ready callbacks.
	 */
	public enum StreamStatus{NETWORKERROR, OPSTARTFAILED, BROADCASTFAILED, 
		LIVEACKFAILED, NOTALLOWED, SERVERERROR, SUCCEED, MEMORYLOW};

	void onStop(BaseStream stream, StreamStatus status);

	void onPause(BaseStream stream, StreamStatus status);

	void onStart(BaseStream stream, StreamStatus status);

	void onVidGet(BaseStream stream, String vidStr);

	void onPictureReady(BaseStream stream, StreamStatus status);

	void onLiveAck(BaseStream stream, String action, String rtspUrl);
}
