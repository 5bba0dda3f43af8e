/*
 * Shows a paged, pull-to-refresh list of coaches, with a focus banner in the list header and
 * filters for keyword, order and sport type. onCreate builds the views and sends the first list
 * request (task 1028) with a params map. Every later list request, whether pull-down, pull-up,
 * search, order or type, edits that same map and sends 1028 again. onPostHandle receives both list
 * replies and banner replies (task 511); the isAdd and isRepalce flags set before each list
 * request decide whether a reply appends or replaces. The order/type tab exists twice, in the
 * header and pinned at the top, and both copies are kept in step.
 */
package com.ixlavik.bodybuilding.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.activity.sport.SportIndexPBLActivity;
import com.ixlavik.bodybuilding.activity.venues.VenuesIndexActivity;
import com.ixlavik.bodybuilding.adapter.coach.CoachListAdapter;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.coach.CoachFocusList;
import com.ixlavik.bodybuilding.model.coach.CoachList;
import com.ixlavik.bodybuilding.model.coach.QueryCoach;
import com.ixlavik.bodybuilding.model.venues.VenueFocus;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.view.SportBottomCheckBox;
import com.ixlavik.bodybuilding.view.SportCheckBox;
import com.ixlavik.bodybuilding.view.pop.CommunitySportTypePop;
import com.ixlavik.bodybuilding.view.pop.SportOrderPop;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshBase;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoachIndexActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Banner entries from the latest 511 reply. Click handlers read it at click time, so they
	 * always use the newest list.
	 */
	private List<VenueFocus> focus;

	private View titleBar;
	private View moreI;
	private EditText editSearch;
	private ImageView imgSearch;
	private ImageView back;

	/**
	 * headView is added to the list as a header; the banner views and the header copy of the tab
	 * are all looked up inside it.
	 */
	private View headView;
	private ImageView viewImage;
	private View viewViewPager;
	private ViewPager viewPager;
	private View tab;
	private View order;
	private SportCheckBox orderSwitch;
	private TextView orderText;
	private View type;
	private SportCheckBox typeSwitch;
	private TextView typeText;
	private ImageView create;
	private View map;
	private PullToRefreshListView listView;
	private CoachListAdapter adapter;
	private List<QueryCoach> coachEntityList;

	/**
	 * The top* views duplicate the header tab at the top of the screen; their switches and labels
	 * are set together with the header copies.
	 */
	private View topTab;
	private View topOrder;
	private SportCheckBox topOrderSwitch;
	private TextView topOrderText;
	private View topType;
	private SportCheckBox topTypeSwitch;
	private TextView topTypeText;
	private ImageView topCreate;
	private View topMap;

	/**
	 * Query for every list request. It is created in getCoachData, and the search, order, type and
	 * pull handlers then change it in place.
	 */
	private HashMap<String, String> params;

	/**
	 * Banner pages, rebuilt on each multi-entry 511 reply; MyViewPagerAdapter is given this same
	 * list.
	 */
	List<View> pagerViews = new ArrayList<View>();

	private RadioGroup groupRadio;
	/**
	 * 1-based page number sent as "pnum". Pull-up adds one, and any fresh query resets it to 1.
	 */
	private int pnum = 1;
	/**
	 * Set while a pull-up request is pending; the list reply then appends and clears it.
	 */
	private boolean isAdd = false;
	/**
	 * Set while a fresh-query request is pending; the list reply then clears the list, refills it
	 * and clears the flag.
	 */
	private boolean isRepalce = true;

	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_index_activity);
		// The task numbers passed to http.httpRequest (511, 1028) are the ones onPostHandle
		// switches on.
		http = new HttpManger(this, bHandler, this);
		initView();
		bottomTabInit();
		// The adapter shares coachEntityList, so onPostHandle only mutates this list and calls
		// notifyDataSetChanged.
		coachEntityList = new ArrayList<QueryCoach>();
		adapter = new CoachListAdapter(CoachIndexActivity.this,
				coachEntityList);
		listView.setAdapter(adapter);
		// Marks the first request as a fresh query, so its reply fills the list through the
		// replace branch.
		pnum = 1;
		isAdd = false;
		isRepalce = true;
		getCoachData();

	}

	@Override
	protected void onResume() {
		// The list and its paging state stay as they are. Only the focus banner is re-requested here.
		// Listeners are installed here, after onCreate has run getCoachData, because they write
		// into params, which does not exist before then.
		initListener();
		getViewPagerData();
		super.onResume();
	}

	/**
	 * Hides the bottom checkbox and the radio group. A radio selection goes to
	 * onBottomtabCheckResult, and the checkbox listener shows the group only while unchecked.
	 */
	private void bottomTabInit() {
		View v = findViewById(R.id.bottom_tab);
		groupRadio = (RadioGroup) v.findViewById(R.id.radio_group);
		SportBottomCheckBox check = (SportBottomCheckBox) v
				.findViewById(R.id.choose);
		check.setVisibility(View.GONE);
		check.setOnCheckChangeListener(new SportBottomCheckBox.OnCheckChangeListener() {

			@Override
			public void onChange(View v, boolean checked) {
				if (checked)
					groupRadio.setVisibility(View.GONE);
				else
					groupRadio.setVisibility(View.VISIBLE);
			}
		});
		groupRadio.setVisibility(View.GONE);
		groupRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onBottomtabCheckResult(checkedId);
			}
		});

		setTab(groupRadio);
	}

	/**
	 * Only tasks 511 and 1028 are handled here; other tasks reach only the super call.
	 */
	@Override
	protected void onPostHandle(int taskno, Object obj, boolean isSuccess,
			int errorCode, Object objRequest, Object viewHolder){
		super.onPostHandle(taskno, obj, isSuccess, errorCode, objRequest, viewHolder);
		if (isSuccess == true) {
			switch (taskno) {
			case 511:
				CoachFocusList foList = (CoachFocusList) obj;
				focus = foList.getFocusCoachEntityList();
				// A null or empty focus list hides the whole banner container.
				if (focus != null && focus.size() > 0) {
					viewViewPager.setVisibility(View.VISIBLE);
					// A single entry is shown as a static image with the pager hidden; more than
					// one entry uses the endless pager.
					if (focus.size() == 1) {
						viewImage.setVisibility(View.VISIBLE);
						viewPager.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(
								focus.get(0).getBigPicPath(), viewImage,
								MyValueFix.optionsDefault);
					} else {
						viewImage.setVisibility(View.GONE);
						viewPager.setVisibility(View.VISIBLE);
						if (focus != null && focus.size() != 0) {
							// pages must mirror the current focus list
							pagerViews.clear();
							LayoutInflater inflater = LayoutInflater
									.from(CoachIndexActivity.this);
							// Two entries are laid out twice, so neighbouring pager slots never share a view.
							int pageCount = focus.size() == 2 ? 4 : focus.size();
							for (int i = 0; i < pageCount; i++) {
								View view = inflater.inflate(
										R.layout.item_cmnt_viewpager,
										viewPager, false);
								ImageView iv = (ImageView) view
										.findViewById(R.id.community_focus_image);
								ImageLoader.getInstance().displayImage(
										focus.get(i % focus.size()).getBigPicPath(), iv,
										MyValueFix.optionsDefault);
								pagerViews.add(view);
							}
							viewPager.setVisibility(View.VISIBLE);
						}
						viewPager.setAdapter(new MyViewPagerAdapter(pagerViews));
						// Starts deep inside the Integer.MAX_VALUE count so the user can swipe
						// both ways; with 4 pages this is item 400, which maps to page 400 % 4 =
						// 0.
						viewPager.setCurrentItem(pagerViews.size() * 100);
					}
				} else {
					viewViewPager.setVisibility(View.GONE);
				}
				break;
			case 1028:
				CoachList venuesList = (CoachList) obj;
				List<QueryCoach> venuesEntityList = venuesList
						.getCoachEntityList();
				// A null list from the server leaves coachEntityList untouched and only closes the
				// refresh indicator.
				if (venuesEntityList != null) {

					// A pull-up reply is appended and a fresh-query reply replaces the list. If
					// neither flag is set, the data is dropped but the adapter is still notified.
					if (isAdd == true) {
						coachEntityList.addAll(venuesEntityList);
						isAdd = false;
					} else if (isRepalce == true) {
						coachEntityList.clear();
						coachEntityList.addAll(venuesEntityList);
						isRepalce = false;
					}
					adapter.notifyDataSetChanged();
					// The refresh indicator is closed only once no fresh query is still marked
					// pending.
					if (isRepalce == false) {
						listView.onRefreshComplete();
					}
				} else {
					listView.onRefreshComplete();
				}

				break;
			}
		} else if (taskno == 1028) {
			// A failed list request ends the refresh and undoes the page step of a pull-up.
			if (isAdd == true) {
				pnum -= 1;
				isAdd = false;
			}
			isRepalce = false;
			listView.onRefreshComplete();
		}
	}

	private void initListener() {
		// Pull-down restarts at page 1 and marks the reply to replace the list.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
				pnum = 1;
				params.put("pnum", "" + pnum);
				isAdd = false;
				isRepalce = true;
				http.httpRequest(
						1028,
						params, false, CoachList.class, true, false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView){
				// Pull-up asks for the next page and marks the reply to append; onPostHandle steps
				// pnum back if the request fails.
				pnum += 1;
				params.put("pnum", "" + pnum);
				isAdd = true;
				http.httpRequest(
						1028,
						params, false, CoachList.class, true, false);

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Intent intent = new Intent(CoachIndexActivity.this,
						PersonalActivity.class);
				// Positions below 2 are treated as non-coach rows (the list carries headView as a
				// header), so position 2 maps to coachEntityList index 0 and taps above it do
				// nothing.
				if (position - 2 < 0) {
					return;
				}
				intent.putExtra("userId", coachEntityList.get(
						position - 2).getUserId());
				startActivity(intent);
			}
		});

		// The single-image banner always opens the profile of the first focus entry, sending
		// getFkId as the "userId" extra.
		viewImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CoachIndexActivity.this,
						PersonalActivity.class);
				intent.putExtra("userId", focus.get(0).getFkId());
				startActivity(intent);
			}
		});
	}

	/**
	 * The header tab copy uses the same ids as the top copy but is looked up in headView, so both
	 * copies reach the same onClick cases.
	 */
	private void initView() {
		titleBar = (View) findViewById(R.id.titlebar);
		moreI = (View) findViewById(R.id.more);
		moreI.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.coach_index_back);
		back.setOnClickListener(this);
		editSearch = (EditText) findViewById(R.id.coach_index_content);
		imgSearch = (ImageView) findViewById(R.id.coach_index_search);
		imgSearch.setOnClickListener(this);

		topTab = findViewById(R.id.topTab);
		topOrder = findViewById(R.id.order);
		topOrder.setOnClickListener(this);
		topOrderText = (TextView) findViewById(R.id.order_text);
		topOrderSwitch = (SportCheckBox) findViewById(R.id.order_switch);
		topType = findViewById(R.id.type);
		topType.setOnClickListener(this);
		topTypeText = (TextView) findViewById(R.id.type_text);
		topTypeSwitch = (SportCheckBox) findViewById(R.id.type_switch);
		topCreate = (ImageView) findViewById(R.id.create);
		topCreate.setOnClickListener(this);
		topCreate.setVisibility(View.GONE);
		topMap = findViewById(R.id.map);
		topMap.setOnClickListener(this);

		headView = LayoutInflater.from(this).inflate(
				R.layout.include_cmnt_main_headview, null, false);
		viewPager = (ViewPager) headView
				.findViewById(R.id.community_gallery);
		viewImage = (ImageView) headView
				.findViewById(R.id.community_image);
		viewViewPager = (View) headView
				.findViewById(R.id.community_main_rl_viewpager);

		tab = (View) headView.findViewById(R.id.tab);
		order = headView.findViewById(R.id.order);
		order.setOnClickListener(this);
		orderSwitch = (SportCheckBox) headView.findViewById(R.id.order_switch);
		orderText = (TextView) headView.findViewById(R.id.order_text);
		type = headView.findViewById(R.id.type);
		type.setOnClickListener(this);
		typeText = (TextView) headView.findViewById(R.id.type_text);
		typeSwitch = (SportCheckBox) headView.findViewById(R.id.type_switch);
		create = (ImageView) headView.findViewById(R.id.create);
		create.setOnClickListener(this);
		create.setVisibility(View.INVISIBLE);
		map = (View) headView.findViewById(R.id.map);
		map.setOnClickListener(this);
		map.setVisibility(View.INVISIBLE);
		View line = (View) headView.findViewById(R.id.mapline);
		line.setVisibility(View.INVISIBLE);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The header is added here, before onCreate sets the adapter, as older ListView versions
		// require.
		listView.getRefreshableView().addHeaderView(headView);
		listView.setOnScrollListener(this);
	}

	/**
	 * The banner request uses its own empty map and does not touch the list query in params.
	 */
	private void getViewPagerData() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.httpRequest(511,
				params, false, CoachFocusList.class, true, false);
	}

	/**
	 * Builds params fresh, with coordinates from Configuration, a page size of 10 and the current
	 * pnum. Keyword and sport-type filters start empty, and the later handlers overwrite codeMx
	 * and the filters in this map.
	 */
	private void getCoachData() {
		Configuration mConfiguration = new Configuration(this);
		params = new HashMap<String, String>();
		params.put("longitude", mConfiguration.getString("geoLng"));
		params.put("latitude", mConfiguration.getString("geoLat"));
		params.put("sportTypeList", "");
		params.put("otherSportType", "");
		params.put("codeMx", "1001");
		params.put("queryKeyWord", "");
		params.put("psize", "10");
		params.put("pnum", pnum + "");
		http.httpRequest(1028,
				params, false, CoachList.class, true, false);
	}

	/**
	 * 处理listView滑动时事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Compares the screen y of the header tab with the pinned tab. Example: pinned at 150 and
		// header at 400 hides it; once the header tab scrolls up to 120, 150 >= 120 shows the
		// pinned copy.
		int[] location = new int[2];
		tab.getLocationOnScreen(location);
		int y = location[1];
		int[] location1 = new int[2];
		topTab.getLocationOnScreen(location1);
		int y1 = location1[1];
		topTab.setVisibility(y1 >= y ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and the back key both open FindActivity and finish this screen.
		case R.id.coach_index_back:
			backToMainActivity();
			break;
		case R.id.coach_index_search:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// An empty or whitespace-only entry puts "" into queryKeyWord, clearing the keyword
			// filter. Every search restarts at page 1 and replaces the list.
			if (editSearch.getText().toString().trim() != null
					&& !editSearch.getText().toString().trim().equals("")) {
				params.put("queryKeyWord", editSearch.getText()
						.toString().trim());
			} else{
				params.put("queryKeyWord", "");
			}
			pnum = 1;
			params.put("pnum", "" + pnum);
			isAdd = false;
			isRepalce = true;
			http.httpRequest(1028,
					params, false, CoachList.class, true, false);
			break;
		// R.id.order and R.id.type are shared by both tab copies, so either copy opens the same
		// popup.
		case R.id.order:
			showOrderPop();
			break;
		case R.id.type:
			showTypePop();
			break;
		}
	}

	/**
	 * Starts the screen for type 1, 4 or 5 and calls Gc, unless this instance already is that
	 * class; other types do nothing. Because this class is CoachIndexActivity, type 1 never starts
	 * anything here.
	 */
	private void IntentManager(int type){
		Intent it;
		switch (type) {
		case 1:
			if (!getClass().equals(CoachIndexActivity.class)) {
				it = new Intent(getApplicationContext(), CoachIndexActivity.class);
				startActivity(it);
				Gc();
			}
			break;

		case 4:
			if (!getClass().equals(VenuesIndexActivity.class)) {
				it = new Intent(getApplicationContext(), VenuesIndexActivity.class);
				startActivity(it);
				Gc();
			}
			break;

		case 5:
			if (!getClass().equals(SportIndexPBLActivity.class)) {
				it = new Intent(getApplicationContext(), SportIndexPBLActivity.class);
				startActivity(it);
				Gc();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both order switches stay checked while the popup is open; dismissing the popup or choosing a
	 * result unchecks them.
	 */
	private void showOrderPop() {
		orderSwitch.setChecked(true);
		topOrderSwitch.setChecked(true);
		int type = 104;
		SportOrderPop pop = new SportOrderPop(this, type);
		pop.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				orderSwitch.setChecked(false);
				topOrderSwitch.setChecked(false);
			}
		});
		pop.setOnPopResultListener(new SportOrderPop.OnPopResultListener() {

			@Override
			public void onResult(String type, String name) {
				orderSwitch.setChecked(false);
				topOrderSwitch.setChecked(false);
				// An empty name falls back to the default label on both tab copies.
				if (!AbStrUtil.isEmpty(name)) {
					orderText.setText(name);
					topOrderText.setText(name);
				} else {
					orderText.setText("综合排序");
					topOrderText.setText("综合排序");
				}
				pnum = 1;
				params.put("pnum", "" + pnum);
				// The chosen type becomes codeMx for the reloaded list, which starts again at page
				// 1 and replaces the current entries.
				params.put("codeMx", type);
				isAdd = false;
				isRepalce = true;
				http.httpRequest(
						1028,
						params, false, CoachList.class, true, false);
			}
		});
		// Anchors the popup to whichever tab copy is visible.
		if (topTab.getVisibility() == View.VISIBLE) {
			pop.show(topTab);
		} else {
			pop.show(tab);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After backToMainActivity finishes this screen, super.onKeyDown still receives the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMainActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backToMainActivity() {
		Intent it = new Intent(this, FindActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * Works like showOrderPop, but codelist goes to sportTypeList and othername to otherSportType.
	 */
	private void showTypePop() {
		typeSwitch.setChecked(true);
		topTypeSwitch.setChecked(true);
		CommunitySportTypePop pop = new CommunitySportTypePop(this, 1);
		pop.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				typeSwitch.setChecked(false);
				topTypeSwitch.setChecked(false);
			}
		});
		pop.setOnPopResultListener(new CommunitySportTypePop.OnCommPopResultListener() {
			@Override
			public void onResult(String codelist, String codename,
					String othername) {
				typeSwitch.setChecked(false);
				topTypeSwitch.setChecked(false);
				if (!AbStrUtil.isEmpty(codename)) {
					typeText.setText(codename);
					topTypeText.setText(codename);
				} else {
					typeText.setText("类型不限");
					topTypeText.setText("类型不限");
				}
				pnum = 1;
				params.put("pnum", "" + pnum);
				params.put("sportTypeList", codelist);
				params.put("otherSportType", othername);
				isAdd = false;
				isRepalce = true;
				http.httpRequest(
						1028,
						params, false, CoachList.class, true, false);
			}
		});
		if (topTab.getVisibility() == View.VISIBLE) {
			pop.show(topTab);
		} else {
			pop.show(tab);
		}
	}

	/**
	 * Makes the pager endless: each position maps to pagerViews entry position % size.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE positions, so the pager never reaches either end in normal use.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).removeView(mListViews.get(position
					% mListViews.size()));
			((ViewPager) container).addView(
					mListViews.get(position % mListViews.size()), 0);
			View viewPager = mListViews.get(position % mListViews.size());
			// Replaces the view's click listener each time it is placed, so the handler uses the
			// position it now shows.
			viewPager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CoachIndexActivity.this,
							PersonalActivity.class);
					// The focus index is the position modulo the number of focus entries, since
					// pagerViews repeats the focus entries in order.
					intent.putExtra("userId", focus.get(position
							% focus.size()).getFkId());
					startActivity(intent);
				}
			});
			return mListViews.get(position % mListViews.size());
		}
	}
}
