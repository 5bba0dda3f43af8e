/*
 * Holds a list of WalkBean entries in a package-private field; with no declared serialVersionUID,
 * Java serialization derives one from the class structure.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可加入结伴列表
 */
public class WalkListBean implements Serializable {
	List<WalkBean> dateWalkList;

	public List<WalkBean> getDateWalkList() {
		return dateWalkList;
	}

	public void setDateWalkList(List<WalkBean> dateWalkList) {
		this.dateWalkList = dateWalkList;
	}
}
