/*
 * Lists the sport activities a user has joined or created, in two tabs, and lets the logged-in
 * user act on their own entries through swipe menus. Tab taps go through setCurrentTag, which
 * highlights the tab and, when the tab changes, calls getData to send request 301 with the tab
 * value as the relation type. onPostHandle receives every response: for 301 it shows either the
 * empty-state view or a fresh adapter with item clicks and, on one's own profile, swipe menus. The
 * swipe menus open the exit dialog (request 303), the cancel dialog (request 302) or other
 * screens, and each successful 302, 303 or 304 reloads the list through getData.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.sport.EditingSportActivity;
import com.ixlavik.bodybuilding.activity.sport.MemberManagementActivity;
import com.ixlavik.bodybuilding.activity.sport.SportCreateNewActivity;
import com.ixlavik.bodybuilding.activity.sport.SportDetail2Activity;
import com.ixlavik.bodybuilding.activity.sport.SportIndexPBLActivity;
import com.ixlavik.bodybuilding.adapter.my.MySportAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.my.MyActivityList;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.swipelistview.SwipeMenu;
import com.ixlavik.bodybuilding.view.swipelistview.SwipeMenuCreator;
import com.ixlavik.bodybuilding.view.swipelistview.SwipeMenuItem;
import com.ixlavik.bodybuilding.view.swipelistview.SwipeMenuListView;
import com.ixlavik.bodybuilding.view.swipelistview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySportActivity extends BaseActivity implements OnClickListener {

	private View					nothingView, listV;

	// 标题图标
	private ImageView				image1, image2;
	// 参加和创建
	private TextView				text1, text2;

	public static final int			TAG_ATTENTION	= 3;
	public static final int			TAG_CREATE		= 1;
	public static final int			TAG_JOIN		= 2;

	/**
	 * Tab whose list was last requested; starts at 0, so the first setCurrentTag call always
	 * differs from it and triggers a fetch.
	 */
	private int						currentTag;
	public static Sport				currentSport;
	private SwipeMenuListView		listView;
	private MySportAdapter			mMySportAdapter;
	private HttpManger				http;
	private ImageView				rightButton;
	private TextView				top_title;
	/**
	 * Mirrors the selected tab (2 joined, 1 created) and is passed to the adapter; getData sends
	 * currentTag instead.
	 */
	private int						actRelType		= 2;
	/**
	 * True only when the shown user is the logged-in user; it controls the add button, the title
	 * and whether swipe menus are attached.
	 */
	private boolean					isMySport		= true;
	private String					sex;

	public static int				temp			= 0;

	private TextView				txt;
	private ImageView				icon;

	private String					userId;
	String							exitReason		= "";
	String							otherReasonValue= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sport);
		MetricsUtil.getCurrentWindowMetrics(this);
		http = new HttpManger(this, bHandler, this);

		// The starting intent must carry extras; userId falls back to an empty string, which never
		// equals a real login id and so yields another user's view.
		userId = getIntent().getExtras().getString("userId", "");

		isMySport = userId.equals(BodyBuildingUtil.mLoginEntity.getUserId());

		// Read only when viewing another user, where it must be non-null because initView calls
		// equals on it.
		sex = getIntent().getExtras().getString("sex");

		initView();

		initData();

	}

	public void initView() {
		top_title = (TextView) findViewById(R.id.top_title);

		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);

		rightButton = (ImageView) findViewById(R.id.addButton);
		if (isMySport) {
			rightButton.setVisibility(View.VISIBLE);
			top_title.setText("我的活动");
		} else {
			rightButton.setVisibility(View.GONE);
			// "1" gives the title "his activities"; any other value gives "her activities".
			if (sex.equals("1")) {
				top_title.setText("他的活动");
			} else {
				top_title.setText("她的活动");
			}
		}
		rightButton.setOnClickListener(this);
		findViewById(R.id.addView).setVisibility(View.VISIBLE);

		listView = (SwipeMenuListView) findViewById(R.id.listView);

		text1 = (TextView) findViewById(R.id.text1);
		text1.setOnClickListener(this);

		text2 = (TextView) findViewById(R.id.text2);
		text2.setOnClickListener(this);

		nothingView = findViewById(R.id.my_sport_nothingView);
		listV = findViewById(R.id.my_sport_View);

		txt = (TextView) findViewById(R.id.my_sport_text);
		icon = (ImageView) findViewById(R.id.my_sport_icon);

		MetricsUtil.setMargins(icon, 0, 368, 0, 0);

	}

	/**
	 * Selecting the joined tab fetches the list here, and onResume fetches it again on first
	 * start.
	 */
	private void initData() {

		// 初始化界面
		setCurrentTag(TAG_JOIN);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.text1:
			// Both tab cases set actRelType to the same number as the tag constant they select.
			actRelType = 2;
			setCurrentTag(TAG_JOIN);

			break;
		case R.id.text2:
			actRelType = 1;
			setCurrentTag(TAG_CREATE);
			break;
		case R.id.addButton:
			intent = new Intent(MySportActivity.this, SportCreateNewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showCancelJoinActivity(final Sport myActivity) {
		// Reset so that a reason picked in an earlier dialog does not carry over into this one.
		otherReasonValue = "";

		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setView(getLayoutInflater()
				.inflate(R.layout.dialog_exit_activity, null, false));
		// The dialog is shown before its window is sized to the display width minus 40 pixels and
		// its content is replaced with the exit layout, so the controls below are looked up in
		// that layout.
		dlg.show();
		Window window = dlg.getWindow();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (display.getWidth()-40); // 设置宽度
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_exit_activity);
		final RadioButton radio1 = (RadioButton) window.findViewById(R.id.radio1);
		final RadioButton radio2 = (RadioButton) window.findViewById(R.id.radio2);
		final RadioButton radio3 = (RadioButton) window.findViewById(R.id.radio3);
		final EditText otherReason = (EditText) window.findViewById(R.id.otherReasonValue);
		otherReason.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the text box clears the radio choices and the chosen reason, so the
				// typed text becomes the reason when OK is pressed.
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				otherReasonValue = "";
			}
		});
		RadioGroup radioGroup = (RadioGroup) window
				.findViewById(R.id.radioGroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Choosing a radio clears any typed text and stores that option's string
						// resource as the reason.
						otherReason.setText("");
						switch (checkedId) {
						case R.id.radio1:
							otherReasonValue = getResources().getString(
									R.string.exitReason1);
							break;
						case R.id.radio2:
							otherReasonValue = getResources().getString(
									R.string.exitReason2);
							break;
						case R.id.radio3:
							otherReasonValue = getResources().getString(
									R.string.exitReason3);
							break;
						default:
							break;
						}
					}
				});
		View ok = window.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A radio choice wins; the trimmed typed text is used only when no radio choice is
				// stored.
				if("".equals(otherReasonValue)){
					otherReasonValue=otherReason.getText().toString().trim();
				}
				// The request is blocked only when both otherReasonValue and exitReason are empty;
				// otherwise the dialog closes and request 303 is sent.
				if("".equals(otherReasonValue)&&"".equals(exitReason)){
					CustomToast.getInstance(MySportActivity.this).showToast(
							"请选择或填写退出原因");
				}else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("actId", myActivity.getActId());
					map.put("signUserid", BodyBuildingUtil.mLoginEntity.getUserId());// 登录人id
					map.put("exitReason", exitReason);// 退出原因
					map.put("otherReasonValue", otherReasonValue);// 其他退出原因理由
					map.put("actGroupId",myActivity.getActGroupId());// 群ID
					http.httpRequest(303, map, false, null, true, false);
					dlg.cancel();
				}
				
			}
		});
		View cancel = window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}

	private void showCancelActivityDialog(final Sport myActivity) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (display.getWidth()-40); // 设置宽度
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_cancel_activity);
		View ok = window.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("actId", myActivity.getActId());
				// Only the activity id is sent; a successful response shows a toast and reloads
				// the list in onPostHandle.
				http.httpRequest(302, map, false, null, true, false);
				dlg.cancel();
			}
		});
		View cancel = window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@Override
	protected void onPostHandle(int requestType, Object resObj,
			boolean isSuccess, int errorCode, Object obj1, Object obj2) {
		// The base handler runs first, then this method reacts by request type.
		super.onPostHandle(requestType, resObj, isSuccess, errorCode, obj1, obj2);
		if (isSuccess) {
			switch (requestType) {
			case 301:
				MyActivityList myActivityList = (MyActivityList) resObj;
				final List<Sport> list = myActivityList.getActivityEntityList();
				// A null or empty list hides the list, shows the empty-state view with a
				// tab-specific icon and link text, and returns before any adapter is set.
				if (list == null || list.size() <= 0) {
					listV.setVisibility(View.GONE);
					nothingView.setVisibility(View.VISIBLE);
					if (currentTag == TAG_JOIN) {
						icon.setImageResource(R.drawable.nothing_icon1);
						txt.setText(getClickableSpan("这里什么也没有!\n", "马上去参加活动>>>"));
					} else if (currentTag == TAG_CREATE) {
						icon.setImageResource(R.drawable.nothing_icon2);
						txt.setText(getClickableSpan("这里什么也没有!\n", "马上去创建活动>>>"));
					} else if (currentTag == TAG_ATTENTION) {
						icon.setImageResource(R.drawable.nothing_icon4);
						txt.setText(getClickableSpan("这里什么也没有!\n", "马上去关注俱乐部>>>"));
					}
					txt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The joined and followed tabs link to SportIndexPBLActivity, and the
							// created tab links to SportCreateNewActivity.
							if (currentTag == TAG_JOIN
									|| currentTag == TAG_ATTENTION) {
								Intent intent = new Intent(
										MySportActivity.this,
										SportIndexPBLActivity.class);
								startActivity(intent);
							} else if (currentTag == TAG_CREATE) {
								Intent intent = new Intent(
										MySportActivity.this,
										SportCreateNewActivity.class);
								startActivity(intent);
							}
						}
					});

					return;
				} else {
					// A new adapter is built on every 301 response, and the item click listener
					// captures this same list, so click positions index the rows that are shown.
					mMySportAdapter = new MySportAdapter(this, list, actRelType,http,isMySport);
					listView = (SwipeMenuListView) findViewById(R.id.listView);
					// Swipe actions are attached only on one's own profile.
					if (isMySport) {
						setListMeunItem(list);
					}
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Sport sport = list.get(position);
							Intent intent = new Intent(MySportActivity.this, SportDetail2Activity.class);
							intent.putExtra("sport", sport);
							intent.putExtra("actId", sport.getActId());
							startActivity(intent);
						}
					});
					listView.setAdapter(mMySportAdapter);
					listV.setVisibility(View.VISIBLE);
					nothingView.setVisibility(View.GONE);
				}
				break;
			case 302:
				CustomToast.getInstance(MySportActivity.this).showToast(
						"取消活动成功");
				getData();

				break;
			case 303:
				CustomToast.getInstance(MySportActivity.this).showToast(
						"成功退出活动");
				getData();
				break;
			case 304:
				CustomToast.getInstance(MySportActivity.this).showToast(
						"已取消关注");
				getData();
				break;
			}
		} else {
			switch (requestType) {
			// On failure, obj2 is shown as the toast text; other failed request types, including
			// 301, show nothing here.
			case 206:
				CustomToast.getInstance(MySportActivity.this).showToast(
						(String) obj2);
				break;
			case 302:
				CustomToast.getInstance(MySportActivity.this).showToast(
						(String) obj2);
				break;
			case 303:
				CustomToast.getInstance(MySportActivity.this).showToast(
						(String) obj2);
				break;
			case 304:
				CustomToast.getInstance(MySportActivity.this).showToast(
						(String) obj2);
				break;
			}
		}
	}

	private void setListMeunItem(final List<Sport> list) {
		// Resets the list's touch position and touched view before new menus replace the previous
		// tab's menus.
		listView.mTouchPosition = -1;
		listView.mTouchView = null;
		SwipeMenuCreator creator = null;
		switch (currentTag) {
		case TAG_JOIN:
			creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// Each row's menu is cleared before items are added.
					menu.removeMenuItem();
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
							openItem.setBackground(R.color.mysport_3);
					// set item width
					openItem.setWidth(dp2px(70));
					// set item title
					openItem.setTitle("退出");
					// set item title fontsize
					openItem.setTitleSize(15);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);

				}
			};
			listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					// Index 0 is the only item on the joined tab, so any click opens the exit
					// dialog for that row.
					switch (index) {
					case 0:
						showCancelJoinActivity(list.get(position));
						break;
					}
					return false;
				}
			});

			Log.e("参加的", "currentTag:" + currentTag);
			break;
		case TAG_CREATE:
			creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					menu.removeMenuItem();
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
							openItem.setBackground(R.color.mysport_1);
					// set item width
					openItem.setWidth(dp2px(70));
					// set item title
					openItem.setTitle("编辑");
					// set item title fontsize
					openItem.setTitleSize(15);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);

					// create "member" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
							deleteItem.setBackground(R.color.mysport_2);
					// set item width
					deleteItem.setWidth(dp2px(70));
					// set item title
					deleteItem.setTitle("成员");
					// set item title fontsize
					deleteItem.setTitleSize(15);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);

					// create "cancel" item
					deleteItem = new SwipeMenuItem(getApplicationContext());
					// set item background
					deleteItem.setBackground(R.color.mysport_3);
					// set item width
					deleteItem.setWidth(dp2px(70));
					// set item title
					deleteItem.setTitle("取消");
					// set item title fontsize
					deleteItem.setTitleSize(15);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					Sport sport =list.get(position);
					// Indexes follow the order the creator added the items: 0 edit, 1 members, 2
					// cancel.
					switch (index) {
					case 0:
						// 编辑
						Intent intent = new Intent(MySportActivity.this,
								EditingSportActivity.class);
						intent.putExtra("sport", sport);
						startActivity(intent);
						break;
					case 1:
						// 成员
						Intent intent1 = new Intent(MySportActivity.this,
								MemberManagementActivity.class);
						intent1.putExtra("actId", sport.getActId());
						startActivity(intent1);
						break;
					case 2:
						// 取消
						showCancelActivityDialog(sport);
						break;

					}
					return false;
				}
			});

			Log.e("创建的", "currentTag:" + currentTag);
			break;
		}

		// set creator
		listView.setMenuCreator(creator);
	}

	private void setCurrentTag(int tag) {
		// Both tabs are reset to grey with their indicators hidden before the selected tab is
		// turned green and its indicator shown.
		text1.setTextColor(Color.parseColor("#4d4d4d"));
		text2.setTextColor(Color.parseColor("#4d4d4d"));
		image1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
		switch (tag) {
		case TAG_JOIN:
			text1.setTextColor(Color.parseColor("#67ae28"));
			image1.setVisibility(View.VISIBLE);
			break;
		case TAG_CREATE:
			text2.setTextColor(Color.parseColor("#67ae28"));
			image2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Tapping the tab that is already selected restyles it but does not refetch.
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
		// The tab value doubles as the relation type sent to the server: 1 for created and 2 for
		// joined.
		body.put("actRelType", currentTag + "");
		body.put("psize", "100");
		body.put("createDate", "");
		// MyActivityList.class is passed with request 301, and onPostHandle casts the 301 result
		// to that type.
		http.httpRequest(301, body, false,
				MyActivityList.class, true, false);
	}

	@Override
	protected void onResume() {
		// Reloads every time the screen returns to the foreground, for example after the create,
		// edit or member screens started from here close.
		getData();
		super.onResume();
	}

	/**
	 * Converts density-independent pixels to pixels for the current screen; for example, 70 dp at
	 * density 3.0 becomes 210 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
