/*
 * Lists the step settings as a one-row menu whose only entry, the voice broadcast, opens
 * StepVoiceSettingActivity.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The step challenge's settings: the voice broadcast. */
public class StepSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_list);
		((TextView) findViewById(R.id.step_list_title)).setText("设置");
		ListView list = (ListView) findViewById(R.id.step_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "播报语音" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is not checked, so every row opens the voice settings. Any row
				// added to the array above would do the same until the position is tested here.
				startActivity(new Intent(StepSettingActivity.this, StepVoiceSettingActivity.class));
			}
		});
	}
}
