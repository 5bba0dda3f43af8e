/*
 * Polls the downloader's progress every 500 ms and shows it in a bar and a per-cent text until it
 * reaches 100 or fails.
 */
package com.ixlavik.bodybuilding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.bodybuilding.view.CustomToast;

/** Shows how far DownLoadNewAppSer has got, and closes when it is done or has failed. */
public class DownloadProgressDialog extends Activity implements Runnable {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_download_progress);
		// Draws the current value at once; later updates are posted.
		run();
	}

	@Override
	public void run() {
		// A -1 failure is shown as 0% before the toast and close.
		int progress = DownLoadNewAppSer.progress;
		((ProgressBar) findViewById(R.id.login_download_bar)).setProgress(Math.max(progress, 0));
		((TextView) findViewById(R.id.login_download_text)).setText(Math.max(progress, 0) + "%");
		if (progress < 0) {
			CustomToast.getInstance(this).showToast(getString(R.string.get_fail));
			finish();
		} else if (progress >= 100) {
			finish();
		} else {
			handler.postDelayed(this, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the pending poll so run never touches a destroyed screen.
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
