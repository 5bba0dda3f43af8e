package com.ixlavik.bodybuilding.model.club;

import java.util.List;

/**
 * Reply of request 406: the club detail with its photo wall.
 */
public class ClubDetail extends com.ixlavik.bodybuilding.model.community.CommunityDetail {
	private List<ClubPhoto> photoList;

	public List<ClubPhoto> getPhotoList() {
		return photoList;
	}
}
