package com.ixlavik.bodybuilding.activity.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.bodybuilding.fragment.MyFragment2;

/**
 * 我的钱包: top-up (its success screen is the wallet's, payType "4"), bank cards and the pay password.
 */
public class MyWalletActivity extends Activity {
	/** 是否已设置支付密码："1" 已设置 */
	public static String isPayPswUsed = "0";
	/** 是否已设置手势密码："1" 已设置 */
	public static String isGustUnlockPswUsed = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyFragment2.showRows(this, "我的钱包", new String[] { "充值", "银行卡", "支付密码" },
				new Intent(this, RechargeActivity.class).putExtra("payType", "4"),
				new Intent(this, SelectBankCardActivity.class), new Intent(this, SettingIDActivity.class));
	}
}
