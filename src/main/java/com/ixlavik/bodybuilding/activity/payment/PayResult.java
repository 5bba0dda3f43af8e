/*
 * Splits a raw pay result on ";" and keeps the values of the resultStatus and result pairs, each
 * written as key={value}. Other keys and parts without that shape are skipped, and a null input
 * leaves both fields null.
 */
package com.ixlavik.bodybuilding.activity.payment;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={..};result={..};memo={..}"
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 2, part.length() - 1);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
