package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 5312 reply: the targets the user has joined.
 */
public class JoinTargetServiceReturn implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TargetModel> runTargetList;

	public List<TargetModel> getRunTargetList() {
		return runTargetList;
	}
}
