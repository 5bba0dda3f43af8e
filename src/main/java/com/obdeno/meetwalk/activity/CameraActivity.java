/*
 * Shows the mood text passed in by the caller and lets the user take a photo with the device's
 * camera app. The returned bitmap is placed in the photo view and is not stored anywhere by this
 * class.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** A photo of the walk under the session's photo-mood text (extra "photoMoodContent"). */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_camera);
		((TextView) findViewById(R.id.step_camera_mood)).setText(getIntent().getStringExtra("photoMoodContent"));
		findViewById(R.id.step_camera_take).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result handler does not check request code 1, so any successful result that
				// carries extras is shown.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This intent sets no EXTRA_OUTPUT, so the camera app returns a small thumbnail under the
		// "data" extra. A cancelled capture or a result without extras leaves the view unchanged.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			((ImageView) findViewById(R.id.step_camera_photo)).setImageBitmap((Bitmap) data.getExtras().get("data"));
		}
	}
}
