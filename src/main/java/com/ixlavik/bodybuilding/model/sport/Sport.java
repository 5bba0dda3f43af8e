/*
 * Describes one activity as a flat set of public strings: ids, pictures, status flags, place,
 * times, cost, capacity and the organiser's nickname. Being Serializable, it can travel whole
 * between screens in an Intent. Numbers and dates stay text, so callers must parse them. Gson
 * matches each field by its exact name, so renaming one leaves it null with no error.
 */
package com.ixlavik.bodybuilding.model.sport;

import java.io.Serializable;

/**
 * 活动
 */
public class Sport implements Serializable {
	/**
	 * Kept at 1 so that serialized activities stay readable when fields change.
	 */
	private static final long serialVersionUID = 1L;
	public String actId;
	public String actName;
	public String actGroupId;
	public String actBigPicPath;
	public String actSmallPicPath;
	public String isOfficial;
	public String status;
	public String actAddress;
	public String district;
	public String city;
	public String startDate;
	public String endDate;
	/**
	 * showStartDate and showEndDate are separate keys beside startDate and endDate; nothing here
	 * derives one pair from the other.
	 */
	public String showStartDate;
	public String showEndDate;
	public String perCost;
	public String sportType;
	public String isToll;
	/**
	 * maxNum and activityNum are strings, so parse them to integers before comparing: as text,
	 * "10" sorts before "9", which would misjudge whether an activity is full.
	 */
	public String maxNum;
	public String activityNum;
	public String distance;
	public String createDate;
	public String isUserHtml;
	public String actDescription;
	public String nickName;
	public String htmlUrl;

	public String getActId() {
		return actId;
	}

	public String getActName() {
		return actName;
	}

	public String getActGroupId() {
		return actGroupId;
	}

	public String getActBigPicPath() {
		return actBigPicPath;
	}

	public String getActSmallPicPath() {
		return actSmallPicPath;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	public String getStatus() {
		return status;
	}

	public String getActAddress() {
		return actAddress;
	}

	public String getDistrict() {
		return district;
	}

	public String getCity() {
		return city;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getShowStartDate() {
		return showStartDate;
	}

	public String getShowEndDate() {
		return showEndDate;
	}

	public String getPerCost() {
		return perCost;
	}

	public String getSportType() {
		return sportType;
	}

	public String getIsToll() {
		return isToll;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public String getActivityNum() {
		return activityNum;
	}

	public String getDistance() {
		return distance;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getIsUserHtml() {
		return isUserHtml;
	}

	public String getActDescription() {
		return actDescription;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}
}
