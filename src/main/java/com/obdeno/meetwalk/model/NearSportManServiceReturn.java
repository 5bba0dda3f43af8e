package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 5308 reply: the sportsmen near the given position.
 */
public class NearSportManServiceReturn implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<NearSportManInfo> list;

	public List<NearSportManInfo> getList() {
		return list;
	}
}
