/*
 * Static helpers around the Android AudioManager. Each method fetches the audio service from the
 * given Context, then reads or sets a stream volume, the audio mode or the speakerphone. Volume
 * setters take a fraction of the stream's maximum, and nothing is kept between calls.
 */
package com.gardavik.device;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioHelper {

	public static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

	public static final int MODE_NORMAL = AudioManager.MODE_NORMAL;

	/**
	 * setAudioMode replaces this mode with MODE_IN_COMMUNICATION on API levels above 10.
	 */
	public static final int MODE_INCALL_LEGACY = AudioManager.MODE_IN_CALL;

	public static int getMusicVolume(Context ctx) {
		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(STREAM_MUSIC);
	}

	public static void setMusicVolume(Context ctx, float pos) {

		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(STREAM_MUSIC);
		int current = am.getStreamVolume(STREAM_MUSIC);
		// pos is a fraction of the maximum and the product is truncated, e.g. max 15 and pos 0.5
		// give 7. The flags value 0 passes no flags.
		int vol = (int) (max * pos);
		am.setStreamVolume(STREAM_MUSIC, vol, 0);
	}

	public static void setAudioMode(Context ctx, int mode) {

		if (mode == MODE_INCALL_LEGACY) {
			int api = Build.VERSION.SDK_INT;
			// This holds on API level 11 and up.
			if (api > 10) {
				mode = AudioManager.MODE_IN_COMMUNICATION;
			}
		}

		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		am.setMode(mode);
	}

	public static void setCommunicationMode(Context ctx, boolean on) {
		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		if (on) {
			// Turning communication on with API level 10 or lower leaves the mode unchanged.
			if (Build.VERSION.SDK_INT > 10) {
				am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		} else {
			am.setMode(AudioManager.MODE_NORMAL);
		}
	}

	public static int getVoiceVolume(Context ctx) {
		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);

		return am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	}

	public static void setVoiceVolume(Context ctx, float pos) {

		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		// Scaling works as for music, e.g. max 5 and pos 0.9 give 4.
		int vol = (int) (max * pos);
		am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, vol, 0);
	}

	/**
	 * 设置喇叭免提
	 */
	public static void setSpeakerphone(Context ctx, boolean on) {
		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);

		if (on) {
			am.setSpeakerphoneOn(true);
		} else {
			am.setSpeakerphoneOn(false);
		}

	}



}
