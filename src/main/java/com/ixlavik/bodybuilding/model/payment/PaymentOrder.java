/*
 * appid through timestamp are public fields with no getters, so callers read them directly.
 */
package com.ixlavik.bodybuilding.model.payment;

/**
 * 支付流水（请求 6248）：payTn 及微信支付参数
 */
public class PaymentOrder {
	public String payTn;
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;

	public String getPayTn() {
		return payTn;
	}
}
