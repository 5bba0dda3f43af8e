/*
 * Fills an item_my_sport row per Sport. Picture, name, start date and address go through ViewUtil,
 * and the numeric status is turned into a label. A grid of operations is shown only when isMySport
 * is set. That grid gets a new MySportOperationAdapter on every draw, built from the activity,
 * actRelType and HttpManger handed to this adapter.
 */
package com.ixlavik.bodybuilding.adapter.my;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.List;

/**
 * A user's activities: picture, name, time, address and state of each. On one's own list each row
 * also shows the operation buttons for the user's relation to the activity (actRelType).
 */
public class MySportAdapter extends BaseAdapter {
	/**
	 * One label per status code, 0 to 3, in that order.
	 */
	private static final String[] STATUS = { "招募中", "进行中", "已结束", "已取消" };
	private Activity mContext;
	private List<Sport> mList;
	private int actRelType;
	private HttpManger http;
	private boolean isMySport;

	public MySportAdapter(Activity context, List<Sport> list, int actRelType, HttpManger http, boolean isMySport) {
		this.mContext = context;
		this.mList = list;
		this.actRelType = actRelType;
		this.http = http;
		this.isMySport = isMySport;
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
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.item_my_sport, parent, false);
		}
		Sport sport = mList.get(position);
		ViewUtil.bindView(convertView.findViewById(R.id.my_sport_img), sport.getActBigPicPath());
		ViewUtil.bindView(convertView.findViewById(R.id.my_sport_name), sport.getActName());
		ViewUtil.bindView(convertView.findViewById(R.id.my_sport_time), sport.getShowStartDate());
		ViewUtil.bindView(convertView.findViewById(R.id.my_sport_address), sport.getActAddress());
		// The status string is parsed as an int. Codes outside 0–3, such as 4 or -1, show an empty
		// label.
		int status = Integer.parseInt(sport.getStatus());
		ViewUtil.bindView(convertView.findViewById(R.id.my_sport_status), status >= 0 && status < STATUS.length ? STATUS[status] : "");
		GridView buttons = (GridView) convertView.findViewById(R.id.my_sport_gridView);
		// Set on every row, because a recycled row keeps its old visibility.
		buttons.setVisibility(isMySport ? View.VISIBLE : View.GONE);
		if (isMySport) {
			// A fresh adapter is made per draw, so a recycled grid never shows the buttons of an
			// earlier sport.
			buttons.setAdapter(new MySportOperationAdapter(mContext, sport, actRelType, http));
		}
		return convertView;
	}
}
