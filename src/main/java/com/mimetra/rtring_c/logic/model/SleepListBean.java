/*
 * Pairs a result flag, false by default, with a SleepList list that stays null until set.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;
import java.util.List;

public class SleepListBean implements Serializable{
	private static final long serialVersionUID = 6793986861999606899L;
	private boolean result;
	private List<SleepList> sleepList;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public List<SleepList> getSleepList() {
		return sleepList;
	}
	/**
	 * Stores the caller's list reference without copying, so later changes to that list show here.
	 */
	public void setSleepList(List<SleepList> sleepList) {
		this.sleepList = sleepList;
	}
	

}
