package com.ixlavik.bodybuilding.activity.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

import java.util.List;

/** The map mode of a list page: the items it is handed (extra data). */
public class BasicMapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("地图模式");
		List<?> data = (List<?>) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.find_screen_text)).setText((data == null ? 0 : data.size()) + "");
	}
}
