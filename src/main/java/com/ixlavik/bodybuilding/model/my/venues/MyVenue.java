/*
 * Read-only record of one venue order: name, type, price, picture, and sale, start and end dates.
 * All values are strings, and with no setters, parsing is the only thing that fills them.
 */
package com.ixlavik.bodybuilding.model.my.venues;

public class MyVenue {
	private String certainvenuname;
	private String ventype;
	private String orderprice;
	private String bigpicpath;
	private String saledate;
	private String startdate;
	private String enddate;

	public String getCertainvenuname() {
		return certainvenuname;
	}

	public String getVentype() {
		return ventype;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public String getBigpicpath() {
		return bigpicpath;
	}

	public String getSaledate() {
		return saledate;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getEnddate() {
		return enddate;
	}
}
