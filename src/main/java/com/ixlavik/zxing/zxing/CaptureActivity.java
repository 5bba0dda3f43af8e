package com.ixlavik.zxing.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixlavik.bodybuilding.R;

/**
 * Scans a QR code: each preview frame of the camera is decoded until one holds a code, whose text
 * is returned as the extra "result" with RESULT_OK. The title comes from the extra "title".
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {
	private Camera camera;
	private int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("title"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (camera != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			width = size.width;
			height = size.height;
			camera.setPreviewCallback(this);
			camera.startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/** A frame in the camera's default NV21 format: its first width × height bytes are the grey. */
	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// No code in this frame: the next one is tried.
		}
	}
}
