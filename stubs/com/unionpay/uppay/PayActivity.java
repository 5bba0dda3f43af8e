/*
 * Stand-in for the UnionPay plug-in's payment screen com.unionpay.uppay.PayActivity, a billing
 * service that is not rebuilt here. It finishes at once with the extra pay_result "cancel"
 * (unpaid) unless a test's own call has set another answer with setPayResult.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}

	/** Test hook: "success", "fail" or "cancel" for the next payments. */
	public static void setPayResult(String result) {
		payResult = result;
	}
}
