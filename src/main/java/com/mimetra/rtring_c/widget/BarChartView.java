/*
 * Draws a bar chart of per-entry kcal values from a list of StepHistoryBean records, with a date
 * or time label under the bars. The constructor picks the bar colours from the sex flag and stores
 * the kcal lists and the label mode. It then calls init, which sizes every paint from one
 * dimension unit and fixes the view's width to the entry count. On each draw, labels are painted
 * along the bottom edge first, then the rounded bars above them, with bar i and its label sharing
 * the same x offset.
 */
package com.mimetra.rtring_c.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.bodybuilding.R;
import com.mimetra.rtring_c.logic.model.StepHistoryBean;

import java.util.Collections;
import java.util.List;

public class BarChartView extends View {

	/**
	 * Left margin in pixels before the first bar and label; init also adds it to the layout width.
	 */
	private static final int valueText = 100;

	private Paint paint_date, paint_rectf_gray, paint_rectf_blue, paint_text,
			paint_rectf_blue2;

	private List<StepHistoryBean> score;

	private float tb;

	private float interval_left_right;

	/**
	 * Semi-transparent grey used for the date labels and the grey bar paint.
	 */
	private int fineLineColor = 0x5FAAAAAA;
	private int blueLineColor = 0xFF00FFFF;
	private int blueLineColor2 = 0xFF00FFFF;
	private String timeType = "1";

	public BarChartView(Context context, String sex,
			List<StepHistoryBean> score, List<Float> mKcal,
			List<Float> mKcalT, String mtimeType) {
		super(context);
		mKcalList = mKcal;
		mKcalListTwo = mKcalT;
		timeType = mtimeType;
		// "1" selects the blue light/dark pair; any other value, including null, selects the red
		// pair.
		if ("1".equals(sex)) {
			blueLineColor = getResources().getColor(R.color.blueimglight);
			blueLineColor2 = getResources().getColor(R.color.blueimgdark);

		} else {
			blueLineColor = getResources().getColor(R.color.redimglight);
			blueLineColor2 = getResources().getColor(R.color.redsleepcaloimg);

		}
		init(score);
	}

	/**
	 * Null or empty input returns before any paint is created and leaves score untouched, so on a
	 * fresh view onDraw draws nothing.
	 */
	public void init(List<StepHistoryBean> score) {
		if (null == score) {
			return;
		}
		if (score.size() == 0) {
			return;
		}
		this.score = score;
		// tb is the single size unit; every stroke, text size, gap and bar width below is a
		// multiple of it.
		tb = getResources().getDimension(R.dimen.historyscore_tb);
		interval_left_right = tb * 4;

		paint_date = new Paint();
		paint_date.setStrokeWidth(tb * 0.1f);
		paint_date.setTextSize(tb * 1.2f);
		paint_date.setColor(fineLineColor);
		paint_date.setTextAlign(Paint.Align.CENTER);

		paint_rectf_gray = new Paint();
		paint_rectf_gray.setStrokeWidth(tb * 0.1f);
		paint_rectf_gray.setColor(fineLineColor);
		paint_rectf_gray.setStyle(Paint.Style.FILL);
		paint_rectf_gray.setAntiAlias(true);

		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(tb * 0.1f);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		paint_rectf_blue2 = new Paint();
		paint_rectf_blue2.setStrokeWidth(tb * 0.1f);
		paint_rectf_blue2.setColor(blueLineColor2);
		paint_rectf_blue2.setStyle(Paint.Style.FILL);
		paint_rectf_blue2.setAntiAlias(true);

		paint_text = new Paint();
		paint_text.setStrokeWidth(tb * 0.1f);
		paint_text.setColor(blueLineColor);
		paint_text.setStyle(Paint.Style.FILL);
		paint_text.setAntiAlias(true);
		paint_text.setTextSize(tb * 1.2f);

		// Each entry gets 4 tb of width, e.g. tb = 10 px and 12 entries give a view 100 + 12 * 40
		// = 580 px wide.
		setLayoutParams(new ViewGroup.LayoutParams(
				(int) (valueText + this.score.size() * interval_left_right),
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	List<Float> mKcalList;
	List<Float> mKcalListTwo;

	@Override
	protected void onDraw(Canvas canvas) {

		if (null == score) {
			return;
		}
		if (score.size() == 0) {
			return;
		}
		drawDate(canvas);

		drawRectf(canvas);
	}

	public void drawRectf(Canvas canvas) {
		float rectPoint;
		float rectPointTwo;
		float paintStepValue;
		float paintKcalValue;
		// With exactly one entry the bar is not scaled against the kcal lists: it is half the view
		// height when its kcal is above zero, and flat otherwise.
		if (score.size() > 0 && score.size() < 2) {
			rectPoint = getHeight() / 2;
			rectPointTwo = getHeight() / 2;
			if (Float.parseFloat(score.get(0).getKcal()) > 0) {
				paintStepValue = getHeight() / 2;
				paintKcalValue = getHeight() / 2;
			} else {
				rectPoint = 0.0f;
			}
			RectF rect = new RectF();
			rect.set(valueText + tb * 0.2f + tb, getHeight() - tb * 1.5f
					- rectPoint, valueText + tb * 1.6f + tb, getHeight()
					- tb * 1.5f);
			canvas.drawRoundRect(rect, tb * 0.3f, tb * 0.3f, paint_rectf_blue);

		} else {
			// Needs mKcalList to be non-empty, and mKcalListTwo to hold at least score.size()
			// values, because get(i) is read for each entry below.
			float rectPointStep = (getHeight() - tb * 3)
					/ Collections.max(mKcalList);
			float rectPointKcal = (getHeight() - tb * 3)
					/ Collections.max(mKcalListTwo);
			for (int i = 0; i < score.size(); i++) {
				rectPointTwo = 0.0f;

				rectPoint = 0.0f;
				if (Float.parseFloat(score.get(i).getKcal()) > 0) {
					// Height is the drawable height (view height minus 3 tb, leaving 1.5 tb below
					// for labels) scaled by this kcal over the largest in mKcalList, e.g. height
					// 400, tb 10, kcal 100, max 200 gives 370 * 0.5 = 185 px, so the top sits at
					// 400 - 15 - 185 = 200.
					rectPoint = (getHeight() - tb * 3)
							* (Float.parseFloat(score.get(i).getKcal()) / Collections
									.max(mKcalList));
				}
				if (mKcalListTwo.get(i) > 0) {
					paintStepValue = (getHeight() - tb * 3)
							/ Collections.max(mKcalListTwo);

				}
				RectF rect = new RectF();
				// Bars are 1.4 tb wide and placed 2 tb apart (half of interval_left_right),
				// starting 1.2 tb past the margin, so each bar's centre at 1.9 tb matches the
				// centred label x in drawDate.
				rect.set(valueText + tb * 0.2f + tb
						+ interval_left_right / 2 * i, getHeight() - tb * 1.5f
						- rectPoint, valueText + tb * 1.6f + tb
						+ interval_left_right / 2 * i, getHeight() - tb * 1.5f);
				canvas.drawRoundRect(rect, tb * 0.3f, tb * 0.3f,
						paint_rectf_blue);
			}
		}
	}

	public void drawDate(Canvas canvas) {

		for (int i = 0; i < score.size(); i++) {
			if (i < 0 || i >= score.size()) {
				continue;
			}
			String date = score.get(i).getDatetime();

			// In time mode, datetime must contain ':' with two characters on each side, or
			// substring throws; only the first entry and entries whose minutes read "00" get a
			// label.
			if ("1".equals(timeType)) {
				int myLocation = date.indexOf(":");
				String minteText = date.substring(myLocation + 1,
						myLocation + 3);
				if (i == 0) {
					// For "08:30" the colon is at index 2, so the first label is "08:30", and a
					// later "09:00" is labelled "09" + ":" + "00".
					String date_1 = date.substring(myLocation - 2,
							myLocation + 3);
					canvas.drawText(date_1 + "", valueText + tb * 1.9f
							+ interval_left_right / 2 * i, getHeight(),
							paint_date);
				} else if (i != 0 && "00".equals(minteText)) {
					String date_1 = date.substring(myLocation - 2, myLocation
							+ 1)
							+ "" + "00";
					canvas.drawText(date_1 + "", valueText + tb * 1.9f
							+ interval_left_right / 2 * i, getHeight(),
							paint_date);
				}
			} else if ("4".equals(timeType)) {
				// Mode "4" uses characters 5–6 of datetime and every other mode uses characters
				// 8–9, so datetime must be at least 7 or 10 characters long.
				String dateText = date.substring(5, 7);

				canvas.drawText(dateText + "", valueText + tb * 1.9f
						+ interval_left_right / 2 * i, getHeight(), paint_date);
			} else {
				String minteText = date.substring(8, 10);

				canvas.drawText(minteText + "", valueText + tb * 1.9f
						+ interval_left_right / 2 * i, getHeight(), paint_date);
			}

		}
	}

}
