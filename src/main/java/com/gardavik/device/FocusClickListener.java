package com.gardavik.device;

import android.util.Log;
import android.view.View;

/**
 * A tap starts autofocus with no callback and needs an open camera.
 */
class FocusClickListener implements View.OnClickListener {
	final CameraPreview preview;

	FocusClickListener(CameraPreview p) {
		preview = p;
	}

	@Override
	public void onClick(View v) {
		Log.d("CameraPreivew", "camre view clicked");
		preview.camera.autoFocus(null);
	}
}
