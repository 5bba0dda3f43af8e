/*
 * Shows a club's members: the counts and shares of boys and girls as a ring chart and two progress
 * images, a horizontal grid of managers and a list of ordinary members. onCreate reads clubId from
 * the Intent, builds the views and sends one request, type 527, asking for up to 1000 entries.
 * onPostHandle swaps in the returned manager and member lists, re-lays out the manager grid for
 * the new count and starts the chart animations. The member list is handed to its adapter two
 * seconds later through mHandler message 1, and then the list is resized to its rows.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.club.ClubMemberAdapter;
import com.ixlavik.bodybuilding.adapter.club.HorizontalListViewAdapter;
import com.ixlavik.bodybuilding.model.club.ClubManagersList;
import com.ixlavik.bodybuilding.model.club.ClubMemberEntity;
import com.ixlavik.bodybuilding.model.club.ClubMemberManagerList;
import com.ixlavik.bodybuilding.model.club.ClubMembersList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.Utils;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.ClubMembersListView;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.WheelIndicatorView.WheelIndicatorItem;
import com.ixlavik.bodybuilding.view.WheelIndicatorView.WheelIndicatorView;
import com.ixlavik.bodybuilding.view.processImageView.ProcessImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 俱乐部成员
 */
public class ClubMembersActivity extends BaseActivity {

	private String clubId;
	/**
	 * Nothing here changes it, so every request sends it as "".
	 */
	private String lastDate = "";

	private TextView boysNumber; 	// 男生人数
	private TextView girlsNumber; 	// 女生人数
	private TextView boysPercent; 	// 男生占比
	private TextView girlsPercent; 	// 女生占比

	private GridView managerGridView; // 管理员列表
	private ClubMembersListView memberListView;	// 成员列表

	private ClubMemberAdapter memberAdapter;	// 普通成员Adapter
	private HorizontalListViewAdapter managerAdapter; // 管理员Adapter

	// 管理员数据
	private List<ClubManagersList> managerList;
	// 普通成员数据
	private List<ClubMembersList> memberList;


	private ProcessImageView boyView; // 男生占比图
	private ProcessImageView girlView; // 女生占比环形图

	private HttpManger http;

	// 男女人数环形图
	private WheelIndicatorView wheelIndicatorView;
	private LinearLayout membersBg;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_club_members);
		http = new HttpManger(this, bHandler, this);
		// Both lists must exist before initViews, because setGridView and ClubMemberAdapter read
		// them; with no managers yet the grid starts at width 0 with 0 columns.
		managerList = new ArrayList<ClubManagersList>();
		memberList = new ArrayList<ClubMembersList>();
		clubId = getIntent().getStringExtra("clubId");
		initViews();
		getData();
	}

	private void initViews() {
		ViewUtil.bindView(findViewById(R.id.top_title), "成员");
		girlsNumber = (TextView) findViewById(R.id.number_of_girl);
		girlsPercent = (TextView) findViewById(R.id.percent_of_girl);
		boysNumber = (TextView) findViewById(R.id.number_of_boy);
		boysPercent = (TextView) findViewById(R.id.percent_of_boy);
		girlView = (ProcessImageView) findViewById(R.id.girl_process_img);
		boyView = (ProcessImageView) findViewById(R.id.boy_process_img);
		managerGridView = (GridView) findViewById(R.id.club_manager_list);
		setGridView(managerGridView);
		memberListView = (ClubMembersListView) findViewById(R.id.member_listView);
		memberAdapter = new ClubMemberAdapter(this, memberList);
		memberListView.setAdapter(memberAdapter);

		wheelIndicatorView = (WheelIndicatorView) findViewById(R.id.wheel_indicator_view);
		membersBg = (LinearLayout) findViewById(R.id.club_member_count_bg);
		// Background alpha 0 makes it fully transparent; this layout is later passed to
		// setWheelIndicatorItems.
		membersBg.getBackground().setAlpha(0);
	}

	/**
	 * Feeds the ring chart two items: the boys' count in blue and the girls' count in red, parsed
	 * from strings. For example, "30" and "10" give items 30.0 and 10.0. A value that is not a
	 * number makes parseFloat throw NumberFormatException.
	 */
	private void setView(ClubMemberEntity clubMemberEntity) {

		float boysNum = Float.parseFloat(clubMemberEntity.getBoysNum());
		float girlsNum = Float.parseFloat(clubMemberEntity.getGirlsNum());

		WheelIndicatorItem wheelIndicatorItem1 = new WheelIndicatorItem(boysNum,
				Color.parseColor("#3499E7"));
		WheelIndicatorItem wheelIndicatorItem2 = new WheelIndicatorItem(girlsNum,
				Color.parseColor("#E76868"));

		List<WheelIndicatorItem> wheelIndicatorItems = new ArrayList<WheelIndicatorItem>();
		wheelIndicatorItems.add(wheelIndicatorItem1);
		wheelIndicatorItems.add(wheelIndicatorItem2);
		wheelIndicatorView.setWheelIndicatorItems(wheelIndicatorItems, membersBg);
		wheelIndicatorView.startItemsAnimation();
	}

	/**
	 * Lays the managers out as one row with one column per manager. Width is size × (80 + 4) ×
	 * density pixels, and each column is 80 × density. With 3 managers at density 2.0, the grid is
	 * 504 px wide with 160 px columns. Each call also builds a new HorizontalListViewAdapter over
	 * the current managerList.
	 */
	private void setGridView(GridView gridView) {
		int size = managerList.size();
		int length = 80;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); // 设置GirdView布局参数,横排布局的决定性方法
		gridView.setColumnWidth(itemWidth); // 设置列表项宽
		// setHorizontalSpacing takes pixels, while the width above reserves 4 × density per
		// column.
		gridView.setHorizontalSpacing(5); // 设置列表项水平间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size); // 设置列数量=列表集合数
		managerAdapter = new HorizontalListViewAdapter(this, managerList);

		gridView.setAdapter(managerAdapter);
	}

	private void getData() {
		// 获取数据
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clubId", clubId);
		params.put("lastDate", lastDate);
		// A page size of 1000 means all members come in this one request; no later pages are asked
		// for.
		params.put("psize", "1000");
		http.httpRequest(527, params, false,
				ClubMemberManagerList.class, true, false);
	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int errorCode, Object obj1, Object obj2) {
		super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
		if (isSuccess) {
			switch (requestType) {
			case 527: // 成员列表
				ClubMemberManagerList communitylist = (ClubMemberManagerList) response;

				// These locals share names with the fields; the assignments below copy them into
				// the fields.
				List<ClubMembersList> memberList = communitylist.getClubMembersList(); // 普通成员
				List<ClubManagersList> managerList = communitylist.getClubManagersList(); // 管理员列表
				ClubMemberEntity memberEntity = communitylist.getClubMemberEntity(); // 女生 男生 人数

				this.managerList = managerList;
				this.memberList = memberList;

				managerAdapter.setmList(managerList);
				managerAdapter.notifyDataSetChanged();
				// The grid is laid out again because its width and column count depend on the new
				// manager count.
				setGridView(managerGridView);

				setView(memberEntity);

				// 男生女生比例
				girlView.setView(girlsNumber, girlsPercent,
						memberEntity.getGirlsNum(),
						memberEntity.getGirlsRate());
				girlView.startItemsAnimation();
				boyView.setView(boysNumber, boysPercent,
						memberEntity.getBoysNum(), memberEntity.getBoysRate());
				boyView.startItemsAnimation();

				// 延迟刷新成员列表
				mHandler.sendEmptyMessageDelayed(1,2000);


				break;
			default:
				break;
			}
		} else {
			// A failed reply only shows the message carried in obj2; the views keep what they had.
			if (null != obj2)
				CustomToast.getInstance(ClubMembersActivity.this).showToast(
						obj2.toString());
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so messages run on the
	 * main thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					memberAdapter.setList(memberList);
					memberAdapter.notifyDataSetChanged();
					// The list is resized after its adapter holds the new rows.
					Utils.setListViewHeightBasedOnChildren(memberListView);
					
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		};
	};
}
