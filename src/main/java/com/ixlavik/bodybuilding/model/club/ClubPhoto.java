/*
 * One photo of a club's photo wall, holding only its path.
 */
package com.ixlavik.bodybuilding.model.club;

public class ClubPhoto {
	private String publiPath;

	public String getPubliPath() {
		return publiPath;
	}
}
