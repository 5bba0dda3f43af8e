/*
 * A minus button, a count and a plus button built in code; each tap changes the count by one and
 * reports the new value to an optional listener.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：减号、数量、加号；点击加减后回调 returnEdtNumber
 */
public class MyAddSubView extends LinearLayout {
	private final TextView edt;
	private AddSubViewListener addSubViewListener;

	public MyAddSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Button sub = new Button(context);
		sub.setText("-");
		edt = new TextView(context);
		edt.setGravity(Gravity.CENTER);
		edt.setMinEms(2);
		// The count starts at 1.
		edt.setText("1");
		Button add = new Button(context);
		add.setText("+");
		addView(sub);
		addView(edt);
		addView(add);
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change(-1);
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change(1);
			}
		});
	}

	private void change(int delta) {
		// The count never drops below 0: minus at 0 gives max(0, -1) = 0, and the listener is
		// still told 0. Text set through setEDTtext must be a whole number, or parseInt throws on
		// the next tap.
		int value = Math.max(0, Integer.parseInt(edt.getText().toString()) + delta);
		edt.setText(String.valueOf(value));
		if (addSubViewListener != null) {
			addSubViewListener.returnEdtNumber(value);
		}
	}

	/**
	 * Changes the shown count without telling the listener.
	 */
	public void setEDTtext(String text) {
		edt.setText(text);
	}

	public void setAddSubViewListener(AddSubViewListener addSubViewListener) {
		this.addSubViewListener = addSubViewListener;
	}

	public interface AddSubViewListener {
		void returnEdtNumber(int values);
	}
}
