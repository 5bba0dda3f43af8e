/*
 * Abstract base for a stream that ties together a timer codec, an output operator, a StreamManager
 * listener and an encoder. attach links the operator both ways and copies its type into the low
 * two bits of state, which getStateType reads back. Pausing acts on the codec first and then on
 * the operator.
 */
package com.gardavik.stream;

import com.gardavik.bean.ProgramInfo;
import com.gardavik.codec.ElapsedTimer;
import com.gardavik.codec.FFEnc;
import com.gardavik.device.StreamManager;
import com.gardavik.operator.Operator;

public abstract class BaseStream extends ProgramInfo{
	public static final String STREAM_TAG = "stream";
	int mode = 0;
	public final static int MODE_1 = 1;
	public final static int MODE_2 = 2;
	public final static int MODE_3 = 3;
	public final static int MODE_4 = 4;
	public final static int MODE_5 = 5;
	protected int index2 = 0;
	public final static int STATE_TYPE_1 = 1;// first bit
	public final static int STATE_TYPE_2 = 2;// second bit
	public final static int STATE_FLAG = 16;

	public final static int STATE_TYPE_0 = 0;
	public final static int STATE_ALT_1 = 1;
	public final static int STATE_ALT_2 = 2;// second bit

	/**
	 * Bits 0 and 1 hold the operator type; setState leaves higher bits such as STATE_FLAG
	 * untouched.
	 */
	int state;
	
	ElapsedTimer codec;
	String rtspUrl;
	Operator output;
	StreamManager listener;
	FFEnc encoder;
	public void attach(Operator o) {
		output = o;
		o.attach(this);
		setState(o.getType());
	}

	public int getMode() {
		return mode;
	}
	
	/**
	 * Always null here; the stored url is read through getRtspUrlValue.
	 */
	public String getRtspUrl() {
		return null;
	}

	public abstract void start2();
	
	public String getRtspUrlValue() {
		return rtspUrl;
	}

	public int getIndex2() {
		return index2;
	}

	public ElapsedTimer getCodec() {
		return codec;
	}

	public Operator getOutput() {
		return output;
	}

	public int getState() {
		return state;
	}

	public int getStateType() {
		return state & 3;
	}

	public StreamManager getListener() {
		return listener;
	}

	public FFEnc getEncoder() {
		return encoder;
	}

	/**
	 * Requires codec and output to be set; output is set by attach.
	 */
	public void setPaused(boolean pause) {
		if (pause) {
			codec.pause();
		} else
			codec.resume();
		output.setPaused(pause);
	}
	
	public void setIndex2(int index) {
		this.index2 = index;
	}
	
	public void setEncoder(FFEnc encoder) {
		this.encoder = encoder;
	}

	public void setListener(StreamManager manager) {
		listener = manager;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Clears bits 0 and 1, then ORs in state, so the argument is expected to fit in two bits.
	 * Example: state 16 with setState(2) gives 18, and getStateType returns 2.
	 */
	void setState(int state) {
		this.state &= ~3;
		this.state |= state;
	}
}
