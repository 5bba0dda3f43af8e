/*
 * Replacement for the EVA framework's com.eva.android.widget.ChoiceItemPopWindow: a pop-up along
 * the bottom of the screen made from a layout. Its views are handed to initContentViewComponents
 * when it is first shown (after the subclass is built, so the fields it sets there stay). A touch
 * outside the view rootViewId, or the cancel listener, closes it.
 */
package com.eva.android.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class ChoiceItemPopWindow extends PopupWindow {
	private final View contentView;
	private boolean initialised;

	public ChoiceItemPopWindow(Activity context, View.OnClickListener itemsOnClick, int layoutResId,
			final int rootViewId) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(layoutResId, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View root = contentView.findViewById(rootViewId);
				Rect r = new Rect();
				if (root != null && event.getAction() == MotionEvent.ACTION_UP) {
					root.getHitRect(r);
					if (!r.contains((int) event.getX(), (int) event.getY()))
						dismiss();
				}
				return true;
			}
		});
	}

	protected abstract void initContentViewComponents(View contentView);

	protected View.OnClickListener createCancelClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (!initialised) {
			initialised = true;
			initContentViewComponents(contentView);
		}
		super.showAtLocation(parent, gravity, x, y);
	}
}
