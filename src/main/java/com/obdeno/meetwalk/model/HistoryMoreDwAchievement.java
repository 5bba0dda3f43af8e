/*
 * Serializable carrier that holds only a list of HistoryWalkBean entries, with a plain getter and
 * setter and no other state.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查询更多结伴成果
 */
public class HistoryMoreDwAchievement implements Serializable {

	private static final long serialVersionUID = 1702926845387613253L;
	
	private List<HistoryWalkBean> hisList;

	public List<HistoryWalkBean> getHisList() {
		return hisList;
	}

	public void setHisList(List<HistoryWalkBean> hisList) {
		this.hisList = hisList;
	}
    
}
