/* Replacement for the EVA framework's com.eva.epc.core.dto.DataFromServer: a service's answer. */
package com.eva.epc.core.dto;

import java.io.Serializable;

public class DataFromServer implements Serializable {
	private boolean success;
	private Object returnValue;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(Object returnValue) {
		this.returnValue = returnValue;
	}
}
