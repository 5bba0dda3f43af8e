/*
 * Wraps a ListView whose first, non-selectable header row shows a loading text while refreshing,
 * and decides when the list's top or end is reached for a pull. Adapter, item click and scroll
 * listeners are passed to the inner list.
 */
package com.ixlavik.bodybuilding.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that can be pulled down to refresh and up to load more. Its first row, above the screen's
 * own header rows, tells while a refresh runs.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	/**
	 * No initializer, since it is set in createRefreshableView during the super constructor and an
	 * initializer would reset it afterwards.
	 */
	private TextView mLoadingRow;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The platform's list id, so code looking up android.R.id.list finds this list.
		listView.setId(android.R.id.list);
		mLoadingRow = new TextView(context);
		mLoadingRow.setGravity(Gravity.CENTER);
		// Added before the adapter, so it stays above any header rows the screen adds later.
		listView.addHeaderView(mLoadingRow, null, false);
		return listView;
	}

	@Override
	protected void onRefreshStateChanged(boolean refreshing) {
		mLoadingRow.setText(refreshing ? "正在加载..." : "");
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Ready when nothing is laid out, or the first row is at position 0 and its top is not
		// above the top padding.
		return mRefreshableView.getChildCount() == 0 || (mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getCount();
		// getCount includes the header row; the last row must be visible with its bottom inside
		// the list.
		return count == 0 || (mRefreshableView.getLastVisiblePosition() == count - 1
				&& mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom() <= mRefreshableView.getHeight());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}
}
