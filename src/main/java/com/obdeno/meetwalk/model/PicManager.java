package com.obdeno.meetwalk.model;

import java.io.Serializable;

/** One ad picture of QueryAdsList: its address and the page a tap opens. */
public class PicManager implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String picLinkUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public String getPicLinkUrl() {
		return picLinkUrl;
	}
}
