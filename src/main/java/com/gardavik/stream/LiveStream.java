/*
 * Group broadcast stream of call type VA and stream type 2 that must get its live accept
 * acknowledged before broadcasting.
 */
package com.gardavik.stream;

import com.gardavik.stream.StreamListener.StreamStatus;

public class LiveStream extends GroupBroadcastStream {

	@Override
	String getCallType() {
		return "VA";
	}

	@Override
	void onStreamEnd() {
		onStreamStopped();
	}

	LiveSession liveSession;

	@Override
	public int getStreamType() {
		return 2;
	}

	/**
	 * Requires setLiveSession first. The ack is sent synchronously, and a failure returns
	 * LIVEACKFAILED without starting.
	 */
	@Override
	StreamStatus startLiveStream() {
		if (liveSession.sendLiveAck(true)) {
			return super.startLiveStream();
		} else
			return StreamStatus.LIVEACKFAILED;
	}

	public void setLiveSession(LiveSession session) {
		liveSession = session;

	}

}
