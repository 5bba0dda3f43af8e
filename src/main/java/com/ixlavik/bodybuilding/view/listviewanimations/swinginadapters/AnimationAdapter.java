/*
 * Wraps another adapter, passing count, items and ids through to it, and starts a
 * subclass-supplied animator on each position's row the first time that position is fetched after
 * setAbsListView. Data changes are forwarded; an invalidation also forgets which positions were
 * animated.
 */
package com.ixlavik.bodybuilding.view.listviewanimations.swinginadapters;

import android.animation.Animator;
import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Wraps a list adapter and plays an animation on each row the first time it is shown. Changes of the
 * wrapped adapter are passed on to the list.
 */
public abstract class AnimationAdapter extends BaseAdapter {
	protected final BaseAdapter mDecoratedBaseAdapter;
	private AbsListView mAbsListView;
	/**
	 * Positions already animated; keyed by index, so it survives onChanged unchanged.
	 */
	private final SparseBooleanArray mAnimated = new SparseBooleanArray();

	public AnimationAdapter(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				// After invalidation every row animates again when next shown.
				mAnimated.clear();
				notifyDataSetInvalidated();
			}
		});
	}

	public void setAbsListView(AbsListView listView) {
		mAbsListView = listView;
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
		// No animation runs until a list view has been set.
		if (mAbsListView != null && !mAnimated.get(position)) {
			mAnimated.put(position, true);
			Animator animator = getAnimator(parent, view);
			animator.setStartDelay(getAnimationDelayMillis());
			animator.start();
		}
		return view;
	}

	protected abstract long getAnimationDelayMillis();

	protected abstract Animator getAnimator(ViewGroup parent, View view);
}
