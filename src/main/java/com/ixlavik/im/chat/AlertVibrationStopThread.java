/*
 * Waits about one second on its own thread, then cancels the given vibrator to end a repeating
 * vibration. An interrupt only ends the wait early.
 */
package com.ixlavik.im.chat;

import android.os.Vibrator;

class AlertVibrationStopThread extends Thread{
	final ChatReceiver receiver;
	private final Vibrator vibrator;

	AlertVibrationStopThread(ChatReceiver receiver,Vibrator vibrator){
		this.receiver=receiver;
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
