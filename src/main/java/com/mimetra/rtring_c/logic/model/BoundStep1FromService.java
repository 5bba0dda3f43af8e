/*
 * Wraps a single BoundStep1ReturnValue in dataFromServer, which stays null until the setter runs.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class BoundStep1FromService implements Serializable {
	private static final long serialVersionUID = -7787488916662764947L;
	/**
	 * Serializing succeeds only if this value is null or itself serializable.
	 */
	private BoundStep1ReturnValue dataFromServer;

	public BoundStep1ReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(BoundStep1ReturnValue dataFromService) {
		this.dataFromServer = dataFromService;
	}

}
