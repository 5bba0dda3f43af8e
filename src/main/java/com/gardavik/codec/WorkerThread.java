/*
 * Provides a stoppable, pausable thread loop. run calls onStart once, then repeats onProcess until
 * requestStop, then calls onStop. Pausing blocks on the instance monitor between onProcess calls,
 * and setPaused(false) or requestStop wakes it.
 */
package com.gardavik.codec;

public abstract class WorkerThread extends Thread {
	static int STATE_STOP = 0;
	static int STATE_RUN = 1;
	static int STATE_PAUSE = 2;
	/** 编码器 */
	FFEnc encoder;
	Integer state = STATE_STOP;
	ElapsedTimer	clock;

	public void setEncoder(FFEnc encoder) {
		this.encoder = encoder;
	}

	/** 暂停线程 */
	public void setPaused(boolean paused) {
		synchronized (this) {
			if (paused) {
				state = STATE_PAUSE;
			} else {
				state = STATE_RUN;
				this.notify();
			}
		}
	}
	public abstract void onStart ();
	public abstract void onProcess ();
	public abstract void onStop ();

	/** 退出线程 */
	public void requestStop() {
		synchronized (this) {
			state = STATE_STOP;
			this.notify();
		}
	}

	@Override
	public void run() {
		state = STATE_RUN;
		Thread.currentThread().setName(getClass().getSimpleName());
		onStart ();
		while (true) {
			synchronized (this) {
				if (state == STATE_STOP)
					break;
				if (state == STATE_PAUSE) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After waking, state is checked again, so a stop requested during the pause
					// ends the loop.
					continue;
				}
			}
			// Runs outside the lock, so a stop or pause takes effect only after the current
			// onProcess returns.
			onProcess ();
		}
		onStop ();
	}
}
