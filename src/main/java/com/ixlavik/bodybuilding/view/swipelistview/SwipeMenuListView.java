/*
 * MenuAdapter builds each row as a horizontal pair: the wrapped adapter's view and a hidden button
 * strip filled by the SwipeMenuCreator. onTouchEvent finds the touched row, and showMenu toggles
 * that row's strip. mTouchView holds the one row whose menu may be open, and touching another row
 * closes it first. setMenuCreator must come before setAdapter, because the adapter is wrapped only
 * when a creator is already set.
 */
package com.ixlavik.bodybuilding.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows open a menu of buttons when swiped to the left (and close when swiped back). A
 * tap on a button reports the row, the menu and the button's index to the listener.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Adapter position of the row under the last down, or INVALID_POSITION when the touch missed
	 * every row.
	 */
	public int mTouchPosition = -1;
	public View mTouchView;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private float mDownX, mDownY;
	/**
	 * Distance a finger may drift before a move counts as a swipe, taken from the platform and
	 * scaled for screen density.
	 */
	private final int mTouchSlop;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(mMenuCreator == null ? adapter : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Closes the menu of the previously touched row when a different row, or no row, is
			// pressed.
			if (mTouchView != null && position != mTouchPosition) {
				showMenu(mTouchView, false);
			}
			mTouchPosition = position;
			// Child views are indexed from the first visible row, so list position 12 with first
			// visible 10 is child 2.
			mTouchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// A swipe must pass the touch slop and be more horizontal than vertical; a leftward
			// move (negative dx) opens the menu, a rightward one closes it.
			if (mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				showMenu(mTouchView, dx < 0);
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// Turns the release into a cancel, so the list does not also treat the swipe
					// as a row click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private static void showMenu(View row, boolean open) {
		// Acts only on rows with exactly two children, and toggles the second, which is the button
		// strip MenuAdapter adds.
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 2) {
			((ViewGroup) row).getChildAt(1).setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}

	/** Puts the row's menu, hidden, beside each row of the given adapter. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Forwards change notifications, so the list redraws when the wrapped data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is not reused: every call builds a new row and a new menu, and the
			// wrapped adapter also receives null.
			LinearLayout row = new LinearLayout(getContext());
			View content = mAdapter.getView(position, null, row);
			// Zero width with weight 1 lets the content take whatever width the visible menu
			// leaves.
			row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			LinearLayout menuView = new LinearLayout(getContext());
			final SwipeMenu menu = new SwipeMenu();
			// The creator fills a fresh SwipeMenu for each row, and that row's button listeners
			// all report this menu object.
			mMenuCreator.create(menu);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setText(item.title);
				button.setTextSize(item.titleSize);
				button.setTextColor(item.titleColor);
				button.setGravity(Gravity.CENTER);
				// A background of 0 means none is set.
				if (item.background != 0) {
					button.setBackgroundResource(item.background);
				}
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu closes after a tap unless a listener returns true; the button's
						// parent is the strip, and the strip's parent is the row.
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
							showMenu((View) v.getParent().getParent(), false);
						}
					}
				});
				// The item's width is used directly as pixels.
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			menuView.setVisibility(View.GONE);
			row.addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			return row;
		}
	}
}
