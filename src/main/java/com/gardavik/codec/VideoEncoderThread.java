/*
 * Runs as a WorkerThread that queues raw frames with their timer time and hands them to
 * FFEnc.encodeFrame one at a time, oldest first. frameQueue is created in onStart, so pushFrame
 * and requestStop need the thread to be running first. setEncoder must be called before frames are
 * processed.
 */
package com.gardavik.codec;

import android.hardware.Camera;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.device.Logger;

import java.util.Vector;

public class VideoEncoderThread extends WorkerThread {
	private static final String TAG = "VideoEncoderThread";

	Vector<RawFrame> frameQueue;
	Camera camera;
	int maxDelaySeconds;
	private int encodedCount;
	public VideoEncoderThread(ElapsedTimer timer) {
		clock = timer;
		encodedCount = 0;
	}
	@Override
	public void onStart () {
		maxDelaySeconds = ConfigureHelper.getIntValue(13);
		frameQueue = new Vector<RawFrame>();
	}
	public void pushFrame(byte[] frame) {
		synchronized (frameQueue) {
			// Caps the backlog: with 11 frames waiting, the next push is dropped and logged.
			if(frameQueue.size() > 10)
				Logger.log(TAG, "raw data dropped at " + clock.getElapsed());
			else {
				frameQueue.add(new RawFrame(frame, clock.getElapsed()));
				frameQueue.notify();
			}
		}
	}
	
	@Override
	public void onProcess () {
		RawFrame frameBlob;
		boolean delay = false;
		long curTime;
		synchronized (frameQueue) {
			try {
				if (frameQueue.size() == 0)
					frameQueue.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			// Checked again because requestStop also wakes this wait with an empty queue.
			if (frameQueue.size() == 0)
				return;
			frameBlob = frameQueue.get(0);
			frameQueue.remove(0);
		}
		// 帧时间与当前时间相差超过最大延迟时标记为延迟帧
		curTime = clock.getElapsed();
		// For example, with maxDelaySeconds 2, a frame stamped 1000 ms and encoded at 3500 ms is
		// 2500 ms old, so it is flagged as delayed.
		delay = curTime - frameBlob.time >= maxDelaySeconds * 1000L;
		encoder.encodeFrame(frameBlob.data, frameBlob.data.length, delay ? 1 : 0, frameBlob.time);
		encodedCount++;
	}

	@Override
	public void onStop () {
		for (int i = frameQueue.size() - 1; i >= 0; i--) {
		}
		// Frames still queued at stop are discarded without being encoded.
		frameQueue.clear();
	}
	
	public int getEncodedCount() {
		return encodedCount;
	}

	@Override
	public void requestStop() {
		super.requestStop();
		// onProcess waits on the queue's monitor, not the thread's, so it needs its own notify to
		// see the stop.
		synchronized (frameQueue) {
			frameQueue.notify();
		}
	}
};
