/*
 * Starts with an empty list and no context. setUrls must be called before any row is drawn, since
 * getView inflates from the context it stores. Each row gets its title text and its big picture,
 * loaded by Universal Image Loader.
 */
package com.ixlavik.bodybuilding.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.meetwalk.activity.base.MyHotSpotList;

import java.util.ArrayList;
import java.util.List;

/** The hotspot news of the Find screen: picture and title per row. */
public class ListAdapterOne extends BaseAdapter {
	private List<MyHotSpotList> news = new ArrayList<MyHotSpotList>();
	private Context context;

	/**
	 * Keeps the given list itself and notifies no observers; the caller refreshes the view.
	 */
	public void setUrls(List<MyHotSpotList> news, Context context) {
		this.news = news;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list passed to setUrls counts as no rows.
		return news == null ? 0 : news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_adapter3_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.hotspot_news_title)).setText(news.get(position).getTitle());
		// No display options are passed, so the loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(news.get(position).getImgBigUrl(),
				(ImageView) convertView.findViewById(R.id.hotspot_news_img));
		return convertView;
	}
}
