/*
 * Supplies the animator that slides a row up from the parent's full height to its place in 300 ms,
 * after a fixed start delay.
 */
package com.ixlavik.bodybuilding.view.listviewanimations.swinginadapters.prepared;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.view.listviewanimations.swinginadapters.AnimationAdapter;

/**
 * Lets each new row slide in from the bottom of the list, after the given delay.
 */
public class SwingBottomInAnimationAdapter extends AnimationAdapter {
	private final long mAnimationDelayMillis;

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis) {
		super(baseAdapter);
		mAnimationDelayMillis = animationDelayMillis;
	}

	@Override
	protected long getAnimationDelayMillis() {
		return mAnimationDelayMillis;
	}

	@Override
	protected Animator getAnimator(ViewGroup parent, View view) {
		// E.g. a 1200 px tall list starts the row 1200 px below its resting place.
		return ObjectAnimator.ofFloat(view, "translationY", parent.getHeight(), 0).setDuration(300);
	}
}
