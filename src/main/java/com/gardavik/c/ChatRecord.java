/*
 * Holds one chat entry and turns its millisecond timestamp into a short display string: time only
 * for today, a yesterday form, or month, day and time otherwise. The day anchors and formatters
 * are static and shared by all instances. The text is cached per record after first use.
 */
package com.gardavik.c;

import com.gardavik.device.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChatRecord {
	public String title;
	public String remark;
	public String content;
	private String tag;
	private long timestamp;
	private String cachedTime;// 缓存的时间
	public  String owner;
	public  String sender;
	public  int receiptStatus = 0;
	public  int liveFlag = 0;

	private static long dayMillis = 1000 * 3600 * 24;
	/**
	 * Computed once at class load. Later days are reached only by the forward shift inside
	 * formatTime.
	 */
	private static long todayStart = TimeUtil.todayStartMillis();
	private static long yesterdayStart = todayStart - dayMillis;
	private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("M月d日 HH:mm");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat yesterdayFormat = new SimpleDateFormat("昨天HH:mm");
	
	public ChatRecord(String title, String content, long timestamp, String owner){
		this.title = title;
		this.content = content;
		this.timestamp = timestamp;
		this.owner = owner;
	}
	
	/**
	 * Stores ready-made display text, which formatTime then returns as is. timestamp stays 0.
	 */
	public ChatRecord(String title, String content, String cache, String owner){
		this.title = title;
		this.content = content;
		this.cachedTime = cache;
		this.owner = owner;
	}
	
	public ChatRecord(String title, String content, Calendar datetime, String owner){
		// A null Calendar falls back to the current time.
		this(title, content, datetime != null ? datetime.getTimeInMillis() : System.currentTimeMillis(), owner);
	}
	
	public String getContent() {
		return content;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** 返回时间的友好文本表示 */
	public String formatTime() {
		// Once computed, the text is kept. setTimestamp does not clear it, so a later change of
		// time is not reflected in the result.
		if (cachedTime == null) {
			// 计算新的锚点
			while (timestamp - todayStart > dayMillis) {
				// Shifts the shared anchors forward by whole days until the record lies within a
				// day of todayStart. For example, a record 30 hours after todayStart moves both
				// anchors one day on and is then shown as time only. The anchors never move back.
				todayStart += dayMillis;
				yesterdayStart += dayMillis;
			}
			// 三个不同的格式
			if (timestamp >= todayStart)
				cachedTime = timeFormat.format(timestamp);
			else if (timestamp >= yesterdayStart)
				cachedTime = yesterdayFormat.format(timestamp);
			else
				cachedTime = fullDateFormat.format(timestamp);
		}
		return cachedTime;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTag() {
		return tag;
	}
}
