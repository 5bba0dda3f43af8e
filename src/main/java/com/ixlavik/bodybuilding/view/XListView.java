package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down refresh and load-more list (see view.xlistview.XListView), with pull-to-load:
 * once setPulltoLoadEnable(true), pulling up at the end of the list calls onPullToLoadMore.
 * stopAnim ends refreshing and loading together.
 */
public class XListView extends com.ixlavik.bodybuilding.view.xlistview.XListView {
	private boolean mEnablePullToLoad;
	private IXListViewListener mListener;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPulltoLoadEnable(boolean enable) {
		mEnablePullToLoad = enable;
	}

	public void stopAnim() {
		stopRefresh();
		stopLoadMore();
	}

	public void setXListViewListener(IXListViewListener l) {
		super.setXListViewListener(l);
		mListener = l;
	}

	@Override
	protected void onPullUp() {
		if (!mEnablePullToLoad) {
			super.onPullUp();
		} else if (!mPullLoading && mListener != null) {
			mPullLoading = true;
			mListener.onPullToLoadMore();
		}
	}

	public interface IXListViewListener
			extends com.ixlavik.bodybuilding.view.xlistview.XListView.IXListViewListener {
		void onPullToLoadMore();
	}
}
