/*
 * Wraps one UnBoundReturnValue, null until set; serializing works only when it is null or itself
 * serializable.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UnBoundFromService implements Serializable {
	private static final long serialVersionUID = 4577149754316683617L;
	private UnBoundReturnValue dataFromServer;

	public UnBoundReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(UnBoundReturnValue dataFromService) {
		this.dataFromServer = dataFromService;
	}

}
