package com.ixlavik.bodybuilding.activity.my.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 我的钱包
 */
public class MyWalletActivity extends Activity {
	/** 是否已设置支付密码："1" 已设置 */
	public static String isPayPswUsed = "0";
	/** 是否已设置手势密码："1" 已设置 */
	public static String isGustUnlockPswUsed = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("我的钱包");
		setContentView(title);
	}
}
