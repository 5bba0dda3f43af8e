/*
 * Stops a repeating vibration started by the message listener: sleeps about one second, then
 * cancels the vibrator even when the sleep is interrupted.
 */
package com.ixlavik.im.chat;

import android.os.Vibrator;

class VibrationStopThread extends Thread{
	final ChatMessageListener listener;
	private final Vibrator vibrator;

	VibrationStopThread(ChatMessageListener listener,Vibrator vibrator){
		this.listener=listener;
		this.vibrator=vibrator;
	}
	public void run(){
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		vibrator.cancel();
	}
}
