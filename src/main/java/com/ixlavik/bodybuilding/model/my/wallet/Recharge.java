/*
 * Adds bookNumber to every payment field inherited from PaymentOrder.
 */
package com.ixlavik.bodybuilding.model.my.wallet;

import com.ixlavik.bodybuilding.model.payment.PaymentOrder;

/**
 * 充值订单（请求 21006）：订单号与支付流水
 */
public class Recharge extends PaymentOrder {
	public String bookNumber;
}
