/*
 * Wraps one UpdateAlarmDataReturnValue, kept by reference and null until set; serializing succeeds
 * only when that value is null or serializable.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UpdateAlarmDataFromService implements Serializable {
	private static final long serialVersionUID = -1165760921239641086L;
	private UpdateAlarmDataReturnValue dataFromServer;

	public UpdateAlarmDataReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(UpdateAlarmDataReturnValue dataFromService) {
		this.dataFromServer = dataFromService;
	}

}
