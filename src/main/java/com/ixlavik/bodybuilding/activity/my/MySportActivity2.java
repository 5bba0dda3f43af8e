/*
 * Shows a user's activities in three tabs (joined, created, followed) and lets the current user
 * act on them. onCreate reads userId, nickName and sex from the intent, decides whether the list
 * belongs to the logged-in user, and opens the joined tab. Tab clicks go through setCurrentTag,
 * which restyles the three headers and calls getData when the tab changes. getData posts request
 * 301 with the tab number. onPostHandle builds a MySportAdapter from the 301 response, reloads
 * after the 302 to 304 responses, and opens the detail screen on 206 using the static
 * currentSport.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.sport.CreateSportActivity;
import com.ixlavik.bodybuilding.activity.sport.SportDetailIndexActivity;
import com.ixlavik.bodybuilding.adapter.my.MySportAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.my.MyActivityList;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的运动
 * 
 */
public class MySportActivity2 extends BaseActivity implements View.OnClickListener {

	public static final int TAG_CREATE = 1;// 我的创建
	public static final int TAG_JOIN = 2;// 我的参与
	public static final int TAG_ATTENTION = 3;// 我的关注

	/**
	 * Public and static, and read in onPostHandle for request 206. It is never assigned in this
	 * class, so it has to hold a sport before that response arrives.
	 */
	public static Sport currentSport;// 点击的运动
	public static int temp = 0;
	private TextView top_title;
	private TextView text1, text2, text3;
	/**
	 * Starts at 0, which matches no tab, so the first setCurrentTag call always fetches data.
	 */
	private int currentTag;// 当前切换tag
	private ImageView rightButton;// 发布运动
	private MySportAdapter mMySportAdapter;

	private String userId;
	private String nickName;
	private String sex;
	/**
	 * Each tab click sets this to the same number as the tab constant it selects, so it mirrors
	 * currentTag. It is passed to MySportAdapter, while getData sends currentTag.
	 */
	private int actRelType = 2;// 1=发起 2-参与，

	/**
	 * Decided once in onCreate by comparing userId with the logged-in user's id. It picks the
	 * title and is passed to the adapter.
	 */
	private boolean isMySport = true;// 是否是当前用户的我的运动

	private ListView listView;

	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sport);
		http = new HttpManger(this, bHandler, this);
		// The starting intent must carry extras. userId falls back to an empty string, but sex has
		// no default and is read in initView whenever isMySport is false.
		userId = getIntent().getExtras().getString("userId", "");
		isMySport = userId.equals(BodyBuildingUtil.mLoginEntity.getUserId());
		nickName = getIntent().getExtras().getString("nickName", "");
		sex = getIntent().getExtras().getString("sex");
		initView();
		initData();
	}

	/**
	 * 初始化具件
	 */
	public void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		if(isMySport) {
			top_title.setText("我的活动");
		} else {
			// Only the value 1 picks the male title; any other string picks the female one.
			if(sex.equals("1")) {
				top_title.setText("他的活动");
			} else {
				top_title.setText("她的活动");
			}
		}
		rightButton = (ImageView) findViewById(R.id.addButton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		findViewById(R.id.addView).setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.listView);
		text1 = (TextView) findViewById(R.id.text1);
		text1.setOnClickListener(this);
		text2 = (TextView) findViewById(R.id.text2);
		text2.setOnClickListener(this);
		text3 = (TextView) findViewById(R.id.text3);
		text3.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// currentTag is still 0 here, so this call differs from it and triggers the first load.
		setCurrentTag(TAG_JOIN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text1:
			// Each case sets actRelType before setCurrentTag, so the adapter built from the
			// resulting 301 response receives the matching type.
			actRelType = 2;
			setCurrentTag(TAG_JOIN);
			break;
		case R.id.text2:
			actRelType = 1;
			setCurrentTag(TAG_CREATE);
			break;
		case R.id.text3:
			actRelType = 3;
			setCurrentTag(TAG_ATTENTION);
			break;
		case R.id.addButton:
			Intent intent = new Intent(MySportActivity2.this,
					CreateSportActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean success,
			int totalPages, Object data1, Object data2) {
		super.onPostHandle(requestCode, obj, success, totalPages, data1, data2);
		if (success) {
			switch (requestCode) {
			case 301: // 我的运动列表
				MyActivityList myActivityList = (MyActivityList) obj;

				// list is final so the click listener below indexes the same data the adapter
				// shows. A later 301 response replaces both the adapter and the listener.
				final List<Sport> list = myActivityList.getActivityEntityList();
				mMySportAdapter = new MySportAdapter(this, list, actRelType, http, isMySport);
				listView.setAdapter(mMySportAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Sport sport = list.get(position);
						Intent intent = new Intent(MySportActivity2.this,
								SportDetailIndexActivity.class);
						intent.putExtra("sport", sport);
						intent.putExtra("actId", sport.getActId());
						startActivity(intent);
					}
				});
				break;

			// After a successful cancel-follow, quit or cancel, the current tab is requested again
			// to refresh the list.
			case 304: // 取消关注
				CustomToast.getInstance(MySportActivity2.this).showToast(
						"已取消关注");
				getData();
				break;
			case 303: // 退出运动
				CustomToast.getInstance(MySportActivity2.this).showToast(
						"成功退出活动");
				getData();
				break;
			case 302: // 取消活动
				CustomToast.getInstance(MySportActivity2.this).showToast(
						"取消活动成功");
				getData();
				break;
			case 206:
				// Unlike the item click, this also passes actGroupId from currentSport.
				Intent intent = new Intent(MySportActivity2.this,
						SportDetailIndexActivity.class);
				intent.putExtra("sport", currentSport);
				intent.putExtra("actId", currentSport.getActId());
				intent.putExtra("actGroupId", currentSport.getActGroupId());
				startActivity(intent);
				break;

			}
		} else {
			// Failures of 302 to 304 and of 206 show data2, cast to String, as a toast. A failed
			// 301 leaves the current list untouched.
			switch (requestCode) {
			case 304:// 取消关注
			case 303: // 退出运动
			case 302: // 取消活动
			case 206:
				CustomToast.getInstance(MySportActivity2.this).showToast(
						(String) data2);
				break;
			}
		}
	}

	/**
	 * 设置当前显示
	 * @param tag TAG_CREATE = 1;// 我的创建  TAG_JOIN = 2;// 我的参与  TAG_ATTENTION = 3;// 我的关注
	 */
	private void setCurrentTag(int tag) {
		// All three headers are first reset to the unselected colour and backgrounds, and then
		// only the chosen one is highlighted. The list is fetched again only if the tag actually
		// changed.
		text1.setTextColor(Color.parseColor("#6eba3c"));
		text2.setTextColor(Color.parseColor("#6eba3c"));
		text3.setTextColor(Color.parseColor("#6eba3c"));
		text1.setBackgroundResource(R.drawable.my_sport_title1_1);
		text2.setBackgroundResource(R.drawable.my_sport_title1_2);
		text3.setBackgroundResource(R.drawable.my_sport_title1_3);
		switch (tag) {
		case TAG_CREATE:
			text2.setTextColor(getResources().getColor(R.color.white));
			text2.setBackgroundResource(R.drawable.my_sport_title2_2);
			break;
		case TAG_JOIN:
			text1.setTextColor(getResources().getColor(R.color.white));
			text1.setBackgroundResource(R.drawable.my_sport_title2_1);
			break;
		case TAG_ATTENTION:
			text3.setTextColor(getResources().getColor(R.color.white));
			text3.setBackgroundResource(R.drawable.my_sport_title2_3);
			break;

		}
		if (tag != currentTag) {
			currentTag = tag;
			getData();
		}
	}

	private void getData() {
		Map<String, String> body = new HashMap<String, String>();
		body.put("longitude", "132.3");
		body.put("latitude", "41.5");
		body.put("userId", userId);
		// currentTag is sent as actRelType, so the server receives 1 for created, 2 for joined and
		// 3 for followed, per the tab constants.
		body.put("actRelType", "" + currentTag);
		body.put("psize", "100");
		body.put("createDate", "");
		http.httpRequest(301, body, false, MyActivityList.class,	true, false);
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including right after onCreate. The current tab
		// is therefore requested again each time, for example after coming back from
		// CreateSportActivity.
		getData();
		super.onResume();
	}
}
