/*
 * Serves both as the city-list reply, whose cityList holds the entries, and as each entry with its
 * name, code and firstLetter.
 */
package com.ixlavik.bodybuilding.model.main;

import java.io.Serializable;
import java.util.List;

/** Reply 1027: the city list; each entry is one of these too. */
public class CityList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CityList> cityList;
	private String name;
	private String code;
	private String firstLetter;
	/**
	 * Starts false after parsing unless the JSON has a select key; only setSelect changes it
	 * afterwards.
	 */
	private boolean select;

	public List<CityList> getCityList() {
		return cityList;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
