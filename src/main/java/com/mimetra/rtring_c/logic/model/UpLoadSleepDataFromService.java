/*
 * Wraps one UpLoadSleepDataReturnValue, stored by reference and null until set; serialization
 * works only when that value is null or serializable.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UpLoadSleepDataFromService implements Serializable {
	private static final long serialVersionUID = -7445542301184704631L;
	private UpLoadSleepDataReturnValue dataFromServer;

	public UpLoadSleepDataReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(UpLoadSleepDataReturnValue dataFromService) {
		this.dataFromServer = dataFromService;
	}

}
