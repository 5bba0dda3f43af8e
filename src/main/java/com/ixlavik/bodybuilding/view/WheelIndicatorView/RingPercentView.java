/*
 * Draws its items as stroked arcs. setWheelIndicatorItems stores the list, sets the stroke width
 * to 12 times the given density and redraws. Each item's weight is a percentage of the full ring,
 * and arcs follow one another from the top.
 */
package com.ixlavik.bodybuilding.view.WheelIndicatorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A ring drawn as consecutive arcs, one for each item, from the top clockwise. */
public class RingPercentView extends View {
	private List<WheelIndicatorItem> items = new ArrayList<WheelIndicatorItem>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RingPercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setWheelIndicatorItems(List<WheelIndicatorItem> items, Context context, float density) {
		// The list is kept as passed, not copied; a later change to it shows on the next redraw.
		this.items = items;
		// Example: density 3 gives a 36-pixel stroke.
		paint.setStrokeWidth(12 * density);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		// Inset by half the stroke, so the stroke stays inside the view's bounds.
		oval.set(half, half, getWidth() - half, getHeight() - half);
		// -90 degrees is twelve o'clock.
		float start = -90;
		for (WheelIndicatorItem item : items) {
			// Example: weights 25 and 50 draw from -90 to 0 and from 0 to 180; weights above a
			// total of 100 wrap around and overlap.
			float sweep = item.weight * 360f / 100;
			paint.setColor(item.color);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}
}
