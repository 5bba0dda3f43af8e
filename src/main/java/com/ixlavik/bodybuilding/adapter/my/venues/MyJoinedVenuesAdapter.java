/*
 * Shows the user's booked venues, one expandable row per MyVenue copied in through setData, with
 * picture, venue name, a date and time line, and price. Under each row a one-column GridView holds
 * the same shared button list, which at present is only a cancel-booking entry. Tapping a row's
 * upView shows or hides that grid and swaps the arrow image. The isMyVenues string given at
 * construction decides whether the arrow is shown at all.
 */
package com.ixlavik.bodybuilding.adapter.my.venues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.listener.ImageFirstLoadListner;
import com.ixlavik.bodybuilding.model.my.venues.MyVenue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyJoinedVenuesAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyVenue> mVenues;
	private List<MyVenuesButton> buttons;
	/**
	 * One listener instance is shared by the image loads of every row.
	 */
	private ImageFirstLoadListner imageLoadingListener = new ImageFirstLoadListner();
	private ImageLoader loader;
	/**
	 * Compared with "0" in getView to hide the expand arrow, so it must be non-null because equals
	 * is called on it.
	 */
	private String isMyVenues;

	public MyJoinedVenuesAdapter(Context context, String isMyVenues) {
		this.mContext = context;
		mVenues = new ArrayList<MyVenue>();
		this.isMyVenues = isMyVenues;
		loader = ImageLoader.getInstance();
		initButtons();
	}

	/**
	 * Every row's expandable grid is given this same single-entry list, a cancel-booking button
	 * identified by ID.CANCEL_BOOK.
	 */
	private void initButtons() {
		buttons = new ArrayList<MyVenuesButton>();
		buttons.add(new MyVenuesButton(ID.CANCEL_BOOK,
				R.drawable.my_sport_qxhd, "取消预定", true));
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to temp do not alter the
	 * rows; passing null would throw in addAll.
	 */
	public void setData(List<MyVenue> temp) {
		mVenues.clear();
		mVenues.addAll(temp);
		notifyDataSetChanged();
	}

	public static class ID {

		public static final int CANCEL_BOOK = 57;
	}

	class ViewHolder {

		ImageView ivPic;
		TextView tvVenuesName;
		TextView tvStartTime;
		TextView tvGoodPrice;
		View upView;
		ImageView upCB;
		GridView gridView;
	}

	@Override
	public int getCount() {
		return mVenues.size();
	}

	@Override
	public Object getItem(int position) {
		return mVenues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must lie within mVenues, which getCount guarantees for calls made by the
		// list.
		MyVenue myVenue = mVenues.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_venues_activity, parent, false);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.tvVenuesName = (TextView) convertView
					.findViewById(R.id.tvVenuesName);
			holder.tvStartTime = (TextView) convertView
					.findViewById(R.id.tvTime);
			holder.tvGoodPrice = (TextView) convertView
					.findViewById(R.id.tvGoodPrice);
			holder.upView = convertView.findViewById(R.id.upView);
			holder.upCB = (ImageView) convertView.findViewById(R.id.upCB);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.gridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		loader.displayImage("", holder.ivPic, MyValueFix.waterfall,
				imageLoadingListener);
		// 场馆名称
		holder.tvVenuesName.setText(myVenue.getCertainvenuname());

		// 日期
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
		// The date, start and end strings are fixed here; only the venue type comes from myVenue.
		// With a venue type of "A" the line reads 8月25日—A—10:00-11:00.
		String date = "8月25日";
		String startTime = "10:00";
		String endTime = "11:00";
		holder.tvStartTime.setText(date + "—" + myVenue.getVentype() + "—"
				+ startTime + "-" + endTime);

		// 价格
		holder.tvGoodPrice.setText(myVenue.getOrderprice());
		// "0" hides the arrow entirely; any other value shows it.
		if (isMyVenues.equals("0"))
			holder.upCB.setVisibility(View.GONE);
		else
			holder.upCB.setVisibility(View.VISIBLE);

		final ViewHolder clickHolder = holder;
		holder.gridView.setNumColumns(1);
		// A recycled row starts collapsed: the grid is hidden and the arrow is bottom_switch_f.
		holder.gridView.setVisibility(View.GONE);
		holder.upCB.setImageResource(R.drawable.bottom_switch_f);
		// A new VenuesButtonAdapter over the shared buttons list is built on every bind.
		holder.gridView.setAdapter(new VenuesButtonAdapter(mContext, buttons));
		// The listener captures the holder of the convertView being bound, so after recycling it
		// toggles the views of whichever position now uses that row.
		holder.upView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// View.VISIBLE is 0. A visible grid is hidden and gets arrow bottom_switch_f; a
				// hidden grid is shown and gets bottom_switch_n.
				int nowVisibility = clickHolder.gridView.getVisibility();
				clickHolder.gridView
						.setVisibility(nowVisibility == 0 ? View.GONE
								: View.VISIBLE);
				clickHolder.upCB
						.setImageResource(nowVisibility == 0 ? R.drawable.bottom_switch_f
								: R.drawable.bottom_switch_n);
			}
		});

		return convertView;
	}

}
