/*
 * Shows two privacy switches and keeps each one in sync with an integer in Configuration, reading
 * the values once in findViews and writing them back on every change.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.os.Bundle;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.SlideSwitch;
import com.ixlavik.bodybuilding.view.SlideSwitch.OnSwitchChangedListener;

public class PrivacyActivity extends BaseActivity{

	private SlideSwitch switch1,switch2;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_privacy);
		findViews();
		initListener();
		
	}

	private void findViews() {
		ViewUtil.bindView(findViewById(R.id.top_title), "隐私");
		switch1 = (SlideSwitch) findViewById(R.id.privacy_verification);
		switch1.setTextIsShow(false);
		switch2 = (SlideSwitch) findViewById(R.id.privacy_see);
		switch2.setTextIsShow(false);
		// A stored 1 shows the switch in the false position; any other value, including whatever
		// getInt returns for an unset key, shows it true.
		if(new Configuration(this).getInt("privacy_verification")==1){
			switch1.setStatus(false);
		}else{
			switch1.setStatus(true);
		}
		if(new Configuration(this).getInt("privacy_see")==1){
			switch2.setStatus(false);
		}else{
			switch2.setStatus(true);
		}
	}
	private void initListener(){
		switch1.setOnSwitchChangedListener(new OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
				// Stores the status plus one, so a status of 0 is saved as 1, the value findViews
				// maps to the false position.
				new Configuration(PrivacyActivity.this).putInt("privacy_verification", status+1);
			}
		});
		switch2.setOnSwitchChangedListener(new OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
				new Configuration(PrivacyActivity.this).putInt("privacy_see", status+1);
			}
		});
	}
}
