/*
 * Shows a caller-supplied list of MyVenue entries, one item_my_venues_list row each, with picture,
 * name, sale date, type, use-time range and price. The adapter keeps the reference it was given,
 * not a copy, so changes to that list appear after notifyDataSetChanged. The list must not be
 * null, since getCount calls size on it. Each row's views are found once and kept in a ViewHolder
 * tag for reuse.
 */
package com.ixlavik.bodybuilding.adapter.my.venues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.my.venues.MyVenue;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyVenuesListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<MyVenue> list;

	public MyVenuesListAdapter(Context mContext, List<MyVenue> list) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		MetricsUtil.getCurrentWindowMetrics(mContext);
	}

	class ViewHolder {

		private ImageView venIcon;
		private TextView venName;
		private TextView saleDate;
		private TextView venType;
		private TextView useTime;
		private TextView orderPrice;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder hold;
		// With no row to recycle, a new one is inflated and its six views are looked up once.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_my_venues_list, parent, false);
			hold = new ViewHolder();

			hold.venIcon = (ImageView) convertView
					.findViewById(R.id.item_venues_pic);
			hold.venName = (TextView) convertView
					.findViewById(R.id.item_venues_name);
			hold.saleDate = (TextView) convertView
					.findViewById(R.id.item_venues_sales_date);
			hold.venType = (TextView) convertView
					.findViewById(R.id.item_venues_type);
			hold.useTime = (TextView) convertView
					.findViewById(R.id.item_venues_use_time);
			hold.orderPrice = (TextView) convertView
					.findViewById(R.id.item_venues_order_price);

			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		// Image loading starts on every bind, so a recycled row's image view is requested for the
		// path of the new position.
		ImageLoader.getInstance().displayImage(
				list.get(position).getBigpicpath(), hold.venIcon,
				MyValueFix.optionsDefault);
		hold.venName.setText(list.get(position).getCertainvenuname());
		hold.saleDate.setText(list.get(position).getSaledate());
		hold.venType.setText(list.get(position).getVentype());
		// Start and end dates are joined with a dash; for example 10:00 and 11:00 give
		// 10:00-11:00.
		hold.useTime.setText(list.get(position).getStartdate() + "-"
				+ list.get(position).getEnddate());
		// A price of 30 renders as ￥ 30元.
		hold.orderPrice.setText("￥ " + list.get(position).getOrderprice() + "元");
		return convertView;
	}

}
