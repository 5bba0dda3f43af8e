/*
 * One order line assembled on the client side. It has setters only and no getters, so its values
 * leave the object only through serialization that reads private fields by name, such as Gson's,
 * which HttpManger uses to turn request bodies into JSON.
 */
package com.ixlavik.bodybuilding.model.venues;

/**
 * 订单明细（请求 512 的 saleOrderMxList 项）
 */
public class SaleOrderMxList {
	private String venuSaleId;
	private String goodRelId;
	/**
	 * goodCount and orderPrice take strings, so convert numbers before setting them, for example
	 * setGoodCount(String.valueOf(2)).
	 */
	private String goodCount;
	private String goodName;
	private String orderPrice;
	private String goodId;
	private String goodSource;
	private String startDate;
	private String endDate;

	public void setVenuSaleId(String venuSaleId) {
		this.venuSaleId = venuSaleId;
	}

	public void setGoodRelId(String goodRelId) {
		this.goodRelId = goodRelId;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public void setGoodSource(String goodSource) {
		this.goodSource = goodSource;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
