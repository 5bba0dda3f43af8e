package com.ixlavik.bodybuilding.model.base;

import java.io.Serializable;

/** Base of the server's reply models. */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
