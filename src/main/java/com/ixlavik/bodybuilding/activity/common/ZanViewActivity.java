/*
 * Pages through the likers of one post and shows each one as a square head picture. onCreate asks
 * for the first page with an empty createDate. Each reply appends to likers and turns loading back
 * on only when the page is full, and onLoadMore asks for the page after the last liker held. The
 * likers list is the adapter's only data, and it only grows.
 */
package com.ixlavik.bodybuilding.activity.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.model.comm.Zan;
import com.ixlavik.bodybuilding.model.comm.ZanList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The likers of a post (extra albumId), their head pictures from request 9001 {albumId, createDate,
 * psize}, as MoodDetailActivity asks for them; the next page starts after the createDate of the last
 * liker loaded, and a page shorter than psize is the last.
 */
public class ZanViewActivity extends BaseActivity implements XListView.IXListViewListener {
	private final List<Zan> likers = new ArrayList<Zan>();
	private HttpManger http;
	private XListView listView;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return likers.size();
		}

		@Override
		public Object getItem(int position) {
			return likers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is an ImageView, since each row is just one
			// picture.
			ImageView head = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ZanViewActivity.this);
			// Converts 48dp to pixels: at a density of 3.0 the square is 144 pixels.
			int size = (int) (48 * getResources().getDisplayMetrics().density);
			head.setLayoutParams(new AbsListView.LayoutParams(size, size));
			ViewUtil.bindView(head, likers.get(position).getSmallPicPath());
			return head;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zan_view);
		((TextView) findViewById(R.id.top_title)).setText("喜欢的人");
		http = new HttpManger(this, bHandler, this);
		listView = (XListView) findViewById(R.id.zan_listView);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		getZanData("");
	}

	private void getZanData(String createDate) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("albumId", getIntent().getStringExtra("albumId"));
		map.put("createDate", createDate);
		map.put("psize", "20");
		http.httpRequest(9001, map, false, ZanList.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		super.onPostHandle(type, response, ok, code, extra, message);
		// A failed request is treated like an empty page: nothing is added and loading more is
		// switched off.
		List<Zan> page = ok ? ((ZanList) response).getPraiseList() : null;
		if (page != null) {
			likers.addAll(page);
			adapter.notifyDataSetChanged();
		}
		// Pull-to-load stays on only after exactly 20 likers arrive, the same number as psize; a
		// page of 13, for example, turns it off.
		listView.setPullLoadEnable(page != null && page.size() == 20);
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// With no likers loaded there is no createDate to continue from, so nothing is sent.
		if (!likers.isEmpty()) {
			getZanData(likers.get(likers.size() - 1).getCreateDate());
		}
	}
}
