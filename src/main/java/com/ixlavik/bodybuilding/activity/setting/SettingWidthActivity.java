package com.ixlavik.bodybuilding.activity.setting;

/** Returns the 体重(kg) as result code 14. */
public class SettingWidthActivity extends SettingValueActivity {

	public SettingWidthActivity() {
		super("体重(kg)", "width", 14);
	}
}
