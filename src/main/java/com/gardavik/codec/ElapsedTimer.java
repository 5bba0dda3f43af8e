/*
 * Measures active elapsed time on the monotonic boot clock, leaving out paused spans. Pause,
 * resume, reset and shift operations are guarded by the instance lock.
 */
package com.gardavik.codec;

import android.os.SystemClock;

public class ElapsedTimer {

	private long startTime;
	private long offset = 0;
	private long pauseStart = 0;
	private long pausedDuration = 0;
	private boolean paused = false;

	/** 格式化时间 */
	public static String formatDuration(long duration) {
		// Converts milliseconds to whole seconds. For example, 125000 gives 02:05. Minutes aren't
		// capped, so 3725000 gives 62:05.
		duration /= 1000;
		long minute = duration / 60;
		long seconds = duration % 60;
		return String.format("%1$02d:%2$02d", minute, seconds);
	}

	public ElapsedTimer() {
		startTime = SystemClock.elapsedRealtime();
	}

	public void reset() {
		synchronized (this) {
			startTime = SystemClock.elapsedRealtime();
			pausedDuration = 0;
			paused = false;
		}
	}
	/** duration in millis second */
	public void resetTo(long duration) {
		synchronized (this) {
			// Backdates the start so that getElapsed immediately reports duration.
			startTime = SystemClock.elapsedRealtime() - duration;
			pausedDuration = 0;
			paused = false;
		}
	}
	
	/** 暂停计时器 */
	public void pause() {
		synchronized (this) {
			if (!paused) {
				paused = true;
				pauseStart = SystemClock.elapsedRealtime();
			}
		}
	}

	public void shiftStart(long millis) {
		synchronized (this) {
			// Moving the start earlier adds millis to every later getElapsed result, and a
			// negative value subtracts.
			startTime = startTime - millis;
		}
	}

	/** 恢复计时器 */
	public void resume() {
		synchronized (this) {
			if (paused) {
				paused = false;
				pausedDuration += SystemClock.elapsedRealtime() - pauseStart;
			}
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/** 有效时间 */
	public long getElapsed() {
		synchronized (this) {
			long now = SystemClock.elapsedRealtime();
			// An ongoing pause is subtracted too, so the result stays frozen while paused.
			long currentPause = paused ? now - pauseStart : 0;
			return now - startTime - offset
					- pausedDuration - currentPause;
		}
	}
	/** 系统时间 */
	public long getRunningTime() {
		// Counts from device boot rather than from startTime, and an ongoing pause isn't
		// subtracted.
		return SystemClock.elapsedRealtime() - offset - pausedDuration;
	}
}
