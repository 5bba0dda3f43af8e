package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 22004 reply (recStrangerList) and one stranger of it, who can be picked as a PK opponent.
 */
public class RecStranger implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<RecStranger> recStrangerList;
	public String userId, smallpicPath, nickname, sex, totalMileage, totalDay, mileage;
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
