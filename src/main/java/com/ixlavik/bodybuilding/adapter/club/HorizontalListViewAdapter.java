/*
 * Supplies one item_club_manager view per manager, with the head picture and nick name bound
 * through ViewUtil. setmList may swap the list, and a null list counts as empty.
 */
package com.ixlavik.bodybuilding.adapter.club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.club.ClubManagersList;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.List;

/**
 * The managers of a club in one row: head picture and name of each.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClubManagersList> mList;

	public HorizontalListViewAdapter(Context context, List<ClubManagersList> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Replaces only the reference; the data-set observers are not notified here.
	 */
	public void setmList(List<ClubManagersList> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is handed in; both views are rebound either
		// way.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_club_manager, parent, false);
		}
		// The head is bound from the picture path alone, with no sex value.
		ViewUtil.bindView(convertView.findViewById(R.id.club_manager_head), mList.get(position).getBigPicPath());
		ViewUtil.bindView(convertView.findViewById(R.id.club_manager_name), mList.get(position).getNickName());
		return convertView;
	}
}
