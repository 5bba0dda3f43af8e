package com.ixlavik.bodybuilding.activity.mood;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.mood.ShowEntity;

/** The moods entry of the Find screen; mShowEntity hands the opened mood to its detail screen. */
public class MoodIndexActivity extends Activity {
	/** The mood that the mood detail screen shows. */
	public static ShowEntity mShowEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("心情");
	}
}
