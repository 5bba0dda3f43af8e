/*
 * Single-shot stream that starts its output operator and, when a picture arrives, stores it and
 * notifies the listener.
 */
package com.gardavik.stream;

import com.gardavik.stream.StreamListener.StreamStatus;

public class PictureStream extends BaseStream {
	public boolean isSingleShot() {
		return true;
	}

	public boolean isAutoSave() {
		return true;
	}

	public boolean isPictureEnabled() {
		return true;
	}
	byte[] picture;

	@Override
	public void start2() {
		output.start();
	}

	/**
	 * Requires a listener; the status it receives is getStatus2, which is null here.
	 */
	public void setPicture(byte[] picture) {
		this.picture = picture;
		StreamStatus status = getStatus2();
		listener.noticePictureReady(this, status);
	}

	public byte[] getPicture() {
		return picture;
	}

	StreamStatus getStatus2() {
		return null;		
	}
}
