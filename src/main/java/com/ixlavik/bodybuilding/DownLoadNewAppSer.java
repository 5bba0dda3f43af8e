/*
 * Downloads the file named by the "url" extra into update.apk in the app's external files
 * directory, then opens it with the package installer. The progress field is written on the
 * service's worker thread and polled by the progress dialog on the main thread.
 */
package com.ixlavik.bodybuilding;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version of the app from the extra url and opens it for installing; progress
 * (per cent, -1 on failure) is what DownloadProgressDialog shows.
 */
public class DownLoadNewAppSer extends IntentService {

	/**
	 * volatile because the download thread writes it and the main thread reads it.
	 */
	static volatile int progress;

	public DownLoadNewAppSer() {
		super("DownLoadNewAppSer");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reset on each start, so a -1 or 100 from an earlier run doesn't close a new dialog at
		// once.
		progress = 0;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File apk = new File(getExternalFilesDir(null), "update.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
			try {
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				try {
					FileOutputStream out = new FileOutputStream(apk);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							done += n;
							// Scaled to 99 so that 100 comes only after the file is closed. For
							// example, with a length of 2000 and 1000 bytes done, progress is 49;
							// an unknown length shows 50.
							progress = length > 0 ? (int) (done * 99 / length) : 50;
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			progress = 100;
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
					"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure ends with -1.
			progress = -1;
		}
	}
}
