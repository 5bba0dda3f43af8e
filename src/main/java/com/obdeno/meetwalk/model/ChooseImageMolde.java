/*
 * Pairs one bitmap with a checked flag for image selection; they start as null and false.
 */
package com.obdeno.meetwalk.model;

import android.graphics.Bitmap;

public class ChooseImageMolde {
	private Bitmap bitmap;
	private boolean ischecked;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
