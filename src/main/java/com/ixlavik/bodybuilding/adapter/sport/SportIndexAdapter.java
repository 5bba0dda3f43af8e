/*
 * Lays out Sport items from the inherited mVaules list two per row: row n binds item 2n into the
 * left half and item 2n+1 into the right half through the inherited bindView. Clicks on either
 * half pass that half's item to the OnItemClickListener. A click handler is attached only if a
 * listener was set before the row was built.
 */
package com.ixlavik.bodybuilding.adapter.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.adapter.PSAdapter;
import com.ixlavik.bodybuilding.model.sport.Sport;

public class SportIndexAdapter extends PSAdapter {
	LayoutInflater mInflater;

	public SportIndexAdapter(Context context, int mResource) {
		super(context, mResource);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The number of rows is the item count divided by two, rounded up: 5 items give 3 rows and
		// 4 give 2.
		if (mVaules.size() % 2 == 0) {
			return mVaules.size() / 2;
		}
		return mVaules.size() / 2 + 1;
	}

	OnItemClickListener onItemClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// view starts as null in both branches, so a row is inflated from mResource on every call
		// and convertView is not used.
		if (isReuse) {
			if (view == null) {
				view = mInflater.inflate(mResource, parent, false);
			}
		} else {
			if (view != null) {
				parent.removeView(view);
			}
			view = mInflater.inflate(mResource, parent, false);
		}

		// left
		Sport v1 = (Sport) mVaules.get(position * 2);

		View leftView = view.findViewById(R.id.left);
		bindView(leftView, position, v1);
		if (onItemClickListener != null) {
			leftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(mVaules.get(position * 2));
				}
			});
		}
		// right
		if ((position * 2 + 1) < mVaules.size()) {
			View rightView = view.findViewById(R.id.right);
			Sport v2 = (Sport) mVaules.get(position * 2 + 1);
			if (onItemClickListener != null) {
				rightView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(mVaules
								.get(position * 2 + 1));
					}
				});
			}
			rightView.setVisibility(View.VISIBLE);
			bindView(rightView, position, v2);
		} else {
			view.findViewById(R.id.right).setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(Object v);
	}

}
