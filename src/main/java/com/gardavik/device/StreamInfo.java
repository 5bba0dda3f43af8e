/*
 * Mutable data holder for a session's channel type, user id, port, session key and codec list.
 */
package com.gardavik.device;

class StreamInfo {
	public int channelType;
	public String userId;
	public int port;
	public String sessionKey;
	public int[] codecs;
	
}
