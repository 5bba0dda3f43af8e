/*
 * Value type for a pixel size that parses "WxH" text and compares by width and height together.
 */
package com.gardavik.bean;

public class Resolution {
	public int height;
	public int width;

	public Resolution(int w, int h) {
		this.width = w;
		this.height = h;
	}

	/**
	 * Splits at the first lowercase 'x', so "640x480" gives width 640 and height 480. Null text or
	 * text without an 'x' yields null.
	 */
	public static Resolution parse(String text) {
		Resolution r = null;
		if (text != null) {
			int i = text.indexOf('x');
			if (i != -1) {
				String w = text.substring(0, i);
				String h = text.substring(i + 1);
				r = new Resolution(Integer.parseInt(w), Integer.parseInt(h));
			}
		}
		return r;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean r = false;
		if (o instanceof Resolution) {
			Resolution r2 = (Resolution) o;
			r = (this.width == r2.width && this.height == r2.height);
		}
		return r;
	}
	
	@Override
	public int hashCode() {
		// Equal sizes hash equal, consistent with equals.
		return width * 32713 + height;
	}
}
