package com.mimetra.rtring_c.logic.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.obdeno.meetwalk.activity.GPSLineActivity;
import com.obdeno.meetwalk.activity.StepCounterActivity;

/**
 * The band hub: a row of tabs over the band screens, the GPS sport start and the step-challenge
 * lobby, each run as a child activity of this group, so a child's getParent() is this hub.
 */
public class WristStrapTabActivity extends ActivityGroup {
	static final String[] TITLES = { "排名", "好友排名", "历史", "我的手环", "运动", "计步" };
	static final Class<?>[] SCREENS = { AllRankingIndexActivity.class, RankingActivity.class, HistoryActivity.class,
			OwnBraceletActivity.class, GPSLineActivity.class, StepCounterActivity.class };
	/** The GPS sport start, shown first when the hub is started with gpsLineFLg "1". */
	static final int GPS_TAB = 4;
	private LinearLayout tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wristband_tab);
		tabs = (LinearLayout) findViewById(R.id.wristband_tabs);
		for (int i = 0; i < SCREENS.length; i++) {
			final int tab = i;
			TextView title = (TextView) getLayoutInflater().inflate(R.layout.wristband_tab_title, tabs, false);
			title.setText(TITLES[i]);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
			tabs.addView(title);
		}
		showTab("1".equals(getIntent().getStringExtra("gpsLineFLg")) ? GPS_TAB : 0);
	}

	/** Starts (or brings back) the screen of tab i and shows it. */
	void showTab(int i) {
		View screen = getLocalActivityManager().startActivity(TITLES[i], new Intent(this, SCREENS[i])).getDecorView();
		LinearLayout content = (LinearLayout) findViewById(R.id.wristband_content);
		content.removeAllViews();
		content.addView(screen, new LinearLayout.LayoutParams(-1, -1));
		for (int t = 0; t < tabs.getChildCount(); t++)
			tabs.getChildAt(t).setSelected(t == i);
	}

	/** Shows the user's own rank on the ranking tab. */
	public void SetRank(String rank) {
		((TextView) tabs.getChildAt(0)).setText(TITLES[0] + " " + rank);
	}
}
