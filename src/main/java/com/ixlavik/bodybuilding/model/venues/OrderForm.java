/*
 * Holds a generated order's total, booking number and payment options; payTypeList is a concrete
 * ArrayList and is null when its key is absent.
 */
package com.ixlavik.bodybuilding.model.venues;

import java.util.ArrayList;

/**
 * 生成的订单：金额、订单号与可用的支付方式
 */
public class OrderForm {
	public String totalAmount;
	public String bookNumber;
	public ArrayList<PayType> payTypeList;

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getBookNumber() {
		return bookNumber;
	}

	public ArrayList<PayType> getPayTypeList() {
		return payTypeList;
	}
}
