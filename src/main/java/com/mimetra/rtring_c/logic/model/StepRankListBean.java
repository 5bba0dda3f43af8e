/*
 * Holds the friends ranking payload: the user's own row in self, the ranked rows in list, and
 * user_num as text. It is the returnValue that StepRankServiceReturn unwraps.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;
import java.util.List;

public class StepRankListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private StepRankBean self;
	private String user_num;
	private List<StepRankBean> list;

	public StepRankBean getSelf() {
		return self;
	}

	public void setSelf(StepRankBean self) {
		this.self = self;
	}

	public String getUser_num() {
		return user_num;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public List<StepRankBean> getList() {
		return list;
	}

	public void setList(List<StepRankBean> list) {
		this.list = list;
	}
}
