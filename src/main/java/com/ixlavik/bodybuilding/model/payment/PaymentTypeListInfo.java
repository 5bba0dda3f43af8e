/*
 * Declares no members, so any JSON parsed into it is dropped.
 */
package com.ixlavik.bodybuilding.model.payment;

public class PaymentTypeListInfo {
}
