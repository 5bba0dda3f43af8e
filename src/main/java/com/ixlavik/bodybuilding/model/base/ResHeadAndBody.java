package com.ixlavik.bodybuilding.model.base;

/** A server reply: {"header":{"retStatus":0,"retMessage":...},"body":{...}}; retStatus 0 is success. */
public class ResHeadAndBody {

	private Header header;
	private Object body;

	public ResHeadAndBody(Header header, Object body) {
		this.header = header;
		this.body = body;
	}

	public Header getHeader() {
		return header;
	}

	/** The body parsed into the result class the request named. */
	public Object getBody() {
		return body;
	}

	public static class Header {
		private int retStatus;
		private String retMessage;

		public int getRetStatus() {
			return retStatus;
		}

		public String getRetMessage() {
			return retMessage;
		}
	}
}
