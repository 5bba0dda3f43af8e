/*
 * Sends the accept acknowledgement for a live session off the UI thread, since sendLiveAck makes a
 * blocking HTTP post.
 */
package com.gardavik.stream;

import android.os.AsyncTask;

class LiveAckAcceptTask extends AsyncTask<String, Void, Boolean> {
	final LiveSession session;

	LiveAckAcceptTask(LiveSession s) {
		session = s;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		return session.sendLiveAck(true);
	}

}
