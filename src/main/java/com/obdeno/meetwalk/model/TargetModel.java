/*
 * Every value read from the reply is read-only. The one exception is hachoosed, a local selection
 * flag that starts as false and is the only field with a setter.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

public class TargetModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String target_release_id;
	private String team_ref_id;
	private String teamName;
	private String targetName;
	private boolean hachoosed;

	public String getTarget_release_id() {
		return target_release_id;
	}

	public String getTeam_ref_id() {
		return team_ref_id;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTargetName() {
		return targetName;
	}

	public boolean isHachoosed() {
		return hachoosed;
	}

	public void setHachoosed(boolean hachoosed) {
		this.hachoosed = hachoosed;
	}
}
