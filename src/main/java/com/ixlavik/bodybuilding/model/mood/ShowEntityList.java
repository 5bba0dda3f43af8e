package com.ixlavik.bodybuilding.model.mood;

import java.util.List;

/** Reply of request 1035: one page of moods. */
public class ShowEntityList {
	private List<ShowEntity> showEntityList;

	public List<ShowEntity> getShowEntityList() {
		return showEntityList;
	}
}
