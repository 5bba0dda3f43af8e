/*
 * Wraps one UpdateLongSitReturnValue, stored by reference and null until set; serializing works
 * only when that value is null or serializable.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UpdateLongSitFromService implements Serializable {
	private static final long serialVersionUID = -1046924435697246740L;
	private UpdateLongSitReturnValue dataFromServer;

	public UpdateLongSitReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(UpdateLongSitReturnValue dataFromService) {
		this.dataFromServer = dataFromService;
	}

}
