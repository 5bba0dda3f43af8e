package com.ixlavik.bodybuilding.activity.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.sport.Sport;

/**
 * The meet-sports ("约运动") entry of the Find screen (extra item: the tapped row, from 1);
 * sportEntity hands the opened appointment to its detail screen.
 */
public class AppointmentsIndexActivity extends Activity {
	/** The appointment that the detail screen shows. */
	public static Sport sportEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("约运动");
	}
}
