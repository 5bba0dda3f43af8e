/*
 * Paints a pie chart of float values; the list constructor builds two slices from the summed sleep
 * and deep-sleep figures of StepHistoryBean records. Each draw recomputes the radius from the
 * current view size and takes a cached centre. It then lays down a white disc with a centre dot
 * and sweeps one arc per value, sized by that value's share of a cached total. Slices start at
 * totalDegree, advance clockwise and are coloured by index from a fixed palette, and an orange
 * outline rims the disc.
 */
package com.mimetra.rtring_c.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mimetra.rtring_c.logic.model.StepHistoryBean;

import java.util.List;

public class PieChartView extends View {
	/**
	 * 判定为一个点
	 */
	private final static int MIN_POINT = 2;
	private Paint paint;
	private Paint paintText;
	private int width;
	private int height;
	private int radius;// 圆半径
	private Point pointMid;// 圆心点

	/**
	 * Eight ARGB slice colours; getColor wraps any index past the end back to the start.
	 */
	private int[] color = { 0xffBBFFAA, 0xffCCCCCC, 0xff889922, 0xff567234,
			0xff987123, 0xff020871, 0xff065571,0xff983311 }; // 相应数据的颜色

	private float total = 0.0f;// 数据的总数
	private float totalDegree = 0.0f;// 饼图的起始角度
	private int currentTargetIndex;
	private String tag = "pie";// 日志标记

	private Point lastEventPoint;
	private float[] myData;

	private boolean isInitAnimate = false;
	private int initAnimateCount = 0;

	public PieChartView(Context context, AttributeSet attrs) {
		super(context);
		// Marks the view as not drawing itself, so the framework may skip draw and onDraw and call
		// only dispatchDraw; drawMyView is hooked into all three so it still runs.
		setWillNotDraw(true);
		// With no values the slice loops draw nothing, leaving just the white disc, the dot and
		// the outline.
		myData = new float[0];
		init();
	}

	public PieChartView(Context context, List<StepHistoryBean> mHistorys) {

		super(context);
		setWillNotDraw(true);

		myData = new float[2];
		float mSleep = 0.0f;
		float mDeepSleep = 0.0f;
		// Values are parsed from strings and summed over all records; a non-numeric string makes
		// parseFloat throw NumberFormatException.
		for (int i = 0; i < mHistorys.size(); i++) {
			mSleep += Float.parseFloat(mHistorys.get(i).getSleep());
			mDeepSleep += Float.parseFloat(mHistorys.get(i).getDeepSleep());
		}
		// Slice 0 holds sleep not counted as deep and slice 1 deep sleep, e.g. sums of 8 and 3
		// give [5, 3].
		myData[0] = mSleep - mDeepSleep;
		myData[1] = mDeepSleep;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true); // 抗锯齿
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setStyle(Paint.Style.FILL);
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(40.f);
		setDrawingCacheEnabled(true);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawMyView(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMyView(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawMyView(canvas);
	}

	private void drawMyView(Canvas canvas) {
		width = getWidth();
		height = getHeight();

		// The radius is half the shorter side, e.g. a 600 x 400 view gives 200.
		radius = computRadius(width, height);
		// The centre is computed once, from the size at the first draw, and reused afterwards even
		// if the view is later resized.
		Point midPoint = midPoint();
		canvas.drawColor(Color.TRANSPARENT); // 背景色

		/******************** 画饼状图 *****************************/
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(midPoint.x, midPoint.y, radius, paint);

		// 绘制中点
		paint.setColor(0xff444444);
		canvas.drawCircle(midPoint.x, midPoint.y, 10, paint);

		RectF rect = new RectF(midPoint.x - radius, midPoint.y - radius,
				midPoint.x + radius, midPoint.y + radius);
		float startAngle = totalDegree;
		float angle = 0.0f;
		// When isInitAnimate is set, only the first initAnimateCount slices are drawn, and that
		// count must not exceed myData.length.
		if (isInitAnimate) {
			for (int i = 0; i < initAnimateCount; i++) {
				float data2 = myData[i];
				angle = 360 * getPercent(data2);
				paint.setColor(getColor(i));
				canvas.drawArc(rect, startAngle, angle, true, paint);
				startAngle += angle;
			}
		} else {
			for (int i = 0; i < myData.length; i++) {
				float data2 = myData[i];
				// The sweep is the value's share of 360 degrees: [5, 3] with a total of 8 gives
				// 225 and 135 degrees, starting from totalDegree 0, which Canvas places at three
				// o'clock.
				angle = 360 * getPercent(data2);
				paint.setColor(getColor(i));
				canvas.drawArc(rect, startAngle, angle, true, paint);
				startAngle += angle;
			}
		}
		paint.setColor(0xFFFF9933);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(midPoint.x, midPoint.y, radius, paint);

	}

	/***
	 * 根据开始角度获取拖拽轴点在y轴上时，其结束点到达y轴上时需要的角度 水平角度为负的角度仍以上0为结束点标准 例：startDegree=-90的实际偏的角度为90度
	 * 
	 * @param startDegree
	 */
	protected int getTargetDegree(int startDegree) {
		int targetDegree;
		int tmpStart = startDegree;
		// A single 360 is added, so inputs from -360 to 359 fall into 0..359 before the turn to 90
		// degrees is worked out, e.g. 30 needs 60 and 120 needs 330.
		if (tmpStart < 0)
			tmpStart += 360;
		if (tmpStart < 90)
			targetDegree = 90 - tmpStart;
		else
			targetDegree = 450 - tmpStart; // x+90+(360-x)=450
		return targetDegree;
	}

	protected int getTargetDegree(float totaldegree) {
		float targetDegree;
		float tmpStart = totaldegree;
		if (tmpStart < 0)
			tmpStart += 360;
		if (tmpStart < 90)
			targetDegree = 90 - tmpStart;
		else
			targetDegree = 450 - tmpStart; // x+90+(360-x)=450
		// Follows the same rule as the int overload, with the result truncated toward zero.
		return (int) targetDegree;
	}

	private float getTotal() {
		// The total is cached once it is non-zero; while the values sum to zero it is recomputed
		// on every call.
		if (0.0f != total) {
			return total;
		}
		if (null != myData) {
			total = 0;
			for (float d : myData) {
				total += d;
			}
			return total;
		}
		return 0.0f;
	}

	/**
	 * 获取data[i]的占每个数据的百分比
	 * 
	 * @param data
	 */
	private float getPercent(float data) {
		return data / getTotal();
	}

	/**
	 * 根据data[i]下标获取颜色
	 * 
	 * @param i
	 */
	private int getColor(int i) {
		return color[i % color.length];
	}

	/**
	 * 根据view的width和heigh获取圆的半径
	 * 
	 * @param width
	 * @param height
	 */
	private int computRadius(int width, int height) {
		int tmp = Math.min(width, height);
		if (tmp == width)
			return width / 2;
		else
			return height / 2;
	}

	private Point midPoint() {
		if (pointMid == null) {
			pointMid = new Point(width / 2, height / 2);
		}
		return pointMid;
	}

	public int getCurrentTargetIndex() {
		return currentTargetIndex;
	}

}
