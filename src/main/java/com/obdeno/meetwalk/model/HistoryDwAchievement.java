/*
 * Serializable result that combines a list of HistoryWalkBean entries with one HistoryDwBean
 * summary; both stay null until their setters run.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查询我的结伴成果
 */
public class HistoryDwAchievement implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized copies stay readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = -7653379491467174228L;
	private List<HistoryWalkBean> hisList;
    private HistoryDwBean dwAchievement;
    
    
    
	public List<HistoryWalkBean> getHisList() {
		return hisList;
	}
	public void setHisList(List<HistoryWalkBean> hisList) {
		this.hisList = hisList;
	}
	public HistoryDwBean getDwAchievement() {
		return dwAchievement;
	}
	public void setDwAchievement(HistoryDwBean dwAchievement) {
		this.dwAchievement = dwAchievement;
	}
	
    
}
