/*
 * A reply is read by calling getDataFromServer and then getReturnValue. Either step yields null
 * when the reply lacks that part, so each step needs its own check.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

/** Reply of the friends step ranking (5301): the server's dataFromServer.returnValue envelope. */
public class StepRankServiceReturn implements Serializable {
	private static final long serialVersionUID = 1L;
	private DataFromServer dataFromServer;

	public DataFromServer getDataFromServer() {
		return dataFromServer;
	}

	public void setDataFromServer(DataFromServer dataFromServer) {
		this.dataFromServer = dataFromServer;
	}

	/**
	 * Static, so an instance can be built without an enclosing StepRankServiceReturn.
	 */
	public static class DataFromServer implements Serializable {
		private static final long serialVersionUID = 1L;
		private StepRankListBean returnValue;

		public StepRankListBean getReturnValue() {
			return returnValue;
		}

		public void setReturnValue(StepRankListBean returnValue) {
			this.returnValue = returnValue;
		}
	}
}
