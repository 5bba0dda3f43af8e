package com.ixlavik.bodybuilding.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.comm.AlbumEntity;

/**
 * One photo of an album: shows the picture and its text that it is handed.
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("照片");
		AlbumEntity album = (AlbumEntity) getIntent().getSerializableExtra("AlbumEntity");
		((TextView) findViewById(R.id.club_form_info)).setText(album.getDescription());
	}
}
