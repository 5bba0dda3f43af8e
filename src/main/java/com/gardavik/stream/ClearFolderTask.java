package com.gardavik.stream;

import android.os.AsyncTask;

import com.gardavik.device.FileUtils;

/**
 * Deletes the stream's output folder on a background thread. The path is read when
 * the task runs, not when it is created.
 */
class ClearFolderTask extends AsyncTask<String, Void, String> {
	final EncoderStream stream;

	ClearFolderTask(EncoderStream s) {
		stream = s;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... params) {
		final String url = stream.outputDir;
		FileUtils.deleteFolder(url);
		return null;
	}

}
