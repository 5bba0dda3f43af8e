/*
 * Makes one item_venues_card row per VenuesCard: name, sale price, original price and validity
 * text. The card picture is loaded by Universal Image Loader. List and context are final and set
 * once.
 */
package com.ixlavik.bodybuilding.adapter.venues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.venues.VenuesCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 场馆惠卡列表
 */
public class VenuesCardAdapter extends BaseAdapter {
	private final Context context;
	private final List<VenuesCard> list;

	public VenuesCardAdapter(Context context, List<VenuesCard> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_venues_card, parent, false);
		}
		// A recycled row has all five views set again, so nothing from an earlier card remains.
		VenuesCard card = list.get(position);
		((TextView) convertView.findViewById(R.id.venues_card_name)).setText(card.getCardName());
		((TextView) convertView.findViewById(R.id.venues_card_price)).setText("￥" + card.getCardSellPrice() + "元");
		((TextView) convertView.findViewById(R.id.venues_card_old_price)).setText("原价 ￥" + card.getCardPrice() + "元");
		((TextView) convertView.findViewById(R.id.venues_card_time)).setText(card.getValidateDate());
		// No display options are given, so the loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(card.getCardPicpath(),
				(ImageView) convertView.findViewById(R.id.venues_card_pic));
		return convertView;
	}
}
