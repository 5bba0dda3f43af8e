/*
 * Carries share content between screens: title, links, text, picture, site, a type number and
 * separate WeChat title and text. Every field is a plain property with a getter and setter and no
 * checks, so unset strings stay null and type stays 0. Implementing Serializable lets the whole
 * object travel as one Intent extra.
 */
package com.ixlavik.bodybuilding.share;

import java.io.Serializable;

/**
 * What a screen hands to the share screen: title, links, text, picture, site and the kind of content
 * (type), plus the WeChat title and text.
 */
public class ShareModel implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String titleUrl;
	private String url;
	private String text;
	private String imageUrl;
	private String site;
	private String siteUrl;
	/**
	 * Its values are defined by the callers that set it; nothing here checks them.
	 */
	private int type;
	private String weChatTitle;
	private String weChatText;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWeChatTitle() {
		return weChatTitle;
	}

	public void setWeChatTitle(String weChatTitle) {
		this.weChatTitle = weChatTitle;
	}

	public String getWeChatText() {
		return weChatText;
	}

	public void setWeChatText(String weChatText) {
		this.weChatText = weChatText;
	}
}
