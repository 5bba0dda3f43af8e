/*
 * One type serves as both the reply and each entry of its codemxList, so the list nests the same
 * class. The fields are public and also have getters, and only visible has a setter.
 */
package com.ixlavik.bodybuilding.model;

import java.util.List;

/**
 * 代码明细（请求 1010）：回复体带 codemxList，每项为 codeMx 与 codemxValue
 */
public class CodemxEntity {
	public List<CodemxEntity> codemxList;
	public String codeMx;
	public String codemxValue;
	/** 列表中的选中标记（仅客户端） */
	private boolean visible;

	public List<CodemxEntity> getCodemxList() {
		return codemxList;
	}

	public String getCodeMx() {
		return codeMx;
	}

	public String getCodemxValue() {
		return codemxValue;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
