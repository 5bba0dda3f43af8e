package com.gardavik.view;

/**
 * Runnable that only forwards to the view's updateFrames; a null view throws when run.
 */
class FrameUpdateTask implements Runnable {
	final VideoStreamsView view;
	
	FrameUpdateTask(VideoStreamsView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		// update frames of video streams
		view.updateFrames();
	}
}
