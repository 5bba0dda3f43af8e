package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

/** What the phone last read from the band: firmware version, battery level and sync time. */
public class LocalInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String version;
	public int battery;
	public long syncTime;
}
