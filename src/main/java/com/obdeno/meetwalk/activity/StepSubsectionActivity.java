/*
 * Reads the rows of today's date from DBManager, merged into one row per 5-minute slot start with
 * their steps summed. Each row is listed as its start time (hour and minute) followed by its step
 * count. An empty-state text is shown when there are no rows.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.obdeno.meetwalk.db.DBManager;
import com.obdeno.meetwalk.db.PhoneData;
import com.obdeno.meetwalk.db.TimeHelp;

import java.util.ArrayList;
import java.util.List;

/** Today's walk in 5-minute sections, as StepService counted them. */
public class StepSubsectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_list);
		((TextView) findViewById(R.id.step_list_title)).setText("今日分段");
		List<String> rows = new ArrayList<String>();
		// The query groups by start_time, so a slot that was uploaded and then counted again in a
		// new row still shows as a single line.
		for (PhoneData slot : new DBManager(this).queryDay5MinuteStepService(TimeHelp.getCurrent())) {
			// Characters 11 to 15 of the stored "yyyy-MM-dd HH:mm:ss" text are the hour and
			// minute, for example "08:35".
			rows.add(slot.getStartTime().substring(11, 16) + "  " + slot.getSteps() + "步");
		}
		TextView empty = (TextView) findViewById(R.id.step_list_empty);
		empty.setText("今天还没有步数");
		empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		((ListView) findViewById(R.id.step_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
