/*
 * A read-only coach record. Every value, including age, years, distance and the star rating, is a
 * string, so a caller must parse it to get a number.
 */
package com.ixlavik.bodybuilding.model.coach;

/**
 * One coach; star is "1" to "5".
 */
public class QueryCoach {
	private String userId;
	private String smallPicPath;
	private String coachName;
	private String age;
	private String sex;
	private String sportType;
	private String coaYear;
	private String venueName;
	private String distance;
	private String certifiLevel;
	/**
	 * Kept as text; nothing here rejects a value outside "1" to "5".
	 */
	private String star;

	public String getUserId() {
		return userId;
	}

	public String getSmallPicPath() {
		return smallPicPath;
	}

	public String getCoachName() {
		return coachName;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getSportType() {
		return sportType;
	}

	public String getCoaYear() {
		return coaYear;
	}

	public String getVenueName() {
		return venueName;
	}

	public String getDistance() {
		return distance;
	}

	public String getCertifiLevel() {
		return certifiLevel;
	}

	public String getStar() {
		return star;
	}
}
