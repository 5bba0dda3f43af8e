package com.ixlavik.bodybuilding.model.club;

/**
 * A club activity: the community record plus the shown end time.
 */
public class ActCommunityList extends com.ixlavik.bodybuilding.model.community.ActCommunityList {
	private String showEndDate;

	public String getShowEndDate() {
		return showEndDate;
	}
}
