/*
 * Wraps one UpdateGoalDataReturnValue, held by reference and null until set; serialization
 * succeeds only when that value is null or serializable.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UpdateGoalDataFromService implements Serializable {
	private static final long serialVersionUID = 7981195287773704269L;
	private UpdateGoalDataReturnValue dataFromServer;

	public UpdateGoalDataReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(UpdateGoalDataReturnValue dataFromService) {
		this.dataFromServer = dataFromService;
	}

}
