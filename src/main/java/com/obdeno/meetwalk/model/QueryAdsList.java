package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/** Reply of 1026 (splash ads): the ad pictures, the first one is shown. */
public class QueryAdsList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PicManager> picManagerList;

	public List<PicManager> getPicManagerList() {
		return picManagerList;
	}
}
