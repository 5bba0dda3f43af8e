/*
 * payType and paytypeId are separate keys. Compare payType with equals, for example
 * "4".equals(payType), because == on strings tests identity, not text.
 */
package com.ixlavik.bodybuilding.model.venues;

import java.io.Serializable;

/**
 * 支付方式：payType "1" 慧动卡, "2" 支付宝, "3" 银联, "4" 微信
 */
public class PayType implements Serializable {
	private static final long serialVersionUID = 1L;
	public String payName;
	public String paytypeId;
	public String payType;
	public String picPath;

	public String getPayName() {
		return payName;
	}

	public String getPaytypeId() {
		return paytypeId;
	}

	public String getPayType() {
		return payType;
	}

	public String getPicPath() {
		return picPath;
	}
}
