/*
 * Carries a user's profile for display. Every value is a string, including age, height, weight and
 * visitorNum. There are getters only, so parsing is the sole way to fill it. ClubInfo and
 * CoachInfo are nested types, not fields here; HomePersonal holds them beside a list of these
 * profiles.
 */
package com.ixlavik.bodybuilding.model.personal;

import java.util.List;

/**
 * A user's profile on the personal page. isCoach and isCLubMan are "0" for yes.
 */
public class PersonalVisitorEntity {
	/**
	 * Test with "0".equals(isCoach): a null or any other value then counts as no.
	 */
	private String isCoach;
	private String isCLubMan;
	private String sex;
	private String nickName;
	private String sigNature;
	private String bigpicPath;
	private String age;
	private String conStellName;
	private String sexUalityName;
	private String height;
	private String weight;
	private String cityName;
	private String proName;
	private String districtName;
	private String hobbyProname;
	private String movieHobbyName;
	private String musicHobbyName;
	private String storyHobbyName;
	/**
	 * visitorNum is text; parse it before adding or comparing counts.
	 */
	private String visitorNum;

	public String getIsCoach() {
		return isCoach;
	}

	public String getIsCLubMan() {
		return isCLubMan;
	}

	public String getSex() {
		return sex;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSigNature() {
		return sigNature;
	}

	public String getBigpicPath() {
		return bigpicPath;
	}

	public String getAge() {
		return age;
	}

	public String getConStellName() {
		return conStellName;
	}

	public String getSexUalityName() {
		return sexUalityName;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getCityName() {
		return cityName;
	}

	public String getProName() {
		return proName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getHobbyProname() {
		return hobbyProname;
	}

	public String getMovieHobbyName() {
		return movieHobbyName;
	}

	public String getMusicHobbyName() {
		return musicHobbyName;
	}

	public String getStoryHobbyName() {
		return storyHobbyName;
	}

	public String getVisitorNum() {
		return visitorNum;
	}

	/**
	 * createYear is kept as sent; no date parsing happens here.
	 */
	public static class ClubInfo {
		private String createYear;
		private String clubName;

		public String getCreateYear() {
			return createYear;
		}

		public String getClubName() {
			return clubName;
		}
	}

	/**
	 * introcuction must keep this exact spelling to match its JSON key, since Gson maps fields by
	 * name. honorList is null, not empty, when the reply omits it, so check it before iterating.
	 */
	public static class CoachInfo {
		private String introcuction;
		private List<String> honorList;

		public String getIntrocuction() {
			return introcuction;
		}

		public List<String> getHonorList() {
			return honorList;
		}
	}
}
