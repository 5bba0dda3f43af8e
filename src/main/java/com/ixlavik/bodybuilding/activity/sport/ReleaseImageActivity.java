package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Adding a photo to an album: shows the album owner, type and module it is handed.
 */
public class ReleaseImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("上传照片");
		((TextView) findViewById(R.id.club_form_info)).setText(getIntent().getStringExtra("fkId") + "\n"
				+ getIntent().getStringExtra("albuType") + "\n" + getIntent().getStringExtra("modulename"));
	}
}
