package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量加减控件：减号、数量输入框、加号；数量变化时回调 returnEdtNumber
 */
public class MyAddSubView extends LinearLayout {
	private final EditText edt;
	private AddSubViewListener addSubViewListener;

	public MyAddSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Button sub = new Button(context);
		sub.setText("-");
		edt = new EditText(context);
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt.setGravity(Gravity.CENTER);
		edt.setText("1");
		Button add = new Button(context);
		add.setText("+");
		addView(sub);
		addView(edt);
		addView(add);
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				change(-1);
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				change(1);
			}
		});
	}

	private void change(int delta) {
		int value;
		try {
			value = Integer.parseInt(edt.getText().toString().trim());
		} catch (NumberFormatException e) {
			value = 0;
		}
		value = Math.max(0, value + delta);
		edt.setText(String.valueOf(value));
		if (addSubViewListener != null) {
			addSubViewListener.returnEdtNumber(value);
		}
	}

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
