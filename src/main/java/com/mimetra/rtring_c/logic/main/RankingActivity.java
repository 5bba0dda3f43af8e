/*
 * Shows a step ranking for the logged-in user, with four buttons that switch between day, week,
 * month and year rankings. A reload, or a scroll that settles at either end of the list, sends
 * request 5301 through HttpManger with a parameter map. onPostHandle receives the parsed result
 * and passes a non-empty page to inithandler as message 5024. The handler fills the header from
 * the first such message after a reload, appends the rows, re-sorts them by mileage and refreshes
 * MyAdapter. Both scroll directions share currentPageNum, while upPageNum and downPageNum count
 * each direction on its own.
 */
package com.mimetra.rtring_c.logic.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.obdeno.meetwalk.util.MethodUtil;
import com.mimetra.rtring_c.logic.model.StepRankBean;
import com.mimetra.rtring_c.logic.model.StepRankListBean;
import com.mimetra.rtring_c.logic.model.StepRankServiceReturn;
import com.mimetra.rtring_c.widget.YeListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingActivity extends BaseActivity

{
	private String dateType = "1"; // 查询的类型，1：日排行，2：周排行，3月排行，4年排行
	private int currentPageNum = 1; // 查询的页数
	private int currentPageSize = 20; // 每次查询的条数
	/**
	 * Counts the pages requested while scrolling up; sent as the upDown value.
	 */
	private int upPageNum = 0;
	/**
	 * Counts the pages requested while scrolling down; sent as a negative upDown value.
	 */
	private int downPageNum = 0;
	YeListView mLv_ranking; 
	/**
	 * Holds every row received since the last reload, merged across pages, and backs MyAdapter.
	 */
	List<StepRankBean> listInfos; 
	
	private boolean canLoadMoreData = true; // 当前页面是否允许翻页
	private TextView  mY_rank; 
	private TextView mY_today_steps;
	private TextView mY_today_cal;
	private TextView mY_holdon_days;
	private TextView mY_bottom_holdon_days;
	private TextView mY_userName;
	private RoundImageView mY_photo;
	
	private HttpManger http;
	MyAdapter myAdapter;
	/**
	 * True until the first non-empty result after a reload has filled the header.
	 */
	private boolean isFirst = true;
	/**
	 * addHeadView runs inside init, before initData sets the adapter; on older Android versions,
	 * adding a header after setAdapter throws.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle); 
		setContentView(R.layout.step_ranking);  
		// The request code 5301 passed to httpRequest is the code onPostHandle switches on to read
		// the result.
		http = new HttpManger(RankingActivity.this, bHandler, this);  
		init();
		initData();
		loadData();
	}

	private void init() {  
		mLv_ranking = (YeListView) findViewById(R.id.step_ranking_list);  
		addHeadView();
		for (int id : new int[] { R.id.step_ranking_day, R.id.step_ranking_week, R.id.step_ranking_month, R.id.step_ranking_year })
			findViewById(id).setOnClickListener(new MyClick());
		mLv_ranking.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Paging is checked only once a scroll comes to rest, not on every frame.
				if (state != SCROLL_STATE_IDLE) return;
				// The count includes the header row, so with no rows loaded the header alone
				// satisfies the last-row test and the down branch runs.
				if (view.getLastVisiblePosition() == view.getCount() - 1) loadDownMore();
				else if (view.getFirstVisiblePosition() == 0) loadUpMore();
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	private void addHeadView() {
		View mHeadView  = LayoutInflater.from(getApplicationContext()).inflate(R.layout.step_ranking_item_head,null);
		mY_photo = (RoundImageView) mHeadView.findViewById(R.id.main_find_top_photo);
		mY_userName = (TextView) mHeadView.findViewById(R.id.main_find_stop_step_text_one);
		mY_rank= (TextView) mHeadView.findViewById(R.id.main_find_stop_step_text_two);
		mY_today_steps = (TextView) mHeadView.findViewById(R.id.main_find_stop_step_text_three);
		mY_today_cal = (TextView) mHeadView.findViewById(R.id.main_find_stop_step_text_four);
		mY_holdon_days = (TextView) mHeadView.findViewById(R.id.main_find_top_hold_days);
		mY_bottom_holdon_days = (TextView) mHeadView.findViewById(R.id.step_ranking_bottom_holdday);
		mLv_ranking.addHeaderView(mHeadView);
	}

	private void initData() { 
		 listInfos = new  ArrayList<StepRankBean>();
		 myAdapter = new MyAdapter();
		mLv_ranking.setAdapter(myAdapter); 
	}

 
	/**
	 * A reload sends only userId and time_type, with no paging keys. It clears the rows first so
	 * the old ranking disappears at once, and resets currentPageNum and isFirst so the next result
	 * refills the header.
	 */
	private void loadData() { 
		if(listInfos!=null&&listInfos.size()>0){
			listInfos.clear();
			myAdapter.notifyDataSetChanged();
		}
		
		currentPageNum = 1;
		isFirst = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("time_type", dateType);    
		http.httpRequest(5301, map, false,
				StepRankServiceReturn.class, true, false);
	}
	
private void loadUpMore() { 
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("pageSize", currentPageSize+"");
		// Post-increment sends the current page and then advances it. Right after a reload, the
		// first paging call sends "1" and leaves 2. Because both directions share this counter, an
		// up call followed by a down call sends 1 and then 2.
		map.put("pageNum", currentPageNum+++"");
		map.put("time_type", dateType);   
		// upDown is pre-incremented, so the advanced value is sent. From 0 the first
		// call sends "1", also after a date button resets it.
		map.put("upDown", ++upPageNum+"");
		map.put("rankingType", "4");
		http.httpRequest(5301, map, false,
				StepRankServiceReturn.class, true, false);
	} 

	private void loadDownMore() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("pageSize", currentPageSize+"");
		map.put("pageNum", currentPageNum+++"");
		map.put("time_type", dateType);   
		// Pre-increment with a leading minus: the first call sends "-1", the second "-2".
		map.put("upDown","-"+ ++downPageNum+"");
		map.put("rankingType", "4");
		http.httpRequest(5301, map, false,
				StepRankServiceReturn.class, true, false);
	}

	 
	public class MyClick implements View.OnClickListener { 
		@Override
		public void onClick(View view) {
			switch (view.getId()) { 
			case R.id.step_ranking_day: 
				dateType = "1"; 
				// Every date button resets both counters to 0 and reloads the first page.
				upPageNum = 0;
				downPageNum=0;
				loadData();
				break;
			case R.id.step_ranking_week: 
				dateType = "2"; 
				upPageNum = 0;
				downPageNum=0;
				loadData();
				break;
			case R.id.step_ranking_month: 
				dateType = "3"; 
				upPageNum = 0;
				downPageNum=0;
				loadData();
				break;
			case R.id.step_ranking_year: 
				dateType = "4"; 
				upPageNum = 0;
				downPageNum=0;
				loadData();
				break;
			default:
				break;
			}

		}

	}
	 

	/**
	 * Returns the rank with an English ordinal suffix. 11–13 in the last two digits force "th", so
	 * 112 gives "112th" while 21 gives "21st" and 102 gives "102nd". A negative number has a
	 * negative n % 10, so "-1" becomes "-1th". The trimmed text is only parsed; the untrimmed
	 * input is returned.
	 */
	public static String ordinal(String rank) {
		String suffix = "th";
		try {
			int n = Integer.parseInt(rank.trim());
			int m = n % 100;
			if (m < 11 || m > 13) {
				switch (n % 10) {
				case 1: suffix = "st"; break;
				case 2: suffix = "nd"; break;
				case 3: suffix = "rd"; break;
				default: break;
				}
			}
		} catch (NumberFormatException e) {
			// non-numeric rank keeps "th"
		}
		return rank + suffix;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		
	}
 
	/**
	 * Created as a field on the thread that builds the activity, so handleMessage runs there and
	 * touches views and listInfos from that thread. Message codes other than 5024 are ignored.
	 */
	private Handler inithandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 5024:
				final StepRankListBean mListBean = (StepRankListBean) (msg.obj);
				// The header is filled only from the first result message after loadData. Later
				// pages leave it as it is.
				if(isFirst){
					isFirst= false;
					final StepRankBean selfInfo = mListBean.getSelf();
					// The rank carries its English ordinal suffix, e.g. "3rd of 120".
					mY_rank.setText(ordinal(String.valueOf(selfInfo.getRanking()))+" of "+mListBean.getUser_num());
					mY_holdon_days.setText(selfInfo.getHoldDay()+""+"");
					mY_bottom_holdon_days.setText("坚持了"+selfInfo.getHoldDay()+"天");
					mY_today_steps.setText(selfInfo.getSteps()+" 步");
					// The kcal value arrives as text and is parsed before formatting; a
					// non-numeric value throws here.
					Float mKcal = Float.parseFloat(selfInfo.getKcal());
					mY_today_cal.setText(MethodUtil.formatColumMaxValue(mKcal)+" Cal");
					mY_userName.setText(selfInfo.getNickname());  
					ViewUtil.bindView(mY_photo,selfInfo.getImgUrl());
					mY_photo.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View v) {
							ToHisDynamicActivity(selfInfo.getUserId());
						}
					});
				}  
				// New rows are appended after the existing ones, whichever direction requested
				// them.
				if(mListBean.getList().size()>0){
					List<StepRankBean> returnList = mListBean.getList();
					for (int i = 0; i < returnList.size(); i++) {
						StepRankBean mBean = returnList.get(i);
						listInfos.add(mBean); 
					} 
				} 
				// Sorting runs only when this page added rows and the list has at least two
				// entries.
				if (listInfos != null && listInfos.size() > 1&&mListBean.getList().size()>0) {
					Comparator<StepRankBean> comparator = new Comparator<StepRankBean>() {

						@Override
						public int compare(StepRankBean lhs, StepRankBean rhs) {
							Float mDistance1 = Float.parseFloat(lhs
									.getMileage());
							Float mDistance2 = Float.parseFloat(rhs
									.getMileage());
							// 按里程从大到小排序
							return mDistance2.compareTo(mDistance1);
						}
					};
					// The whole merged list is re-sorted, so rows from up and down pages end up
					// ordered by mileage rather than arrival. For example, "5.2" lands before
					// "3.0".
					Collections.sort(listInfos, comparator);
				}
				// An empty page leaves the adapter unrefreshed.
				if(mListBean.getList().size()>0){

					myAdapter.notifyDataSetChanged();
				}

				break;      

			default:
				break;
			}
		}

	};

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return listInfos.get(position);
		}

		@Override
		public long getItemId(int id) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(RankingActivity.this)
						.inflate(R.layout.listview_ranking, null);
				viewHolder = new ViewHolder();
				viewHolder.rl_bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_bg);
				viewHolder.head = (RoundImageView) convertView
						.findViewById(R.id.ranking_item_user_icon);
				viewHolder.tv_friendname = (TextView) convertView
						.findViewById(R.id.ranking_item_user_name);  
				viewHolder.tv_age = (TextView) convertView
						.findViewById(R.id.ranking_item_age);
				viewHolder.tv_holdDay = (TextView) convertView
						.findViewById(R.id.ranking_item_hold_day);  
				viewHolder.tv_nums = (TextView) convertView
						.findViewById(R.id.ranking_item_km);
				viewHolder.tv_kCal = (TextView) convertView
						.findViewById(R.id.ranking_item_kcal);
				viewHolder.tv_step = (TextView) convertView
						.findViewById(R.id.ranking_item_step);  

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Positions are counted from the first data row, not the header. The four backgrounds
			// repeat, so rows 0 and 4 share bg_ranking_1.
			if (position % 4 == 0) {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_ranking_1);
			} else if (position % 4 == 1) {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_ranking_2);
			} else if (position % 4 == 2) {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_ranking_3);
			} else if (position % 4 == 3) {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_ranking_4);
			}
			// 加载用户图像
			if (AbStrUtil
					.isEmpty(listInfos.get(position).getImgUrl())) {
				// 默认头像
				if (listInfos.get(position).getSex().equals("1")) {

					viewHolder.tv_age.setTextColor(RankingActivity.this
							.getResources().getColor(R.color.age_boy));
				} else {

					viewHolder.tv_age.setTextColor(RankingActivity.this
							.getResources().getColor(R.color.age_girl));
				}
			} else {
				// 网络头像
				if (listInfos.get(position).getSex().equals("1")) {

					viewHolder.tv_age.setTextColor(RankingActivity.this
							.getResources().getColor(R.color.age_boy));
					viewHolder.head
							.setBackgroundResource(R.drawable.achievement_man_bg_circle);
				} else {

					viewHolder.tv_age.setTextColor(RankingActivity.this
							.getResources().getColor(R.color.age_girl));
					viewHolder.head
							.setBackgroundResource(R.drawable.achievement_woman_bg_circle);
				}
				ImageLoader
						.getInstance()
						.displayImage(
								listInfos.get(position)
										.getImgUrl(),
								viewHolder.head, MyValueFix.waterfall);
			} 
			if (AbStrUtil.isEmpty(listInfos.get(position)
					.getNickname())) {
				// 没有昵称时显示匿名
				viewHolder.tv_friendname
						.setText("匿名");
			} else {
				viewHolder.tv_friendname
						.setText(listInfos.get(position)
								.getNickname());
			}

			if (AbStrUtil.isEmpty(listInfos.get(position)
					.getAge())) {
				viewHolder.tv_age.setText("未知");
			} else {
				viewHolder.tv_age.setText(listInfos.get(position)
						.getAge());
			}
			viewHolder.tv_holdDay.setText("坚持了:"
					+listInfos.get(position).getHoldDay()+ "天");
			viewHolder.tv_nums.setTextColor(RankingActivity.this.getResources()
					.getColor(R.color.ranking_1));
			viewHolder.tv_nums
					.setText(listInfos.get(position).getMileage() + "公里");
			// A kcal string of five or more characters is rounded to a whole number. For
			// "123.456": round(12345.6) = 12346, and integer division by 100 gives 123, shown as
			// "123大卡". Shorter strings such as "12.5" are shown unchanged.
			if (listInfos.get(position).getKcal().length() >= 5) {
				float mkcalFloat = Float.parseFloat(listInfos
						.get(position).getKcal());
				int mkcalInt = Math.round(mkcalFloat * 100) / 100;
				viewHolder.tv_kCal.setText(mkcalInt + "大卡");
			} else {

				viewHolder.tv_kCal.setText(listInfos
						.get(position).getKcal() + "大卡");
			}

			viewHolder.tv_step.setText((listInfos
					.get(position).getSteps() + "步"));
			// The listener is replaced on every bind, so a recycled row opens the user at its
			// current position.
			viewHolder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToHisDynamicActivity(listInfos
							.get(position).getUserId());
				}
			});

			return convertView;
		}
	}
	
  /**
   * Caches a row's views in the convertView tag, so recycled rows skip findViewById.
   */
  static class ViewHolder { 
		RelativeLayout rl_bg; 
		RoundImageView head; 
		TextView tv_friendname;
		TextView tv_age;
		TextView tv_holdDay;
		TextView tv_nums;
		TextView tv_kCal;
		TextView tv_step; 
	} 
	
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean success, int position, Object obj1, Object obj2) {
		super.onPostHandle(requestType, response, success, position, obj1, obj2);

		if (success) {
			switch (requestType) {
			case 5301:
				StepRankServiceReturn mListBean = (StepRankServiceReturn) response;
				StepRankListBean mListStep = mListBean.getDataFromServer()
						.getReturnValue();
				// Only a non-empty list reaches the 5024 branch that updates the screen.
				if (mListStep.getList() != null
						&& mListStep.getList().size() > 0) {
					Message msg = new Message();
					// The message is taken from inithandler so that it targets that handler.
					msg = inithandler.obtainMessage();
					msg.obj = mListStep;
					msg.what = 5024;
					inithandler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg = inithandler.obtainMessage();
					msg.obj = mListStep;
					msg.what = 9;
					inithandler.sendMessage(msg); 
				}
				break; 
			default:
				break;
			}
		} else {
			// On failure, only a toast is shown; the rows and paging counters keep their values.
			CustomToast.getInstance(RankingActivity.this).showToast("获取信息失败");
		}		
		
	}

	protected void onChildActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		
	}

	public void onSubResume() {
		
	}

	public void onSubDestroy() {
		
	}

}
