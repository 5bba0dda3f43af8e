/*
 * Holds the nested 6025 reply: a success flag, then dataFromServer.returnValue with the rank and
 * today's totals. No setters exist in these classes.
 */
package com.obdeno.meetwalk.db;

import java.io.Serializable;

/**
 * 6025 reply.
 */
public class PhoneDataServiceReturn implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean success;
	/**
	 * The figures are reached through getDataFromServer().getReturnValue(). Either level is null
	 * when the reply leaves it out.
	 */
	private ReturnValue dataFromServer;

	public boolean isSuccess() {
		return success;
	}

	public ReturnValue getDataFromServer() {
		return dataFromServer;
	}

	public static class ReturnValue implements Serializable {
		private static final long serialVersionUID = 1L;
		private PhoneDataServiceBean returnValue;

		public PhoneDataServiceBean getReturnValue() {
			return returnValue;
		}
	}
}
