/*
 * Lists a club's notices in two lists, today's and older ones, with pull-up to load more. Requests
 * go out as type 525 with a page size of 10 and a lastDate cursor, and each reply is appended to
 * both lists. The cursor moves to the last returned item's tempDate only when exactly 10 items
 * came back, and a shorter page disables pull-up. Returning from the publish screen (request
 * 10002) clears both lists, resets the cursor, turns pull-up back on, reloads and posts an
 * EventBus event. The publish button shows only when isManager is "0".
 */
package com.ixlavik.bodybuilding.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.club.ClubNoticeAdapter;
import com.ixlavik.bodybuilding.eventbus.EventBus;
import com.ixlavik.bodybuilding.model.club.HistoryNotice;
import com.ixlavik.bodybuilding.model.club.NoticeList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.Utils;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshBase;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 俱乐部公告动态
 */
public class ClubNoticeActivity extends BaseActivity {

    private String clubId;
    private String isManager;
    /**
     * The paging cursor: reset on return from publishing, and taken from the last item of each
     * full page.
     */
    private String lastDate = ""; // 时间戳
    /**
     * True only when the last reply held exactly 10 items in total; pull-up sends a request only
     * while it is true.
     */
    private boolean hasMore = false;

    private HttpManger http;

    private ListView listView1;
    private ListView listView2;

    private View nothingView; // 空布局
    private View listV; // 列表布局
    private TextView txt; // 无通知文本
    private ImageView icon; // 无通知文本对应图标

    private ImageView rightBtn;
    private PullToRefreshScrollView mScrollView;

    private ClubNoticeAdapter adapter1;
    private ClubNoticeAdapter adapter2;
    private List<HistoryNotice> todayAnnounceList;
    private List<HistoryNotice> historyAnnounceList;

    @Override
    protected void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	setContentView(R.layout.activity_club_notices);
	// Runs before findViews, which places the empty-state icon with MetricsUtil.setMargins.
	MetricsUtil.getCurrentWindowMetrics(ClubNoticeActivity.this);
	http = new HttpManger(ClubNoticeActivity.this, bHandler, this);
	clubId = getIntent().getStringExtra("clubId");
	isManager = getIntent().getStringExtra("isManager");
	todayAnnounceList = new ArrayList<HistoryNotice>();
	historyAnnounceList = new ArrayList<HistoryNotice>();
	findViews();
	getData();
    }

    private void getData() {
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("clubId", clubId);
	params.put("psize", "10");
	params.put("lastDate", lastDate);
	http.httpRequest(525, params, false,
		NoticeList.class, true, false);
    }

    private void findViews() {
	// The shared top-bar button is hidden; the publish button is rightButton5.
	findViewById(R.id.rightButton).setVisibility(View.GONE);
	ViewUtil.bindView(findViewById(R.id.top_title), "公告动态");
	rightBtn = (ImageView) findViewById(R.id.rightButton5);
	mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
	// Only pull-up is active, so the empty pull-down callback is never the one used.
	mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

	mScrollView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		    @Override
		    public void onPullDownToRefresh(
			    PullToRefreshBase<ScrollView> refreshView) {

		    }

		    @Override
		    public void onPullUpToRefresh(
			    PullToRefreshBase<ScrollView> refreshView) {
			if (hasMore) {
			    getData();
			} else {
			    // With no more pages, the pull only has to end its animation.
			    mScrollView.onRefreshComplete();
			}
		    }
		});

	// Only "0" shows the publish button; any other value hides it.
	if (isManager.equals("0")) {
	    rightBtn.setVisibility(View.VISIBLE);
	} else {
	    rightBtn.setVisibility(View.GONE);
	}
	rightBtn.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// 跳转至公告发布页
		Intent intent = new Intent(ClubNoticeActivity.this,
			ClubAddNoticeActivity.class);
		intent.putExtra("clubId", clubId);
		// Request code 10002 is matched in onActivityResult.
		startActivityForResult(intent, 10002);
	    }
	});
	listView1 = (ListView) findViewById(R.id.club_notice_today);
	listView2 = (ListView) findViewById(R.id.club_notice_ago);

	adapter1 = new ClubNoticeAdapter(ClubNoticeActivity.this, "1",
		todayAnnounceList);
	adapter2 = new ClubNoticeAdapter(ClubNoticeActivity.this, "2",
		historyAnnounceList);
	listView1.setAdapter(adapter1);
	listView2.setAdapter(adapter2);

	nothingView = (View) findViewById(R.id.my_club_nothingView);
	listV = (View) findViewById(R.id.my_club_View);
	txt = (TextView) findViewById(R.id.my_club_text);
	icon = (ImageView) findViewById(R.id.my_club_icon);
	MetricsUtil.setMargins(icon, 0, 368, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// resultCode is not checked, so any return from the publish screen reloads the notices.
	switch (requestCode) {
	case 10002: // 发公告返回
	    // Turns pull-up back on, since a short page may have set it to DISABLED.
	    mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	    todayAnnounceList.clear();
	    historyAnnounceList.clear();
	    adapter1.notifyDataSetChanged();
	    adapter2.notifyDataSetChanged();
	    // The lists and cursor are reset before getData so the reload starts over instead of
	    // appending to old rows.
	    lastDate = "";
	    getData();// 重新请求了一下网络
	    EventBus.getDefault().post("公告有更新");
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onPostHandle(int requestType, Object response,
	    boolean isSuccess, int errorCode, Object obj1, Object obj2) {
	super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);

	if (isSuccess) {
	    switch (requestType) {
	    case 525: // 公告列表
		NoticeList noticeList = (NoticeList) response;
		List<HistoryNotice> todayList = noticeList
			.getTodayAnnounceList();
		List<HistoryNotice> historyList = noticeList
			.getHistoryAnnounceList();

		if (todayList != null && todayList.size() > 0) {
		    todayAnnounceList.addAll(todayList);
		}

		if (historyList != null && historyList.size() > 0) {
		    historyAnnounceList.addAll(historyList);
		}

		// Both lists are notified and resized on every reply, even if only one of them got new
		// items.
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();

		Utils.setListViewHeightBasedOnChildren(listView1);
		Utils.setListViewHeightBasedOnChildren(listView2);
		mScrollView.onRefreshComplete();

		// Worked cases: 3 today + 7 history = 10, so hasMore is true and the cursor is the 7th
		// history item's tempDate. 10 today + 0 history also gives 10, and the cursor comes from
		// today's last item. 4 + 3 = 7 leaves hasMore false, and pull-up is disabled.
		int todaySize = todayList == null ? 0 : todayList.size();
		int historySize = historyList == null ? 0 : historyList.size();
		hasMore = false;
		if ((todaySize + historySize) == 10) {
		    hasMore = true;
		    if (historySize > 0) {
			lastDate = historyList.get(historySize - 1)
				.getTempDate();
		    } else {
			lastDate = todayList.get(todaySize - 1)
				.getTempDate();
		    }
		}
		if (!hasMore) {
		    // Pull-up stays off until a publish reload turns it on again.
		    mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		// Decided on the accumulated lists, so an empty later page keeps the earlier notices
		// shown.
		if ((todayAnnounceList != null && todayAnnounceList.size() > 0)
			|| (historyAnnounceList != null && historyAnnounceList
				.size() > 0)) {

		    listV.setVisibility(View.VISIBLE);
		    nothingView.setVisibility(View.GONE);
		} else {
		    listV.setVisibility(View.GONE);
		    nothingView.setVisibility(View.VISIBLE);
		}

		break;
	    default:
		break;
	    }
	} else {
	    // A failed pull-up still ends the refresh; the cursor is unchanged, so the next pull-up
	    // asks for the same page.
	    mScrollView.onRefreshComplete();
	    // The failure message, if any, comes in obj2.
	    if (null != obj2)
		CustomToast.getInstance(ClubNoticeActivity.this).showToast(
			obj2.toString());
	}
    }
}
