package com.mimetra.rtring_c.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ixlavik.bodybuilding.R;

import java.util.Collections;
import java.util.List;

/**
 * The step history line chart: one point per period bucket (steps), scaled to the largest value,
 * blue for men (sex "1") and red otherwise, with the first, middle and last dates below.
 */
public class HomeDiagram extends View {
	final List<Integer> steps;
	final List<String> dates;
	final String timeType;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HomeDiagram(Context context, List<Integer> steps, List<String> dates, String sex, String timeType) {
		super(context);
		this.steps = steps;
		this.dates = dates;
		this.timeType = timeType;
		paint.setColor(getResources().getColor("1".equals(sex) ? R.color.bluewalkimg : R.color.redwalkimg));
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		paint.setTextSize(10 * getResources().getDisplayMetrics().density);
	}

	/** The label of a bucket: its time of day on the day chart, its date on the others. */
	static String label(String date, String timeType) {
		if (date == null)
			return "";
		return "1".equals(timeType) && date.length() >= 16 ? date.substring(11, 16) : date.length() >= 10 ? date.substring(5, 10) : date;
	}

	/** The x of bucket i when n buckets share the width w. */
	static float x(int i, int n, float w) {
		return (i + 0.5f) * w / n;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = steps.size();
		if (n == 0)
			return;
		float base = getHeight() - paint.getTextSize() * 1.5f;
		float max = Math.max(1, Collections.max(steps));
		float px = 0, py = 0;
		for (int i = 0; i < n; i++) {
			float x = x(i, n, getWidth()), y = base - base * 0.9f * steps.get(i) / max;
			if (i > 0)
				canvas.drawLine(px, py, x, y, paint);
			px = x;
			py = y;
		}
		for (int i : new int[] { 0, n / 2, n - 1 })
			canvas.drawText(label(dates.get(i), timeType), x(i, n, getWidth()) - paint.getTextSize(), getHeight() - 2, paint);
	}
}
