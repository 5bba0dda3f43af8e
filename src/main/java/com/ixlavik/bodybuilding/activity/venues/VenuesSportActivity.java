/*
 * Lists the sport activities held at one venue, whose id comes in the "VenuesId" extra, in a
 * pull-to-refresh XListView that loads more as the user scrolls, and opens an activity's detail
 * screen on tap. getData sends request 20024 for up to 10 items, using createDate as a paging
 * cursor. onPostHandle appends each page to mList, which the adapter shares, and decides whether
 * more pages may exist. onRefresh and a 1001 activity result clear the list and reset the cursor
 * before reloading. onLoadMore advances the cursor to the last loaded item.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.sport.SportDetail2Activity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.venues.VenuesSportList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.pbl.example.android.bitmapfun.util.ImageFetcher;
import com.ixlavik.pbl.huewu.pla.lib.internal.PLA_AdapterView;
import com.ixlavik.pbl.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VenuesSportActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private View back, rightButton;
	private XListView listView;
	private SportsAdapter adapter;
	private ImageView icon;
	private ImageFetcher mImageFetcher;
	private TextView topTitle;
	private View createSport;
	private View nothingView;
	private View listV;
	public HttpManger http;
	boolean ispriceOrder = false;
	/**
	 * Paging cursor sent with each request: empty asks for the first page, and later pages send
	 * the createDate of the last sport already loaded.
	 */
	private String createDate = "";
	private String venId = "";
	/**
	 * Set true only when the latest page held exactly 10 items; onLoadMore checks it before asking
	 * for another page.
	 */
	boolean hasMore = false;
	/**
	 * The adapter is given this same list object, so adding to or clearing it changes what the
	 * adapter shows once notifyDataSetChanged is called.
	 */
	private List<Sport> mList = new ArrayList<Sport>();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_sport_index);
		MetricsUtil.getCurrentWindowMetrics(this);
		// Created before getData runs in onCreate, since getData sends its request through this
		// object.
		http = new HttpManger(this, bHandler);
		venId = this.getIntent().getStringExtra("VenuesId");
		initView();
		getData();
	}

	private void initView() {
		back = (View) findViewById(R.id.back);
		rightButton = (View) findViewById(R.id.rightButton);
		rightButton.setVisibility(View.GONE);
		back.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("馆中那些事");
		createSport = findViewById(R.id.createSport);
		createSport.setVisibility(View.VISIBLE);
		listView = (XListView) this.findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new SportsAdapter(this, mList);
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
					long id) {
				// The list's positions run one ahead of the data rows, so position 1 maps to index
				// 0 of the sport list.
				Sport sport = adapter.getSportList().get(position - 1);
				Intent intent = new Intent(VenuesSportActivity.this, SportDetail2Activity.class);
				intent.putExtra("actId", sport.getActId());
				startActivity(intent);
			}
		});
		
		nothingView = findViewById(R.id.club_sport_nothingView);
		listV = findViewById(R.id.club_sport_View);
		icon = (ImageView) findViewById(R.id.club_sport_icon);
		MetricsUtil.setMargins(icon, 0, 368, 0, 0);
	}

	public void getData() {
		Configuration mConfiguration = new Configuration(this);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("longiTude", mConfiguration.getString("geoLng"));
		body.put("latiTude", mConfiguration.getString("geoLat"));
		// A page size of 10, which onPostHandle compares against to tell a full page from the last
		// one.
		body.put("psize", "10");
		body.put("createDate", createDate);
		body.put("venueId", venId);

		// The request type 20024 is the key onPostHandle switches on, and the reply is parsed as a
		// VenuesSportList.
		http.httpRequest(20024, body, false,
				VenuesSportList.class, true, false);
	}

	@Override
	protected void onPostHandle(int requestType, Object response, boolean isSuccess,
			int errorCode, Object obj1, Object obj2) {

		super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
		// Only on success is the response read as a VenuesSportList; otherwise obj2, if
		// present, is shown as a toast.
		if (isSuccess) {
			VenuesSportList communitylist;
			switch (requestType) {
			case 20024:
				communitylist = (VenuesSportList) response;
				List<Sport> list = communitylist.getVenueActivityList();
				// Example: a page of 10 sets hasMore and keeps pull-load on. A later page of 4
				// clears hasMore and turns pull-load off. An empty or null page only turns
				// pull-load off and leaves hasMore as it was.
				if (list != null && list.size() > 0) {
					mList.addAll(list);
					hasMore = list.size() == 10;
					if (list.size() < 10) {
						listView.setPullLoadEnable(false);
					}
				} else {
					listView.setPullLoadEnable(false);
				}

				adapter.notifyDataSetChanged();
				// Both loading indicators are stopped whichever gesture started this request.
				listView.stopLoadMore();
				listView.stopRefresh();
				// The empty view is chosen from the whole accumulated list, not from this page
				// alone.
				if (mList == null || mList.size() <= 0) {
					listV.setVisibility(View.GONE);
					nothingView.setVisibility(View.VISIBLE);
				}else{
					listV.setVisibility(View.VISIBLE);
					nothingView.setVisibility(View.GONE);
				}
				break;
			}
		} else {
			if (obj2 != null) {
				CustomToast.getInstance(this).showToast(obj2.toString());
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			// Moves the cursor to the createDate of the last item, so the server returns the items
			// that follow it.
			createDate = mList.get(mList.size() - 1).getCreateDate();
			getData();
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Re-enabled because a short earlier page may have turned pull-load off.
		listView.setPullLoadEnable(true);
		// Clearing and notifying before the reload keeps the adapter from showing rows of the old
		// list while the new first page is fetched.
		mList.clear();
		adapter.notifyDataSetChanged();
		createDate = "";
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 clears the list and reloads it from the first page.
		if (requestCode == 1001) {
			mList.clear();
			adapter.notifyDataSetChanged();
			createDate = "";
			this.getData();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.onBackPressed();
		}
	}

	private class SportsAdapter extends BaseAdapter {
		private List<Sport> sportList;

		private SportsAdapter(Context context, List<Sport> sportList) {
			this.sportList = sportList;
		}

		public List<Sport> getSportList() {
			return this.sportList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Sport sport = sportList.get(position);
			ViewHolder holder;
			// Each row view is inflated only once and then reused, with its child views cached in
			// a ViewHolder kept in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(VenuesSportActivity.this).inflate(
						R.layout.item_sport_index, parent, false);
				holder = new ViewHolder();
				holder.sportStatu = (ImageView) convertView
						.findViewById(R.id.sportStatu);
				holder.sportType = (TextView) convertView
						.findViewById(R.id.sportType);
				holder.sportName = (TextView) convertView
						.findViewById(R.id.sportName);
				holder.sportTime = (TextView) convertView
						.findViewById(R.id.sportTime);
				holder.sportAddress = (TextView) convertView
						.findViewById(R.id.sportAddress);
				holder.sportDescription = (TextView) convertView
						.findViewById(R.id.sportDescription);
				holder.sportImage = (ImageView) convertView
						.findViewById(R.id.sportImage);
				holder.sportCreater = (TextView) convertView
						.findViewById(R.id.sportCreater);
				holder.sportJoinerAndDis = (TextView) convertView
						.findViewById(R.id.sportJoinerAndDis);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			
			// Each status of "0", "1" or "2" shows its own bundled drawable, and any other value
			// sets no image in this call.
			String status = sport.getStatus();
			if ("0".equals(status)) {
				ImageLoader.getInstance().displayImage("drawable://2130839680", holder.sportStatu);
			}else if ("1".equals(status)) {
				ImageLoader.getInstance().displayImage("drawable://2130839679", holder.sportStatu);
			}else if ("2".equals(status)) {
				ImageLoader.getInstance().displayImage("drawable://2130839678", holder.sportStatu);
			}
			setSportTypeImage(sport, holder.sportType);
			
			holder.sportName.setText(sport.getActName());
			
			holder.sportTime.setText(sport.getShowStartDate() + " - "
					+ sport.getShowEndDate());
			holder.sportAddress.setText(sport.getDistrict() + " "
					+ sport.getActAddress());
			holder.sportDescription.setText(sport.getActDescription());
			ImageLoader.getInstance().displayImage(sport.getActBigPicPath(),
					holder.sportImage);
			holder.sportCreater.setText("发起者：" + sport.getNickName());
			// Example: 3 joined of a maximum of 10 at a distance of 1.2 gives
			// "参与者(3/10)丨距离(1.2km)".
			holder.sportJoinerAndDis.setText("参与者("
					+ sport.getActivityNum()
					+ "/"
					+ sport.getMaxNum()
					+ ")丨距离("
					+ sport.getDistance()
					+ "km)");
			return convertView;
		}
		
		//获取运动类型图片
		private void setSportTypeImage(Sport sport, TextView view) {
			String type = sport.getSportType();
			// The background is picked at random on every bind, so it does not depend on the sport
			// type and can change when a row is redrawn.
			view.setBackgroundResource(Constants.SPORT_TYPE_IMG_IDS[getRand()]);
			view.setText(type);
		}
		
		//返回随机数
		private int getRand(){
			Random r = new Random();
			// Returns a value from 0 to 17 inclusive, used as an index into SPORT_TYPE_IMG_IDS.
			int i = r.nextInt(18);
			return i;
		}

		@Override
		public int getCount() {

			return sportList.size();
		}

		@Override
		public Object getItem(int position) {

			return sportList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position is used as the id.
			return position;
		}

		class ViewHolder {
			ImageView sportStatu;
			TextView sportType;
			TextView sportName;
			TextView sportTime;
			TextView sportAddress;
			TextView sportDescription;
			ImageView sportImage;
			TextView sportCreater;
			TextView sportJoinerAndDis;
		}
	}
}
