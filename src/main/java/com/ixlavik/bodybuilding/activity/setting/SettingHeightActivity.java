package com.ixlavik.bodybuilding.activity.setting;

/** Returns the 身高(cm) as result code 13. */
public class SettingHeightActivity extends SettingValueActivity {

	public SettingHeightActivity() {
		super("身高(cm)", "height", 13);
	}
}
