/*
 * Draws a stacked bar chart from four lists that are read by the same index: total, walk, run and
 * dates. They are kept by reference and read again on every draw. onDraw takes each bar's centre
 * and its date labels from HomeDiagram's static x and label helpers, so both charts line up the
 * same way. The walk part sits on the baseline, and the run part is stacked on top of it.
 */
package com.mimetra.rtring_c.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ixlavik.bodybuilding.R;

import java.util.Collections;
import java.util.List;

/**
 * The calorie history bar chart: one bar per period bucket, its walking part below and its running
 * part stacked on it, scaled to the largest total; blue for men (sex "1") and red otherwise.
 */
public class HomeColumnar extends View {
	final List<Float> total, walk, run;
	final List<String> dates;
	final String timeType;
	final Paint walkPaint = new Paint(Paint.ANTI_ALIAS_FLAG), runPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HomeColumnar(Context context, List<Float> total, List<Float> walk, List<Float> run, List<String> dates,
			String sex, String timeType) {
		super(context);
		this.total = total;
		this.walk = walk;
		this.run = run;
		this.dates = dates;
		this.timeType = timeType;
		boolean man = "1".equals(sex);
		walkPaint.setColor(getResources().getColor(man ? R.color.bluecaloimg : R.color.redcaloimg));
		walkPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
		runPaint.setColor(getResources().getColor(man ? R.color.blueimgrightwalkrun : R.color.redimgrightwalkrun));
		runPaint.setAlpha(128);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = total.size();
		if (n == 0)
			return;
		// Baseline of the bars. It leaves one and a half text heights free at the bottom for the
		// date labels. With a height of 215 and a text size of 10, it is 200.
		float base = getHeight() - walkPaint.getTextSize() * 1.5f;
		// The floor of 1 keeps an all-zero total from dividing by zero. The half-width is a
		// quarter of one bucket's share, so each bar fills half of its bucket. With a width of 400
		// and n = 10, buckets are 40 wide and bars are 20 wide.
		float max = Math.max(1f, Collections.max(total)), half = getWidth() / (n * 4f);
		for (int i = 0; i < n; i++) {
			float x = HomeDiagram.x(i, n, getWidth());
			// Bars are scaled so that the largest total reaches 90% of the baseline. With base
			// 200, max 1000 and walk 500: 200 - 200 * 0.9 * 0.5 = 110.
			float top = base - base * 0.9f * walk.get(i) / max;
			canvas.drawRect(x - half, top, x + half, base, walkPaint);
			// The run part goes upward from the walk part's top, at the same scale. walk and run
			// need at least n entries each.
			canvas.drawRect(x - half, top - base * 0.9f * run.get(i) / max, x + half, top, runPaint);
		}
		// Labels go under the first, middle and last buckets. With n = 1, all three are index 0.
		// Each label is moved left by one text size.
		for (int i : new int[] { 0, n / 2, n - 1 })
			canvas.drawText(HomeDiagram.label(dates.get(i), timeType), HomeDiagram.x(i, n, getWidth()) - walkPaint.getTextSize(),
					getHeight() - 2, walkPaint);
	}
}
