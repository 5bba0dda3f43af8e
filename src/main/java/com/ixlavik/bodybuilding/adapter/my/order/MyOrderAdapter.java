/*
 * Supplies a list with a fixed count of 100 order rows, each inflated from my_order_form_item and
 * cached through a ViewHolder, without binding any order data to the views. The constructor
 * prepares the inflater that getView needs. setData only asks the attached list to redraw. getItem
 * returns null for every position, so callers get a position and an id equal to it rather than an
 * item.
 */
package com.ixlavik.bodybuilding.adapter.my.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.util.MetricsUtil;

public class MyOrderAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	private Context mcontext;

	/**
	 * Takes no data; it only triggers notifyDataSetChanged so the list asks getCount and getView
	 * again.
	 */
	public void setData() {
		notifyDataSetChanged();
	}

	public MyOrderAdapter(Context context) {
		MetricsUtil.getCurrentWindowMetrics(context);
		mcontext = context;
		mLayoutInflater = LayoutInflater.from(mcontext);
		MetricsUtil.getCurrentWindowMetrics(mcontext);
	}

	/**
	 * Holds the title views and order body views of one row; they are looked up once per inflated
	 * row and stored as that row's tag.
	 */
	class ViewHolder {
		private ImageView headImg;
		private TextView orderName;
		private TextView orderContent;
		private TextView orderOldPrice;
		private TextView orderNewPrice;
		private TextView orderAmount;

		private ImageView titleIcon;
		private TextView titleName;
		private TextView titleState;

	}

	@Override
	public int getCount() {
		// The row count is constant and does not depend on any data held by the adapter.
		return 100;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder hold;
		// A null convertView means the list has no row to recycle, so a new row is inflated into
		// parent without being attached to it.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.my_order_form_item,
					parent, false);
			hold = new ViewHolder();

			hold.titleIcon = (ImageView) convertView
					.findViewById(R.id.item_my_order_title_icon);
			hold.titleName = (TextView) convertView
					.findViewById(R.id.item_my_order_title_name);
			hold.titleState = (TextView) convertView
					.findViewById(R.id.item_my_order_title_state);

			hold.headImg = (ImageView) convertView
					.findViewById(R.id.item_order_form_icon);
			hold.orderName = (TextView) convertView
					.findViewById(R.id.item_my_order_form_name);
			hold.orderContent = (TextView) convertView
					.findViewById(R.id.item_my_order_forn_content);
			hold.orderOldPrice = (TextView) convertView
					.findViewById(R.id.item_my_order_form_price);
			hold.orderNewPrice = (TextView) convertView
					.findViewById(R.id.item_my_order_form_payed_price);
			hold.orderAmount = (TextView) convertView
					.findViewById(R.id.item_my_order_form_amount);

			// Storing the holder as the tag lets a recycled convertView skip every findViewById
			// lookup through the else branch below.
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}
}
