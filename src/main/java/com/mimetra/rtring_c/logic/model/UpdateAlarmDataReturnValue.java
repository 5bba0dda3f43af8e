/*
 * Holds a list of AlarmModel entries under data; the list stays null until set.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;
import java.util.List;

public class UpdateAlarmDataReturnValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<AlarmModel> data;

	public List<AlarmModel> getData() {
		return data;
	}

	public void setData(List<AlarmModel> data) {
		this.data = data;
	}
}
