/*
 * Mutable message bean carrying a name, sender, content, time, type, status, target, extra and
 * remark as strings, plus an integer count, all set and read through plain accessors.
 */
package com.ixlavik.im.c.message;

public class MessageInfo {

	/**
	 * Primitive int, so it reads 0 rather than null until setCount is called.
	 */
	private int count;

	public void setCount(int count) {
		this.count = count;
	}

	private String name;
	private String sender;
	private String content;
	private String time;
	/**
	 * Type and status are free strings; no set of allowed values is enforced here.
	 */
	private String type;
	private String status;
	private String target;
	private String extra;

	private String remark;

	/**
	 * Leaves every string field null and count at 0; callers fill it in through the setters.
	 */
	public MessageInfo() {
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}
}
