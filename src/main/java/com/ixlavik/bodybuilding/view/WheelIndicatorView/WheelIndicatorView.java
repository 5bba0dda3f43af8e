/*
 * Draws a ring of coloured arcs, one per item, each sweeping its share of the summed weights
 * clockwise from the top. setWheelIndicatorItems stores the items and a layout whose background
 * fades in. startItemsAnimation runs progress from 0 to 1 over one second, scaling every sweep and
 * that background's alpha on each frame.
 */
package com.ixlavik.bodybuilding.view.WheelIndicatorView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring split into coloured arcs in proportion to the items' weights. The animation draws the ring
 * round and fades in the background view handed over with the items.
 */
public class WheelIndicatorView extends View {
	private List<WheelIndicatorItem> items = new ArrayList<WheelIndicatorItem>();
	private LinearLayout background;
	/**
	 * Fraction of each sweep drawn, 0 to 1; it starts at 1, so the ring shows whole when no
	 * animation runs.
	 */
	private float progress = 1f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public WheelIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setWheelIndicatorItems(List<WheelIndicatorItem> items, LinearLayout background) {
		this.items = items;
		this.background = background;
		invalidate();
	}

	public void startItemsAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				if (background != null && background.getBackground() != null) {
					background.getBackground().setAlpha((int) (255 * progress));
				}
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (WheelIndicatorItem item : items) {
			total += item.weight;
		}
		// An empty list or weights summing to zero or less draw nothing.
		if (total <= 0) {
			return;
		}
		// Stroke is a tenth of the smaller side; insetting the oval by a whole stroke leaves half
		// a stroke of margin, e.g. 200x200 gives stroke 20 and oval 20..180.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		// -90 degrees is twelve o'clock; weights 1 and 3 at progress 0.5 sweep 45 then 135
		// degrees.
		float start = -90;
		for (WheelIndicatorItem item : items) {
			float sweep = 360 * item.weight / total * progress;
			paint.setColor(item.color);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}
}
