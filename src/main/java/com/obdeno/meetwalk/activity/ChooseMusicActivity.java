/*
 * Builds a list with a leading "no music" row, followed by the titles of the audio files in shared
 * storage in title order. It returns the index of the tapped row to the caller. Because of the
 * leading row, the song at query index n appears at position n + 1.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the music for a walk: entry 0 is no music, then the device's songs. Returns the picked
 * entry as the int extra "playPosition".
 */
public class ChooseMusicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_list);
		((TextView) findViewById(R.id.step_list_title)).setText("选择音乐");
		List<String> songs = new ArrayList<String>();
		songs.add("不播放音乐");
		// The query can return null. In that case both the loop and the close are skipped, and
		// only the no-music row is listed.
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE }, null, null, MediaStore.Audio.Media.TITLE);
		while (c != null && c.moveToNext()) {
			songs.add(c.getString(0));
		}
		if (c != null) {
			c.close();
		}
		ListView list = (ListView) findViewById(R.id.step_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, songs));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts the leading row. So 0 means no music, and 2 is the second
				// song in title order.
				setResult(RESULT_OK, new Intent().putExtra("playPosition", position));
				finish();
			}
		});
	}
}
