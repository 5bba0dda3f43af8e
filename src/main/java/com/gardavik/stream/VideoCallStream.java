/*
 * Group broadcast for video calls: call type VC, stream type 2, the encoder starts on network
 * ready, and removing the last friend stops the stream.
 */
package com.gardavik.stream;

public class VideoCallStream extends GroupBroadcastStream{
	@Override
	public void resumeStream() {
		
	}

	@Override
	String getCallType() {
		return VideoCallStream.CALL_TYPE_VC;
	}
	
	@Override
    void onStreamEnd() {
		onStreamStopped();
    }
	
	@Override
	public int getStreamType() {
		return 2;
	}
	
	@Override
	public void onNetworkReady(String torrentPath) {
		startEncoder();
	}
}
