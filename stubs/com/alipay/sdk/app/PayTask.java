/*
 * Stand-in for the Alipay client SDK's com.alipay.sdk.app.PayTask, a billing service that is not
 * rebuilt here. pay answers unpaid ("resultStatus={6001};memo={...};result={}", 6001 = cancelled
 * by the user) unless a test's own call has set another status with setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Runs on a worker thread in the app; answers with the result string at once. */
	public String pay(String orderInfo) {
		String status = resultStatus;
		return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "not paid")
				+ "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}

	/** Test hook: the status that the next payments answer with. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}
}
