package com.ixlavik.bodybuilding.activity.setting;

/** Returns the 出生年份 as result code 12. */
public class SettingAgeActivity extends SettingValueActivity {

	public SettingAgeActivity() {
		super("出生年份", "age", 12);
	}
}
