/*
 * Sets two labels and parses the share; onDraw covers the part of the picture above the filled
 * height with a translucent white band. startItemsAnimation raises the fill from empty to the
 * share over one second.
 */
package com.ixlavik.bodybuilding.view.processImageView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A picture filled from the bottom up to a share (such as "60%" or "0.6"), with the count and the
 * share written into the two given labels.
 */
public class ProcessImageView extends ImageView {
	private float rate;
	/**
	 * Starts at 1 so the fill shows fully without animation.
	 */
	private float progress = 1f;
	private final Paint paint = new Paint();

	public ProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.argb(120, 255, 255, 255));
	}

	public void setView(TextView numView, TextView rateView, String num, String rate) {
		numView.setText(num);
		rateView.setText(rate);
		try {
			// "60%" gives 0.6, "0.6" gives 0.6; unparseable or null text gives 0.
			this.rate = rate.endsWith("%") ? Float.parseFloat(rate.substring(0, rate.length() - 1)) / 100
					: Float.parseFloat(rate);
		} catch (Exception e) {
			this.rate = 0;
		}
		invalidate();
	}

	public void startItemsAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// E.g. height 200, rate 0.6, progress 1: top 80, so rows 0..80 are covered and the lower
		// 120 stay clear; a rate above 1 gives a negative top and no band.
		float top = getHeight() * (1 - rate * progress);
		canvas.drawRect(0, 0, getWidth(), top, paint);
	}
}
