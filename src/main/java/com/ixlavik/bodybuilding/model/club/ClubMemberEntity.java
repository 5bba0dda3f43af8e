/*
 * The club's boy and girl counts and rates, kept as the server's strings, so callers parse them
 * before doing any arithmetic.
 */
package com.ixlavik.bodybuilding.model.club;

public class ClubMemberEntity {
	private String boysNum;
	private String girlsNum;
	private String boysRate;
	private String girlsRate;

	public String getBoysNum() {
		return boysNum;
	}

	public String getGirlsNum() {
		return girlsNum;
	}

	public String getBoysRate() {
		return boysRate;
	}

	public String getGirlsRate() {
		return girlsRate;
	}
}
