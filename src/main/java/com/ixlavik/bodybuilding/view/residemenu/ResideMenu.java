/*
 * Wraps an activity's whole window: attachToActivity moves the decor's first child into this
 * frame, above a full-size background picture and the hidden menu column, and openMenu later
 * scales and slides that same content view. The menu's gravity is set again on each opening. The
 * opened flag drives both the touch handling in dispatchTouchEvent and setRightVisibility.
 * attachToActivity must be called before openMenu or closeMenu, since both animate the content it
 * captures.
 */
package com.ixlavik.bodybuilding.view.residemenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.util.ViewUtil;

/**
 * A side menu that lies under the activity: opening it shrinks the activity's content to the
 * scale value and moves it aside, uncovering the menu (a title with picture and name, and a
 * list). Direction 0 is the left side, 1 the right side; a horizontal swipe opens the side it
 * comes from unless that direction is disabled, and a tap on the shrunk content closes the menu.
 */
public class ResideMenu extends FrameLayout {
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private final ImageView background;
	private final LinearLayout menu;
	private final ImageView titleHead;
	private final TextView titleName;
	private final ListView listView;
	private View content;
	private OnMenuListener listener;
	private float scale = 0.5f;
	/**
	 * Indexed by direction, so only 0 and 1 are valid arguments to the two setters; both entries
	 * start false, letting either side open by swipe.
	 */
	private final boolean[] swipeDisabled = new boolean[2];
	private boolean opened;
	/**
	 * X of the last ACTION_DOWN in this frame's coordinates, compared with the ACTION_UP x to
	 * measure a swipe or a tap.
	 */
	private float downX;

	public ResideMenu(Activity activity) {
		super(activity);
		background = new ImageView(activity);
		background.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setVisibility(View.GONE);
		titleHead = new ImageView(activity);
		// The title picture is a fixed 160 by 160 pixel square, not scaled by density.
		menu.addView(titleHead, new LinearLayout.LayoutParams(160, 160));
		titleName = new TextView(activity);
		menu.addView(titleName);
		listView = new ListView(activity);
		menu.addView(listView);
		// Added before the content, so the content covers the menu until openMenu brings the menu
		// to the front; the RIGHT gravity is replaced on each opening.
		addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void setBackground(int resId) {
		background.setImageResource(resId);
	}

	/** Puts the menu between the window and the activity's content. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		// The content must leave the decor first, because a view that still has a parent cannot be
		// added to another one.
		decor.removeView(content);
		addView(content);
		// Index 0 puts this frame where the content was, filling the window.
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenuListener(OnMenuListener listener) {
		this.listener = listener;
	}

	public void setScaleValue(float scale) {
		this.scale = scale;
	}

	public void setSwipeDirectionDisable(int direction) {
		swipeDisabled[direction] = true;
	}

	public void setSwipeDirectionVisibite(int direction) {
		swipeDisabled[direction] = false;
	}

	public void setTitleShow(String picUrl, String name) {
		ViewUtil.bindView(titleHead, picUrl);
		titleName.setText(name);
	}

	public void setListViewAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setRightVisibility(boolean visible) {
		// Shows the menu only while it is open; with the menu closed, passing true still keeps it
		// hidden.
		menu.setVisibility(visible && opened ? View.VISIBLE : View.GONE);
	}

	public void openMenu(int direction) {
		opened = true;
		menu.setVisibility(View.VISIBLE);
		LayoutParams menuParams = (LayoutParams) menu.getLayoutParams();
		menuParams.gravity = direction == DIRECTION_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		menu.setLayoutParams(menuParams);
		// Raises the menu above the content, so it draws over it and receives touches in the
		// uncovered area.
		menu.bringToFront();
		// Half this frame's width: with a width of 1080 and scale 0.5, the content shrinks about
		// its centre to 540 wide and moves 540 aside, putting its centre on the screen's edge and
		// uncovering the other side.
		float shift = getWidth() / 2f;
		content.animate().scaleX(scale).scaleY(scale).translationX(direction == DIRECTION_RIGHT ? -shift : shift);
		if (listener != null) {
			listener.openMenu();
		}
	}

	public void closeMenu() {
		opened = false;
		menu.setVisibility(View.GONE);
		content.animate().scaleX(1).scaleY(1).translationX(0);
		if (listener != null) {
			listener.closeMenu();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// A swipe counts only when the finger travels more than a quarter of the width, e.g.
			// over 270 px on a 1080-wide frame; a finger moving left opens the right-hand menu.
			if (!opened && Math.abs(dx) > getWidth() / 4f) {
				int direction = dx < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
				if (!swipeDisabled[direction]) {
					openMenu(direction);
					// Returning true keeps this up event from reaching the children.
					return true;
				}
			} else if (opened && Math.abs(dx) < 10 && !inside(menu, ev)) {
				closeMenu();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean inside(View v, MotionEvent ev) {
		// Bounds are in this frame's coordinates, which is what the event carries, because the
		// menu is a direct child.
		return ev.getX() >= v.getLeft() && ev.getX() < v.getRight() && ev.getY() >= v.getTop() && ev.getY() < v.getBottom();
	}
}
