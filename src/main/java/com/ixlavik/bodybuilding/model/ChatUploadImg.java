/*
 * Holds the server's paths for one uploaded picture: the main path, big and small sizes, and qr
 * big and small paths. With no setters or constructor arguments, the fields are filled only by
 * deserialization.
 */
package com.ixlavik.bodybuilding.model;

import java.io.Serializable;

/** The addresses of an uploaded picture and of its sizes. */
public class ChatUploadImg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picpath;
	private String bigpicpath;
	private String smallpicpath;
	private String qrbigpicpath;
	private String qrsmallpicpath;

	public String getPicpath() {
		return picpath;
	}

	public String getBigpicpath() {
		return bigpicpath;
	}

	public String getSmallpicpath() {
		return smallpicpath;
	}

	public String getQrbigpicpath() {
		return qrbigpicpath;
	}

	public String getQrsmallpicpath() {
		return qrsmallpicpath;
	}
}
