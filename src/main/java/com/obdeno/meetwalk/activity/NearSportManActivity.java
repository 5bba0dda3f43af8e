/*
 * Shows a list of nearby users for the logged-in user. A progress dialog is shown while the first
 * location fix is awaited. onLocationChanged sends request 5308 with the user id and coordinates,
 * then stops location. onPostHandle swaps the returned list into the field that MyAdapter reads
 * and refreshes it. Each row formats that user's distance and today's exercise distance. A row
 * also opens the user's page from the avatar, or a regular or temporary chat from the greeting
 * button.
 */
package com.obdeno.meetwalk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.eva.android.widget.AProgressDialog;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.ChatBarActivity;
import com.obdeno.chat.ui.view.TempChatBarActivity;
import com.obdeno.meetwalk.model.NearSportManInfo;
import com.obdeno.meetwalk.model.NearSportManServiceReturn;
import com.obdeno.meetwalk.util.StringUtil;
import com.mimetra.rtring_c.widget.YeListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardavik.api.ChatFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近的运动员列表界面
 * 
 */
public class NearSportManActivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener {

	private ImageView mIv_back;
	
	/**
	 * MyAdapter reads this field on every call, so replacing it in onPostHandle and then notifying
	 * the adapter is enough to show the new data.
	 */
	private List<NearSportManInfo> nearSportManInfos;
	private YeListView lv_sportman;
	private MyAdapter myAdapter;
	private HttpManger http;
	AProgressDialog localAProgressDialog;
	private RelativeLayout mRl_head_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_near_man);
		initLocation(false);
		lv_sportman = (YeListView) findViewById(R.id.lv_sportman);
		mIv_back = (ImageView) findViewById(R.id.main_fragment_little_logo);
		mIv_back.setOnClickListener(this);
		http = new HttpManger(this, bHandler, this);
		nearSportManInfos = new ArrayList<NearSportManInfo>();
		myAdapter = new MyAdapter();
		lv_sportman.setAdapter(myAdapter);
		mRl_head_view = (RelativeLayout) findViewById(R.id.rl_head_view);
		// Only a sex of "1" keeps the header's layout colour; null, empty or any other value
		// switches it to the woman colour.
		if (BodyBuildingUtil.mLoginEntity.getSex() == null || BodyBuildingUtil.mLoginEntity.getSex().equals("")) {
			mRl_head_view.setBackgroundColor(getResources().getColor(
					R.color.wriststrap_head_menu_woman));
		} else if (!BodyBuildingUtil.mLoginEntity.getSex().equals("1")) {
			mRl_head_view.setBackgroundColor(getResources().getColor(
					R.color.wriststrap_head_menu_woman));
		}

		// The dialog stays up until onLocationChanged gets a non-null location and dismisses it.
		createProgressDialog();

	}

	/**
	 * Builds the same request as onLocationChanged, but takes the coordinates from the launching
	 * intent's "longitude" and "latitude" extras instead of a location fix.
	 */
	private void getNearSportManData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("longitude", getIntent().getStringExtra("longitude"));
		map.put("latitude", getIntent().getStringExtra("latitude"));
		// Request code 5308 is the handleType that onPostHandle matches to read the result as a
		// NearSportManServiceReturn.
		http.httpRequest(5308, map, false,
				NearSportManServiceReturn.class, true, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_fragment_little_logo:
			finish();
			break;
		default:
			break;
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return nearSportManInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return nearSportManInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup arg2) {
			ViewHolder ViewHolder;
			// Rows are recycled through the ViewHolder tag, so every field and listener below is
			// set again on each bind to avoid showing a previous row's data.
			if (converView == null) {
				converView = LayoutInflater.from(NearSportManActivity.this)
						.inflate(R.layout.listview_near_sportman, null);
				ViewHolder = new ViewHolder();
				ViewHolder.user_icon = (RoundImageView) converView
						.findViewById(R.id.user_icon);
				ViewHolder.tv_name = (TextView) converView
						.findViewById(R.id.tv_name);
				ViewHolder.tv_distance = (TextView) converView
						.findViewById(R.id.tv_distance);
				ViewHolder.tv_sportdistance = (TextView) converView
						.findViewById(R.id.tv_sportdistance);
				ViewHolder.tv_sayhi = (TextView) converView
						.findViewById(R.id.tv_sayhi);
				converView.setTag(ViewHolder);
			} else {
				ViewHolder = (ViewHolder) converView.getTag();
			}
			// The avatar image and its ring are set only when an image URL is present and reset to
			// the default head otherwise; the sex is then compared with "1" and must not be null.
			if (!AbStrUtil.isEmpty(nearSportManInfos.get(position).getImgUrl())) {
				if (nearSportManInfos.get(position).getSex().equals("1")) {
					ViewHolder.user_icon
							.setBackgroundResource(R.drawable.achievement_man_bg_circle);
				} else {
					ViewHolder.user_icon
							.setBackgroundResource(R.drawable.achievement_woman_bg_circle);
				}
				ImageLoader.getInstance().displayImage(
						nearSportManInfos.get(position).getImgUrl(),
						ViewHolder.user_icon, MyValueFix.waterfall);
			} else {
				// Cancelling any pending load keeps an image started for an earlier row from
				// landing on this recycled view, and the zero resource clears the sex ring.
				ImageLoader.getInstance().cancelDisplayTask(ViewHolder.user_icon);
				ViewHolder.user_icon.setImageResource(R.drawable.default_head_img);
				ViewHolder.user_icon.setBackgroundResource(0);
			}
			// The listener captures this bind's position, so tapping the avatar passes that row's
			// user id to ToHisDynamicActivity.
			ViewHolder.user_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToHisDynamicActivity(nearSportManInfos.get(position)
							.getUserId());
				}
			});
			if (AbStrUtil.isEmpty(nearSportManInfos.get(position).getNickName())) {
				ViewHolder.tv_name.setText("匿名");
			} else {
				ViewHolder.tv_name.setText(nearSportManInfos.get(position)
						.getNickName());
			}

			// The distance string is read as kilometres. For example, "0.356" is below 1 and shows
			// as 356米, "12.5" is below 100 and shows as 12.5公里, and "150.7" is truncated to 150公里.
			if (Double.parseDouble(nearSportManInfos.get(position)
					.getDistance()) < 1) {
				ViewHolder.tv_distance.setText((int) (Double
						.parseDouble(nearSportManInfos.get(position)
								.getDistance()) * 1000)
						+ "米");
			} else if (Double.parseDouble(nearSportManInfos.get(position)
					.getDistance()) < 100) {
				ViewHolder.tv_distance.setText(Double
						.parseDouble(nearSportManInfos.get(position)
								.getDistance())
						+ "公里");
			} else {
				ViewHolder.tv_distance.setText((int) (Double
						.parseDouble(nearSportManInfos.get(position)
								.getDistance()))
						+ "公里");
			}

			// An empty value, or a value of zero, counts as no exercise today; other
			// values use the same metre and kilometre ranges as the distance above.
			if ((StringUtil.isNotEmpty(nearSportManInfos.get(position)
					.getDaySportDistance()))
					&& (Double.parseDouble(nearSportManInfos.get(position)
							.getDaySportDistance()) != 0)) {
				if (Double.parseDouble(nearSportManInfos.get(position)
						.getDaySportDistance()) < 1) {
					ViewHolder.tv_sportdistance.setText("今天运动了"
							+ (int) (Double.parseDouble(nearSportManInfos.get(
									position).getDaySportDistance()) * 1000)
							+ "米");
				} else if (Double.parseDouble(nearSportManInfos.get(position)
						.getDaySportDistance()) < 100) {
					ViewHolder.tv_sportdistance.setText("今天运动了"
							+ Double.parseDouble(nearSportManInfos
									.get(position).getDaySportDistance())
							+ "公里");
				} else {
					ViewHolder.tv_sportdistance.setText("今天运动了"
							+ (int) Double.parseDouble(nearSportManInfos.get(
									position).getDaySportDistance()) + "公里");
				}
			} else {
				ViewHolder.tv_sportdistance.setText("他今天还没有参加运动");
			}

			ViewHolder.tv_sayhi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;

					// Friends open the regular chat and everyone else opens the temporary chat;
					// the friend check uses the user id at the chat domain, while
					// ChatFriend carries the bare id.
					if (ChatSRV
							.getInstance()
							.isMyFrined(
									NearSportManActivity.this,
									nearSportManInfos.get(position).getUserId()
											+ "@" + com.ixlavik.bodybuilding.config.Constants.CHAT_DOMAIN)) {
						intent = new Intent(NearSportManActivity.this,
								ChatBarActivity.class);
					} else {
						intent = new Intent(NearSportManActivity.this,
								TempChatBarActivity.class);
					}
					// The chat screen gets the row's nickname, image URL and bare user id under
					// the extra key "ChatFriend".
					ChatFriend cf = new ChatFriend();
					cf.setNickName(nearSportManInfos.get(position)
							.getNickName());
					cf.setHeadIcon(nearSportManInfos.get(position).getImgUrl());
					cf.setFriendId(nearSportManInfos.get(position).getUserId());
					intent.putExtra("ChatFriend", cf);
					startActivity(intent);
				}
			});

			return converView;
		}

	}

	static class ViewHolder {
		RoundImageView user_icon;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_sayhi;
		TextView tv_sportdistance;
		/**
		 * ranking_item_step is not filled in getView.
		 */
		TextView ranking_item_step;
	}

	@Override
	protected void onPostHandle(int handleType, Object bydata, boolean isSuccess,
			int errorCode, Object arg4, Object arg5) {
		super.onPostHandle(handleType, bydata, isSuccess, errorCode, arg4, arg5);
		// A failed request of any handleType shows the generic failure toast.
		if (isSuccess) {
			switch (handleType) {
			case 5308:
				NearSportManServiceReturn mListBean = (NearSportManServiceReturn) bydata;
				// The null check short-circuits before getList(). An empty list leaves the
				// previous rows in place and only shows the "nobody nearby" toast.
				if ((mListBean != null) && (mListBean.getList().size() > 0)) {
					nearSportManInfos = mListBean.getList();
					myAdapter.notifyDataSetChanged();
				} else {
					CustomToast.getInstance(this).showToast("没有查询到您附近的人");
				}
				break;

			default:
				break;
			}
		} else {
			CustomToast.getInstance(this).showToast("获取附近的人信息失败！");
		}
	}

	@Override
	protected void onDestroy() {
		// Location is stopped before super.onDestroy() so no further callback arrives after
		// teardown begins.
		stopLocation();// 停止定位
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null location is ignored, which leaves location running and the progress dialog
		// showing.
		if (aMapLocation != null) {
			if (isNetworkAvailable(this)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
				map.put("longitude", aMapLocation.getLongitude() + "");
				map.put("latitude", aMapLocation.getLatitude() + "");
				http.httpRequest(5308, map, false,
						NearSportManServiceReturn.class, true, false);
			} else {
				CustomToast.getInstance(this).showToast("请检查您的网络！");
			}
			// Location stops after the first non-null fix even when the network was unavailable
			// and no request was sent, so that case never retries.
			stopLocation();// 停止定位
			if (localAProgressDialog != null && localAProgressDialog.isShowing()) {
				localAProgressDialog.dismiss();
			}
		}
	}

	protected Dialog createProgressDialog() {
		try {
			String str = "正在定位...";
			localAProgressDialog = new AProgressDialog(NearSportManActivity.this, str);
			localAProgressDialog.show();
			return localAProgressDialog;
		} catch (Exception e) {
			// On failure the dialog field may stay null, which is why onLocationChanged checks it
			// before dismissing.
			Log.e(NearSportManActivity.class.getSimpleName(), e.getMessage(), e);
			return null;
		}
	}
}
