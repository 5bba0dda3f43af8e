/*
 * Takes the width from the parent's measure and, once both image dimensions are set to positive
 * values, replaces the height to keep their ratio; center crop fills the resulting box.
 */
package com.ixlavik.pbl.dodowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按给定宽高比缩放的图片：宽度随列宽，高度 = 宽度 × imageHeight / imageWidth
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
	}

	public void setImageHeight(int h) {
		imageHeight = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0) {
			int width = getMeasuredWidth();
			// Integer math: a width of 300 with a 400 by 600 image gives a height of 450.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
	}
}
