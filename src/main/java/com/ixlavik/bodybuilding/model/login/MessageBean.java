/*
 * Plain holder for one text message's fields. It is not Serializable, so it cannot go into an
 * Intent or Bundle as Serializable.
 */
package com.ixlavik.bodybuilding.model.login;

/** One SMS as SMSObserver reads it from the SMS provider. */
public class MessageBean {

	private int id;
	private int type;
	private String phone;
	private String body;
	private int protocol;

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}
}
