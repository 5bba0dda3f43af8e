/*
 * count arrives as text, so parse it before using it as seconds.
 */
package com.ixlavik.bodybuilding.model.payment;

/**
 * 剩余付款时间（秒）
 */
public class PaymentRemainTime {
	public String count;

	public String getCount() {
		return count;
	}
}
