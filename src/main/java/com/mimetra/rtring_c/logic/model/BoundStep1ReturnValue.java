/*
 * A serializable reply type with no data fields, only its version id.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class BoundStep1ReturnValue implements Serializable {
	private static final long serialVersionUID = 1L;
}
