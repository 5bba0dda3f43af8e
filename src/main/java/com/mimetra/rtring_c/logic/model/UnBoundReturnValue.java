/*
 * Holds a returnValue of any type as Object, so callers must check and cast it themselves.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UnBoundReturnValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private Object returnValue;

	public Object getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(Object returnValue) {
		this.returnValue = returnValue;
	}
}
