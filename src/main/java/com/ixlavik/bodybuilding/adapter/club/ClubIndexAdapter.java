/*
 * Lays out values two per row and inflates a row view from mResource on each call. Taps on a row
 * are reported to an optional listener with the row's first value.
 */
package com.ixlavik.bodybuilding.adapter.club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.bodybuilding.adapter.PSAdapter;

public class ClubIndexAdapter extends PSAdapter {
	LayoutInflater mInflater;
	OnItemClickListener onItemClickListener;

	public ClubIndexAdapter(Context context, int itemViewResourceId) {
		super(context, itemViewResourceId);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Rounds up so an odd count still gets a last row: 5 values give (5+1)/2 = 3 rows.
		return (mVaules.size() + 1) / 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewSearchResourceId = 0;

		View view = null;
		if (isReuse) {
			if (viewSearchResourceId == 0) {
				view = mInflater.inflate(mResource, parent, false);
			}
		} else {
			if (viewSearchResourceId != 0) {
				// 移除当前View，再创建View
				parent.removeView(view);
			}
			view = mInflater.inflate(mResource, parent, false);
		}

		// Without a listener the row gets no click handler.
		if (null != onItemClickListener) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the first value of the row's pair, so row 2 reports value 4.
					onItemClickListener.onItemClick(mVaules.get(position * 2));
				}
			});
		}
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(Object object);
	}

}
