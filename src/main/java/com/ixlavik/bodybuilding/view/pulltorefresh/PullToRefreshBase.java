/*
 * Wraps a view built by the subclass and watches vertical drags over it. A drag beyond four touch
 * slops, with the subclass reporting its start or end reached and the mode allowing it, sets
 * refreshing, notifies the subclass hook and calls the matching listener method. No further pull
 * fires until onRefreshComplete clears the flag.
 */
package com.ixlavik.bodybuilding.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view and reports a pull past its top (pull down) or its end (pull up) to the
 * refresh listener, as the mode allows, until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		/**
		 * True for PULL_FROM_START and BOTH.
		 */
		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// With a scaled slop of 8 px, a pull needs more than 32 px.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		// Called from the constructor, so a subclass's own field initializers have not run yet.
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView is used so a subclass's addView redirect does not catch the wrapped view
		// itself.
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Must be called after each refresh; until then every pull is ignored.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		onRefreshStateChanged(false);
	}

	/** Lets a subclass show whether a refresh is running. */
	protected void onRefreshStateChanged(boolean refreshing) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true once a pull fires takes the rest of the gesture from the wrapped view.
		return handlePull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handlePull(event);
		// Always true, so move events keep arriving here after interception.
		return true;
	}

	private boolean handlePull(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Distances are measured from the down point of the gesture.
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			// Nothing fires while refreshing or without a listener.
			if (mRefreshing || mListener == null) {
				break;
			}
			// Down wins when both checks could pass; only one fires per move.
			if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mRefreshing = true;
				onRefreshStateChanged(true);
				mListener.onPullDownToRefresh(this);
				return true;
			}
			if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mRefreshing = true;
				onRefreshStateChanged(true);
				mListener.onPullUpToRefresh(this);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
