/*
 * Sends the denied acknowledgement for a live session off the UI thread, since sendLiveAck makes a
 * blocking HTTP post.
 */
package com.gardavik.stream;

import android.os.AsyncTask;

class LiveAckDenyTask extends AsyncTask<String, Void, Boolean> {
	final LiveSession session;

	LiveAckDenyTask(LiveSession s) {
		session = s;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		return session.sendLiveAck(false);
	}

}
