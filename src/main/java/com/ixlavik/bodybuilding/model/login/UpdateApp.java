package com.ixlavik.bodybuilding.model.login;

import java.io.Serializable;

/** Reply of 1025 (version check): the newest version, where to download it and what it brings. */
public class UpdateApp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String downloadpath;
	private double curVersion;
	private String upgradeFlag;
	private String remark;

	public String getDownloadpath() {
		return downloadpath;
	}

	public double getCurVersion() {
		return curVersion;
	}

	public String getUpgradeFlag() {
		return upgradeFlag;
	}

	public String getRemark() {
		return remark;
	}
}
