/*
 * Feeds a list view from a list of ClubMembersList entries that setList can swap, and treats a
 * null list as empty. Each row's head, name and age views are filled through ViewUtil.
 */
package com.ixlavik.bodybuilding.adapter.club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.club.ClubMembersList;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.List;

/**
 * The ordinary members of a club: head picture, name, sex and age of each.
 */
public class ClubMemberAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClubMembersList> mList;

	public ClubMemberAdapter(Context context, List<ClubMembersList> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Only replaces the reference and does not call notifyDataSetChanged. The view shows the new
	 * entries only after that is called.
	 */
	public void setList(List<ClubMembersList> list) {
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
		// A row is inflated only when none is recycled; a recycled row has all three of its views
		// bound again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_club_member, parent, false);
		}
		ClubMembersList member = mList.get(position);
		// Sex is passed with both the head picture and the age. How it is shown is left to
		// ViewUtil.
		ViewUtil.bindHead(convertView.findViewById(R.id.club_member_head), member.getBigPicPath(), member.getSex());
		ViewUtil.bindView(convertView.findViewById(R.id.club_member_name), member.getNickName());
		ViewUtil.bindView(convertView.findViewById(R.id.club_member_age), member.getAge(), member.getSex());
		return convertView;
	}
}
