/*
 * Stand-in for the UnionPay payment plug-in's com.unionpay.UPPayAssistEx, a billing service that
 * is not rebuilt here. It starts the given payment screen (com.unionpay.uppay.PayActivity), which
 * answers unpaid, for a result that the caller reads in onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
