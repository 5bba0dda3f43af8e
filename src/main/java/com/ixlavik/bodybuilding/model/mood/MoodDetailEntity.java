/*
 * Wraps praiseList, which stays null when the reply lacks that key.
 */
package com.ixlavik.bodybuilding.model.mood;

import java.util.List;

public class MoodDetailEntity {
	private List<MoodPraiseList> praiseList;

	public List<MoodPraiseList> getPraiseList() {
		return praiseList;
	}
}
