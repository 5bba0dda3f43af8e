/*
 * Pages mood posts into an XListView and opens the one that is tapped. The page request and the
 * detail request both go through one HttpManger and come back to onPostHandle, which tells them
 * apart by type. The static mShowEntity is how the detail screen gets the post. Subclasses add
 * filters through params, which every page request starts from.
 */
package com.ixlavik.bodybuilding.activity.mood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.model.mood.ShowEntity;
import com.ixlavik.bodybuilding.model.mood.ShowEntityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The moods entry of the Find screen: the moods of request 1035 {pnum, psize}, ten a page, each row
 * its writer and words; a page shorter than psize is the last. A row opens its mood as
 * PersonalActivity does: request 1032 by showId, then mShowEntity hands it to its detail screen.
 */
public class MoodIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	/** The mood that the mood detail screen shows. */
	public static ShowEntity mShowEntity;
	private final List<ShowEntity> moods = new ArrayList<ShowEntity>();
	private ArrayAdapter<ShowEntity> adapter;
	private XListView list;
	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_list);
		((TextView) findViewById(R.id.top_title)).setText("心情");
		http = new HttpManger(this, bHandler);
		// Reuses the stock TextView row and overwrites its text, so the row does not rely on
		// ShowEntity's toString.
		adapter = new ArrayAdapter<ShowEntity>(this, android.R.layout.simple_list_item_1, moods) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).getNickName() + "：" + getItem(position).getTopic());
				return row;
			}
		};
		list = (XListView) findViewById(R.id.index_list);
		list.setAdapter(adapter);
		list.setPullRefreshEnable(false);
		list.setXListViewListener(this);
		list.setOnItemClickListener(this);
		onLoadMore();
	}

	/** The request's params beside the paging. */
	protected HashMap<String, String> params() {
		return new HashMap<String, String>();
	}

	@Override
	public void onLoadMore() {
		HashMap<String, String> map = params();
		// The page number comes from how many moods are held: 0 gives page 1 and 10 gives page 2;
		// 25 held gives page 3.
		map.put("pnum", moods.size() / 10 + 1 + "");
		map.put("psize", "10");
		http.httpRequest(1035, map, false, ShowEntityList.class, true, false);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("showId", ((ShowEntity) parent.getItemAtPosition(position)).getShowId());
		http.httpRequest(1032, map, false, ShowEntity.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		if (!ok) {
			if (message != null) {
				CustomToast.getInstance(this).showToast(message.toString());
			}
		} else if (type == 1032) {
			// The reply's inner entity, not the reply itself, becomes mShowEntity, and when it is
			// null no screen opens.
			mShowEntity = ((ShowEntity) response).getShowEntity();
			if (mShowEntity != null) {
				startActivity(new Intent(this, MoodDetailActivity.class));
			}
		} else {
			List<ShowEntity> page = ((ShowEntityList) response).getShowEntityList();
			if (page != null) {
				moods.addAll(page);
				adapter.notifyDataSetChanged();
			}
			// Loading more stays on only after a full page of 10.
			list.setPullLoadEnable(page != null && page.size() == 10);
		}
		// Runs after every reply, failures and detail replies included, so the loading footer is
		// always stopped.
		list.stopLoadMore();
	}
}
