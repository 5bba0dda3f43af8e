/*
 * Fills one item_club_notice row per HistoryNotice with its content and show date. The kind given
 * at construction decides, for every row, whether the date view is visible.
 */
package com.ixlavik.bodybuilding.adapter.club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.club.HistoryNotice;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.List;

/**
 * The notices of a club. Kind "1" lists today's notices, which show no date; kind "2" lists older
 * ones with their date.
 */
public class ClubNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private String kind;
	private List<HistoryNotice> mList;

	public ClubNoticeAdapter(Context context, String kind, List<HistoryNotice> list) {
		this.mContext = context;
		this.kind = kind;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list has no setter and no null check, so it must be non-null when the adapter is
		// built.
		return mList.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_club_notice, parent, false);
		}
		View date = convertView.findViewById(R.id.club_notice_date);
		// Any kind other than "1", null included, shows the date. Visibility is set on every row
		// because a recycled row keeps the visibility it had before.
		date.setVisibility("1".equals(kind) ? View.GONE : View.VISIBLE);
		// The date is bound even when hidden, so the view always holds the current notice's date.
		ViewUtil.bindView(date, mList.get(position).getShowDate());
		ViewUtil.bindView(convertView.findViewById(R.id.club_notice_content), mList.get(position).getContent());
		return convertView;
	}
}
