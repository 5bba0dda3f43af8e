/*
 * Abstract gateway whose constructor records each new object as the shared instance. Subclasses
 * implement the session operations, each keyed by an integer group ID: opening a session that
 * yields a StreamInfo, sending commands or requests, muting, and reporting the play, pause or
 * closed state.
 */
package com.gardavik.device;

public abstract class StreamGateway {

	private static StreamGateway instance = null;
	private int status;
	private StreamManager manager;

	public StreamGateway() {
		// Every construction overwrites the shared instance, so getInstance returns the last
		// subclass object built, or null before any.
		instance = this;
	}

	public static StreamGateway getInstance() {
		return instance;
	}

	public abstract StreamInfo openSession(int groupID, String targetId, String roomKey, boolean supportAudio, String nodeId, String ip,
			String port, String[] serType, boolean isNeedLoacalIP, int openRemoteCodecs);

	public abstract boolean isConnected(int groupID);

	public abstract boolean sendCommand(int groupID, int mode, String[] paramsString);

	public abstract boolean sendRequest(int groupID, String targetId, String infoString, int mode);

	public abstract boolean setMuted(int groupID, boolean mode);
	
	public abstract boolean isPlaying(int groupID);

	public abstract boolean isPaused(int groupID);

	public abstract boolean isClosed(int groupID);

}
