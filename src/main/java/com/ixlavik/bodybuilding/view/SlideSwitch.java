/*
 * Keeps the status in mStatus and listens to its own clicks. onDraw paints a rounded track, green
 * when on and grey when off, with a white knob at the right end when on and the left end when off.
 * Unless setTextIsShow(false) is called, the on or off label is drawn on the side away from the
 * knob.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap flips it and reports the new status to the listener: SWITCH_ON (1) or
 * SWITCH_OFF (0). setStatus sets it without a report.
 */
public class SlideSwitch extends View implements View.OnClickListener {
	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch slideSwitch, int status);
	}

	private int mStatus = SWITCH_OFF;
	private boolean mTextIsShow = true;
	private OnSwitchChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own click listener; setting another click listener would stop the
		// toggling.
		setOnClickListener(this);
	}

	public void setTextIsShow(boolean textIsShow) {
		mTextIsShow = textIsShow;
		invalidate();
	}

	public void setStatus(boolean on) {
		mStatus = on ? SWITCH_ON : SWITCH_OFF;
		invalidate();
	}

	public int getStatus() {
		return mStatus;
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		mStatus = mStatus == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
		invalidate();
		// The listener runs after the status changes, so getStatus inside it already returns the
		// new value.
		if (mListener != null) {
			mListener.onSwitchChanged(this, mStatus);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		mPaint.setColor(mStatus == SWITCH_ON ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		// The corner radius of h / 2 turns the ends into semicircles.
		canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, mPaint);
		mPaint.setColor(Color.WHITE);
		// Example: w 100 and h 40 put the knob at x 80 when on and at x 20 when off, with radius
		// 18.
		float cx = mStatus == SWITCH_ON ? w - h / 2f : h / 2f;
		canvas.drawCircle(cx, h / 2f, h / 2f - 2, mPaint);
		if (mTextIsShow) {
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(h / 2f);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// The label, 开 for on and 关 for off, sits opposite the knob: with w 100 and h 40 it is
			// centred at x 24 when on and x 76 when off, on baseline 26.
			canvas.drawText(mStatus == SWITCH_ON ? "开" : "关", mStatus == SWITCH_ON ? h / 2f + 4 : w - h / 2f - 4, h * 0.65f, mPaint);
		}
	}
}
