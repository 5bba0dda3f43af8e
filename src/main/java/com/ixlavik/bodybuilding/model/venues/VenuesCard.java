/*
 * One venue card; being Serializable, it can travel whole in an Intent. cardPrice and
 * cardSellPrice are separate string keys, so any gap between them is computed only after parsing,
 * for example "100" and "80" give 20.
 */
package com.ixlavik.bodybuilding.model.venues;

import java.io.Serializable;

/**
 * 场馆惠卡
 */
public class VenuesCard implements Serializable {
	private static final long serialVersionUID = 1L;
	public String venueCardId;
	public String cardName;
	public String cardPicpath;
	public String cardPrice;
	public String cardSellPrice;
	public String validateDate;
	public String goodId;

	public String getVenueCardId() {
		return venueCardId;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCardPicpath() {
		return cardPicpath;
	}

	public String getCardPrice() {
		return cardPrice;
	}

	public String getCardSellPrice() {
		return cardSellPrice;
	}

	public String getValidateDate() {
		return validateDate;
	}

	public String getGoodId() {
		return goodId;
	}
}
