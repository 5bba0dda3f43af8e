/*
 * Reads the preview and picture size lists from Camera.Parameters and turns them into Resolution
 * lists.
 */
package com.gardavik.device;

import android.hardware.Camera;

import com.gardavik.bean.Resolution;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CameraSizeParser {

	private static final String PREVIEW_SIZE_PREFIX = "preview-size";
	private static final String PICTURE_SIZE_PREFIX = "picture-size";
	private static final String VALUES_SUFFIX = "-values";

	private Camera.Parameters parameters;
	public CameraSizeParser(Camera.Parameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns null for a missing value or when no token parses, so callers must handle null as
	 * well as a list.
	 */
	private ArrayList<Resolution> parseSizes(String str) {
		if (str == null)
			return null;
		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		ArrayList<Resolution> sizeList = new ArrayList<Resolution>();
		while (tokenizer.hasMoreElements()) {
			Resolution size = parseSize(tokenizer.nextToken());
			if (size != null)
				sizeList.add(size);
		}
		return sizeList.size() == 0 ? null : sizeList;
	}

	/**
	 * Splits at the first x: 640x480 gives 640 and 480. A token without x is skipped, and
	 * non-numeric parts throw NumberFormatException.
	 */
	private Resolution parseSize(String str) {
		if (str == null)
			return null;
		int index = str.indexOf('x');
		if (index != -1) {
			return new Resolution(Integer.parseInt(str.substring(0, index)),
					Integer.parseInt(str.substring(index + 1)
							));
		}
		return null;
	}

	public List<Resolution> getPreviewSizes() {
		return parseSizes(parameters.get(PREVIEW_SIZE_PREFIX + VALUES_SUFFIX));
	}

	public List<Resolution> getPictureSizes() {
		return parseSizes(parameters.get(PICTURE_SIZE_PREFIX + VALUES_SUFFIX));
	}
}
