/*
 * Serializable bean for one chat-record entry, keeping its title, summary, date-time, location,
 * sender, category and tag as plain strings with getters and setters that store values unchecked,
 * so every field is null until set.
 */
package com.ixlavik.im.c.entity;

import java.io.Serializable;

/**
 * Description：聊天记录model
 */
public class ChatRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//名称
	private String summary;//摘要
	/**
	 * Held as text rather than a date type, so any parsing or formatting of the timestamp is left
	 * to callers.
	 */
	private String date;//日期时间
    private String location;
    private String owner;//发送者
    private String category;//标记
    private String tag;
    
    
    
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
    
	
}
