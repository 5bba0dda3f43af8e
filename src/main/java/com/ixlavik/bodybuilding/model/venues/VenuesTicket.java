/*
 * One ticket offer. perperPrice must keep its spelling to match the JSON key, or Gson leaves it
 * null. Being Serializable lets a ticket pass whole between screens.
 */
package com.ixlavik.bodybuilding.model.venues;

import java.io.Serializable;

/**
 * 场馆票券
 */
public class VenuesTicket implements Serializable {
	private static final long serialVersionUID = 1L;
	public String showUrl;
	public String perperPrice;
	public String ventBookId;
	public String title;
	public String goodId;

	public String getShowUrl() {
		return showUrl;
	}

	public String getPerperPrice() {
		return perperPrice;
	}

	public String getVentBookId() {
		return ventBookId;
	}

	public String getTitle() {
		return title;
	}

	public String getGoodId() {
		return goodId;
	}
}
