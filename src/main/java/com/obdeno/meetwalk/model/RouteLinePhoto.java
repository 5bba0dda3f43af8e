package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * A photo taken on a route: local path, upload path ("1" while chosen but not uploaded) and the point's time.
 */
public class RouteLinePhoto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String locPath;
	private String urlPath;
	private String ts;

	public String getLocPath() {
		return locPath;
	}

	public void setLocPath(String locPath) {
		this.locPath = locPath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}
}
