/*
 * Holds the lists of one Find-screen reply. A list is filled only when the reply body has a key of
 * the same name, so any of the four may be null. For example, a reply that carries only
 * sportEntityList leaves the other three null.
 */
package com.ixlavik.bodybuilding.model.find;

import com.ixlavik.bodybuilding.model.yue.SportEntityList;

import java.io.Serializable;
import java.util.List;

/** Reply 1021: the Find screen's header pictures, moods, features and meet-sports; reply 1036: its sportEntityList alone. */
public class QueryHomeFocusList implements Serializable {
	/**
	 * Fixed so that a serialized copy stays readable after fields change; without it, Java derives
	 * the id from the shape of the class.
	 */
	private static final long serialVersionUID = 1L;
	private List<HomeFocusEntity> homeFocusEntityList;
	private List<ShowFocusList> showFocusList;
	private List<FeatureInfo> featureList;
	private List<SportEntityList> sportEntityList;


	public List<HomeFocusEntity> getHomeFocusEntityList() {
		return homeFocusEntityList;
	}

	public void setHomeFocusEntityList(List<HomeFocusEntity> homeFocusEntityList) {
		this.homeFocusEntityList = homeFocusEntityList;
	}

	public List<ShowFocusList> getShowFocusList() {
		return showFocusList;
	}

	public void setShowFocusList(List<ShowFocusList> showFocusList) {
		this.showFocusList = showFocusList;
	}

	public List<FeatureInfo> getFeatureList() {
		return featureList;
	}

	public void setFeatureList(List<FeatureInfo> featureList) {
		this.featureList = featureList;
	}

	public List<SportEntityList> getSportEntityList() {
		return sportEntityList;
	}

	public void setSportEntityList(List<SportEntityList> sportEntityList) {
		this.sportEntityList = sportEntityList;
	}
}
