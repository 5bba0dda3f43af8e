/*
 * Wraps the payTypeList key as a public list that callers can write directly.
 */
package com.ixlavik.bodybuilding.model.my.wallet;

import com.ixlavik.bodybuilding.model.venues.PayType;

import java.util.List;

public class PayTypeList {
	public List<PayType> payTypeList;
}
