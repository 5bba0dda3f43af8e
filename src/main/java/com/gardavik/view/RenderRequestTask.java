/*
 * Adapts a view's render request into a Runnable, calling requestRender on each run.
 */
package com.gardavik.view;

class RenderRequestTask implements Runnable {
	final VideoStreamsView view;
	
	RenderRequestTask(VideoStreamsView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.requestRender();
	}
}
