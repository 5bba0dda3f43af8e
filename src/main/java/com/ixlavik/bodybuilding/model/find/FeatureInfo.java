package com.ixlavik.bodybuilding.model.find;

import java.io.Serializable;

/** A server feature of the Find screen (reply 1021): type "1" is an H5 icon, "2" shows meet-sports, "3" shows moods. */
public class FeatureInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String featureName;
	private String picPath;
	private String picLinkUrl;
	private String featureType;

	public String getFeatureName() {
		return featureName;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPicLinkUrl() {
		return picLinkUrl;
	}

	public String getFeatureType() {
		return featureType;
	}
}
