package com.obdeno.meetwalk.activity.base;

import java.io.Serializable;
import java.util.List;

/** Reply 6601: the hotspot pager (focusList) and the news (newsList); each entry is one of these too. */
public class MyHotSpotList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MyHotSpotList> focusList;
	private List<MyHotSpotList> newsList;
	private String title;
	private String imgBigUrl;

	public List<MyHotSpotList> getFocusList() {
		return focusList;
	}

	public void setFocusList(List<MyHotSpotList> focusList) {
		this.focusList = focusList;
	}

	public List<MyHotSpotList> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<MyHotSpotList> newsList) {
		this.newsList = newsList;
	}

	public String getTitle() {
		return title;
	}

	public String getImgBigUrl() {
		return imgBigUrl;
	}
}
