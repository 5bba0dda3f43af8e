/*
 * Splits notices into today's list and the history list. Both hold HistoryNotice entries and stay
 * null when not filled in.
 */
package com.ixlavik.bodybuilding.model.club;

import java.util.List;

/**
 * Reply of request 525.
 */
public class NoticeList {
	private List<HistoryNotice> todayAnnounceList;
	private List<HistoryNotice> historyAnnounceList;

	public List<HistoryNotice> getTodayAnnounceList() {
		return todayAnnounceList;
	}

	public List<HistoryNotice> getHistoryAnnounceList() {
		return historyAnnounceList;
	}
}
