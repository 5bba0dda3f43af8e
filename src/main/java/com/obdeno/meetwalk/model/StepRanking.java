package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 22000 reply (runFriendsList) and one running friend of it.
 */
public class StepRanking implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<StepRanking> runFriendsList;
	public String runUserId, bigPicPath, nickname, totalMileage;
}
