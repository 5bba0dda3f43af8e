/*
 * Displays a decoded picture and, on confirm, writes a centred square copy of it as a JPEG.
 * Cancel, a failed decode or a write error close the screen without RESULT_OK.
 */
package com.ixlavik.bodybuilding.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture at the extra bitmappath to its centred square and keeps it as the head picture
 * myheader/newpic.jpg on external storage, which the registration screen uploads.
 */
public class CutPicActivity extends Activity implements View.OnClickListener {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_cut_pic);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmappath"));
		((ImageView) findViewById(R.id.login_cut_pic_image)).setImageBitmap(bitmap);
		findViewById(R.id.login_cut_pic_ok).setOnClickListener(this);
		findViewById(R.id.login_cut_pic_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_cut_pic_ok && bitmap != null) {
			// Example: a 1200×800 picture gives a size of 800 and offsets of (200, 0), which cuts
			// out the middle 800×800.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			File file = new File(Environment.getExternalStorageDirectory(), "myheader/newpic.jpg");
			// Creates the myheader folder on first use and leaves an existing folder as it is.
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Scales down to at most 640 pixels a side and keeps smaller squares at their own
				// size: an 800 square becomes 640, while a 500 square stays 500. JPEG quality is
				// 90.
				Bitmap.createScaledBitmap(square, Math.min(size, 640), Math.min(size, 640), true)
						.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
