/*
 * Serializable carrier for a single dwsId string, which is null until setDwsId is called.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

public class StepBean implements Serializable {
	private String dwsId;

	private static final long serialVersionUID = 1L;

	public String getDwsId() {
		return dwsId;
	}

	public void setDwsId(String dwsId) {
		this.dwsId = dwsId;
	}
}
