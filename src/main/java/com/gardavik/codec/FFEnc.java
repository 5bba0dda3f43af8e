/*
 * Wraps a native encoder behind an int handle, where 0 means no encoder is open. openEncoder
 * gathers settings from MobileConfigManager and the attached EncoderStream and stores the handle.
 * encodeFrame, pushSamples and the other wrappers forward to native code only while that handle is
 * nonzero, and otherwise return 0. finishEncoding closes the encoder and resets the handle to 0.
 * setSession must be called before openEncoder, which reads the session, while markStart and
 * markStop separately time a span and switch a native flag.
 */
package com.gardavik.codec;

import android.os.Build;

import com.gardavik.bean.MobileConfigManager;
import com.gardavik.device.Logger;
import com.gardavik.stream.EncoderStream;

public class FFEnc {
	private static String TAG = "FFENC";
	public  static boolean enabled = true;// 是否开启FFmpeg编码
	static {
		// Native libraries load once, when the class is first used. The common library loads
		// first, then one chosen by SDK level: 21 and up, 11 to 20, or 10 and below.
		System.loadLibrary("vtcff");
		if (Build.VERSION.SDK_INT >= 21) {
			Logger.log(TAG, "load lp for level " + Build.VERSION.SDK_INT);
			System.loadLibrary("lp");
		} else if (Build.VERSION.SDK_INT > 10) {
			System.loadLibrary("ics");
		} else {
			System.loadLibrary("gb");
		}
	}

	/**
	 * 0 means closed. It is set only by openEncoder and cleared by finishEncoding.
	 */
	private int encoderHandle = 0;
	/**
	 * -1 means no span is being timed by markStart.
	 */
	private long startTime = -1;
	private int state = 0;
	private String lastError = null;
	/**
	 * Holds the id passed to the last openEncoder call.
	 */
	private int pendingSeq = 0;
	private EncoderStream session;

	public native int setStreamState(int camId,int partId);
	public native int setLocalMode();
	public native int setRotation(int rotation);
	private native int setFFmpegEncoder(int enabled);
	public  native int getNumDelayTsPackets();
	/** 上报网速和编码速度 */
	public  native double getUploadSpeed();
	public  native double getEncodeSpeed();
	private native int setSkipTime(int handle, long time);
	private native int yyyyy(int handle, long[] clock);
	private native int yyyyyy(int handle, byte[] data, int len, int isDelay, int[] outStats, double[] outDoubleStats);
	private native int yyyyyyy(int handle, int isEncode, byte[] data, int len, long clock);
	private native int yyyyyyyy(int handle, int isDelay, byte[] data, int len, long clock);
	private native int yyyyyyyyy(int handle);
	private native int yyyyyyyyyy(int handle);
	private native int yyyyyyyyyyy(int handle, String options);
	private native int yyyyyyyyyyyy(int handle);
	private native int yyyyyyyyyyyyy(int handle);
	private native int yyyyyyyyyyyyyy(int encMode, int local, int width, int height, int seq, int sessionType, int sessionId,
			int bitrate, int fps, int qscale, String thumbnail, String options, String protocol, String preset,
			String tune, String level, String profile, int maxBframes, int gopLength, int coreCount,
			int encodeThreadCount, int videoQpMin, int videoQpMax, String rcTolerance, int localMode, int qspKbps);
	public Integer qualityHigh;
	public Integer qualityLevel;
	
	public FFEnc() {

		Logger.log(TAG, "open encoder rc = " + encoderHandle);
		qualityLevel = 1;
		qualityHigh = 2;

	}

	public int finishEncoding() {
		int rc = 0;
		if (encoderHandle != 0) {
			// The speed getters take no handle, and their values are divided by 1024 only for the
			// log text.
			double uploadSpeed = getUploadSpeed ();
			Logger.log (TAG, "uploadSpeed=" + uploadSpeed / 1024 + "kB/s");
			double encodeSpeed = getEncodeSpeed ();
			Logger.log(TAG, "encodeSpeed=" + encodeSpeed / 1024 + "kB/s");
			// The handle is cleared after closing, so repeated calls return 0 without touching
			// native code.
			rc = yyyyyyyyyyyy(encoderHandle);
			encoderHandle = 0;
		}
		return rc;
	}

	public int openEncoder(int index, int sessionId, int totalSlices, int fps, int qscale, String thumbnail, int id,
			MobileConfigManager config, int qspKbps) {
		String protocol = session.getProtocol();

		int coreCount = config.getCoreCount();
		String preset = config.getPreset();
		String tune = config.getTune();
		String idcLevel = config.getIdcLevel();
		String profile = config.getProfile();
		int bframes = config.getBframes(), gopSize = config.getGopSize();
		int threadCount = config.getThreads();
		int qpMin = config.getQpMin(), qpMax = config.getQpMax();
		int bitrate = config.getBitrate();
		String options = config.getExtraParams();
		String rcOptions = config.getRateTolerance();
		this.pendingSeq = id;
		if (rcOptions == null)
			rcOptions = "";
		// Example of merging: a tolerance of "1.5" with extra params "a=b" becomes
		// "ratetol=1.5:a=b". With no tolerance, the extra params alone are used.
		if (!rcOptions.isEmpty()) {
			rcOptions = "ratetol=" + rcOptions;
		}
		if (options == null)
			options = "";
		/* 更新编码选项 */
		if (rcOptions.isEmpty() || options.contains("ratetol=")) {
			// Extra params that already contain ratetol= replace the built tolerance entirely, so
			// "ratetol=2" in the params wins over a configured "1.5".
			rcOptions = options;
		}else if (options.length() > 0){
			rcOptions += ":" + options;
		}
		int local = session.isEnabled() ? 1 : 0;

		Logger.log(TAG, "sessionType is " + session.getMode());
		int sessionType = session.getMode();
		// Set to 1 only when the static enabled flag is true, the session is enabled and its
		// encoder mode is 1.
		int localMode = FFEnc.enabled && this.session.isEnabled()
				&& this.session.getEncoderMode() == 1 ? 1 : 0;
		// The merged string goes in the rate-tolerance argument, and the options argument is
		// passed as an empty string. A returned handle of 0 leaves every wrapper inactive.
		this.encoderHandle = yyyyyyyyyyyyyy(session.getEncoderMode(), local, config.getEncodeWidth(), config.getEncodeHeight(), id, sessionType, sessionId, bitrate,
				fps, qscale, thumbnail, "", protocol, preset, tune, idcLevel, profile, bframes, gopSize,
				coreCount, threadCount, qpMin, qpMax, rcOptions, localMode, qspKbps);
		return this.encoderHandle;
	}

	public int encodeFrame(byte[] data, int length, int isdelay, long timestamp) {
		int rc = 0;
		if (this.encoderHandle != 0) {
			rc = yyyyyyyy(this.encoderHandle, isdelay, data, length, timestamp);
		}
		return rc;
	}

	public int encodeFrameWithStats(byte[] data, int length, int isdelay, int[] outStats, double[] outDoubleStats)
	{
		int rc = 0;
		if (this.encoderHandle != 0) {
			rc = yyyyyy(this.encoderHandle, data, length, isdelay, outStats, outDoubleStats);
		}
		return rc;
	}

	public int fillTimestamps(long [] clock)
	{
		int rc = 0;
		if (this.encoderHandle != 0) {
			rc = yyyyy(this.encoderHandle, clock);
		}
		return rc;
	}

	public void setSession(EncoderStream session) {
		this.session = session;
	}

	public int flushDelayed() {
		int rc = 0;
		if (this.encoderHandle != 0) {
			rc = yyyyyyyyyyyyy(this.encoderHandle);
		}
		return rc;
	}

	public int pushSamples(byte[] data, int len, int isEncode, long timestamp) {
		int rc = 0;
		if (this.encoderHandle != 0) {
			rc = yyyyyyy(this.encoderHandle, isEncode, data, len, timestamp);
		}
		return rc;
	}

	public int  getQueueSize() {
		int result = 0;
		if (this.encoderHandle != 0) {
			result = yyyyyyyyyy(this.encoderHandle);
		}
		return result;
	}

	public int  getPendingFrames() {
		int result = 0;
		if (this.encoderHandle != 0) {
			result = yyyyyyyyy(this.encoderHandle);
		}
		return result;
	}

	public synchronized int getStatus() {
		return 0;
	}

	public long markStart() {
		// A second markStart keeps the first start time, so markStop measures from the earliest
		// unmatched start.
		if (startTime < 0) {
			startTime = System.currentTimeMillis();
		}
		setFFmpegEncoder(0);
		return startTime;
	}

	public long markStop() {
		long duration = 0;
		// Without a prior markStart the duration is 0, but the native flag is still set back to 1.
		if (startTime >= 0) {
			duration = System.currentTimeMillis() - startTime;
			startTime = -1;
		}
		setFFmpegEncoder(1);
		return duration;
	}

	public void logJniSignal() {
		// Prints the current Java stack trace without throwing.
		new RuntimeException("Signal from jni").printStackTrace();
	}

}
