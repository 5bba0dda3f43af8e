package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * An uploaded route photo as 5309 sends it.
 */
public class SubRouteLinePhoto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ts;
	private String imUrl;

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setImUrl(String imUrl) {
		this.imUrl = imUrl;
	}
}
