/*
 * Lists image file paths from a content query and turns a tap into a crop request; subclasses
 * change what a tap does by overriding onPick. The paths list is filled once in onCreate and backs
 * the adapter, so a click position indexes it directly. Whatever the crop screen returns becomes
 * this screen's result code, without data.
 */
package com.ixlavik.bodybuilding.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the media store (the intent's data, else external images); a tap crops the
 * picture in CutPicActivity, whose result this screen returns.
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {

	private final List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_album);
		// Only the DATA column is asked for, so column 0 of each row is the file path.
		Cursor c = getContentResolver().query(getIntent().getData() != null ? getIntent().getData()
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		// A null cursor leaves the list empty instead of failing.
		while (c != null && c.moveToNext()) {
			paths.add(c.getString(0));
		}
		if (c != null) {
			c.close();
		}
		ListView list = (ListView) findViewById(R.id.login_album_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onPick(paths.get(position));
	}

	protected void onPick(String path) {
		startActivityForResult(new Intent(this, CutPicActivity.class).putExtra("bitmappath", path), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, a cancel included, is passed on, and this screen closes; the returned
		// intent is dropped.
		setResult(resultCode);
		finish();
	}
}
