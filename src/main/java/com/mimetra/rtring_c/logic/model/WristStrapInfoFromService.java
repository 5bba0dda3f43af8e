/*
 * Wraps one WristStrapInfoReturnValue in a Serializable holder with a single getter and setter;
 * the field is null until set.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class WristStrapInfoFromService implements Serializable
{
	private static final long serialVersionUID = -7099846023337927469L;

	private WristStrapInfoReturnValue dataFromServer;

	public WristStrapInfoReturnValue getDataFromServer()
	{
		return dataFromServer;
	}

	public void setDataFromServer(WristStrapInfoReturnValue dataFromServer)
	{
		this.dataFromServer = dataFromServer;
	}
}
