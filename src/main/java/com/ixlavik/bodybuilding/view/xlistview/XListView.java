/*
 * A collapsed text header and a text footer show the two states. onTouchEvent resizes the header
 * while the first row shows and, on release, either starts a refresh or collapses it. Pulls past
 * the end of the list are summed and, on release, can call startLoadMore. mPullRefreshing and
 * mPullLoading keep each callback from firing again until stopRefresh or stopLoadMore clears it.
 * Both thresholds are mFullHeight, 60 density-independent pixels.
 */
package com.ixlavik.bodybuilding.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * A ListView with pull-down refresh and load-more. Pulling the top of the list down further
 * than the header's full height and letting go calls onRefresh; tapping the footer, or pulling
 * up at the end of the list, calls onLoadMore. stopRefresh and stopLoadMore end each state.
 */
public class XListView extends ListView {
	private TextView mHeaderView;
	private TextView mFooterView;
	/**
	 * Footer height when shown, header height while refreshing, and both pull thresholds, in
	 * pixels.
	 */
	private int mFullHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mFooterAdded;
	protected boolean mPullLoading;
	/**
	 * -1 marks no gesture in progress, so the first move after it counts as zero distance.
	 */
	private float mLastY = -1;
	/**
	 * Total upward finger travel while the last row is visible, checked and cleared on release.
	 */
	private float mPullUp;
	private IXListViewListener mListViewListener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mFullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = row(context);
		// The header starts at height 0, so it is in the list but takes no space.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);
		mFooterView = row(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	private static TextView row(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Adds the footer once however many adapters are set, and always before the adapter is
		// handed on.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterView.setText(enable ? getContext().getString(R.string.views_load_more) : "");
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				enable ? mFullHeight : 0, ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// A disabled footer keeps its empty text.
		if (mEnablePullLoad) {
			mFooterView.setText(R.string.views_load_more);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int headerHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.max(height, 0), ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
		// While refreshing, the header keeps its refreshing text as its height changes.
		if (!mPullRefreshing) {
			mHeaderView.setText(height > mFullHeight ? R.string.views_release_refresh
					: R.string.views_pull_refresh);
		}
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading, so repeated taps or pulls call onLoadMore
		// once until stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setText(R.string.views_loading);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	/** Called when the end of the list is pulled up and let go. */
	protected void onPullUp() {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || headerHeight() > 0)) {
				// Dividing by 1.8 makes the header trail the finger: 90 px of travel adds 50 px.
				setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
				// Consuming the move stops the list from scrolling while the header is being
				// pulled.
				return true;
			}
			if (getLastVisiblePosition() >= getCount() - 1 && dy < 0) {
				mPullUp -= dy;
			}
			break;
		default:
			// Every action other than down and move ends the gesture, including up and cancel.
			mLastY = -1;
			if (!mPullRefreshing && headerHeight() > 0) {
				// With 60 dp at density 3, the header must exceed 180 px, about 324 px of finger
				// travel, to start a refresh; otherwise it collapses.
				if (headerHeight() > mFullHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mFullHeight);
					mHeaderView.setText(R.string.views_refreshing);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// Load-more needs more than mFullHeight of upward pull at the end of the list.
			if (mPullUp > mFullHeight) {
				onPullUp();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
