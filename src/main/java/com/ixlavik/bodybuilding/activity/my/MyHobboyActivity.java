package com.ixlavik.bodybuilding.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Hobbies: shows the sport, film, music and book hobbies it is handed.
 */
public class MyHobboyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("兴趣爱好");
		((TextView) findViewById(R.id.club_form_info)).setText(getIntent().getStringExtra("hobbyProname") + "\n" + getIntent().getStringExtra("movieHobbyName") + "\n" + getIntent().getStringExtra("musicHobbyName") + "\n" + getIntent().getStringExtra("storyHobbyName"));
	}
}
