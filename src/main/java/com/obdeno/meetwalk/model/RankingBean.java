/*
 * Serializable carrier for a list of FriendHistoryInfo entries; the list reference is stored and
 * returned as given, and is null until set.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

public class RankingBean implements Serializable {

	private static final long serialVersionUID = 3643192818449308767L;

	private List<FriendHistoryInfo> friendHistoryInfo;

	public List<FriendHistoryInfo> getFriendHistoryInfo() {
		return friendHistoryInfo;
	}

	public void setFriendHistoryInfo(List<FriendHistoryInfo> friendHistoryInfo) {
		this.friendHistoryInfo = friendHistoryInfo;
	}
}
