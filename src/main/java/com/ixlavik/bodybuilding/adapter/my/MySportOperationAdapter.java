/*
 * Builds the action buttons shown for one sport and runs the action behind each button. The
 * constructor fixes the sport, its status and the user's relation to it, then init() builds the
 * button list once from them. getView draws each button and routes a tap by the button's drawable
 * id to a dialog, a screen launch or a request sent through the shared HttpManger with a numeric
 * request code (302, 303, 304 or 206). The two exit-reason fields hold state between the exit
 * dialog's listeners and its OK handler.
 */
package com.ixlavik.bodybuilding.adapter.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.my.MySportActivity;
import com.ixlavik.bodybuilding.activity.my.MySportActivity2;
import com.ixlavik.bodybuilding.activity.sport.EditingSportActivity;
import com.ixlavik.bodybuilding.activity.sport.MemberManagementActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.my.MyActivityOpButton;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的比赛
 */
public class MySportOperationAdapter extends BaseAdapter {
	Activity mcontext;
	LayoutInflater mLayoutInflater;
	private Sport myActivity;
	private List<MyActivityOpButton> buttons;
	/**
	 * Copied from the sport once in the constructor, so a later status change on the sport object
	 * does not change the buttons or the edit check.
	 */
	private String statu;
	HttpManger http;
	/**
	 * Status codes compared with statu; STATU_YIJIESHU disables editing and member management in
	 * init() and makes the edit tap do nothing.
	 */
	private static final String STATU_ZHAOMUZHONG = "0";
	private static final String STATU_JINXINGXHONG = "1";
	private static final String STATU_YIJIESHU = "2";
	private static final String STATU_YIQUXIAO = "3";

	/** 1:运动组织者, 2:普通参加者, 3:关注者 **/
	private int actRelType;

	/**
	 * statu and actRelType must be assigned before init() runs, because init() reads both to
	 * choose the buttons.
	 */
	public MySportOperationAdapter(Activity context, Sport myActivity,
			int actRelType, HttpManger http) {
		this.http = http;
		this.mcontext = context;
		this.myActivity = myActivity;
		statu = myActivity.getStatus();
		this.actRelType = actRelType;
		init();
		this.mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return buttons.size();
	}

	@Override
	public Object getItem(int arg0) {
		return buttons.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so the click listener below acts on this row's button even when the
		// row view is recycled for another position.
		final MyActivityOpButton button = buttons.get(position);

		ViewHolder hold;
		// Inflates and caches child views only for a new row; a recycled row reuses the ViewHolder
		// stored in its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.my_sport_operation_item, parent, false);
			hold = new ViewHolder();
			hold.image = (ImageView) convertView.findViewById(R.id.image);
			hold.label = (TextView) convertView.findViewById(R.id.label);

			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		hold.image.setImageResource(buttons.get(position).getImageResourceId());
		hold.label.setText(buttons.get(position).getLabel());

		// The listener is replaced on every bind, because a recycled view may have held a
		// different button before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Buttons are identified by drawable id, so two buttons sharing an image would run
				// the same action.
				switch (button.getImageResourceId()) {
				case R.drawable.my_sport_qxgz:
					cancelAttention();
					break;
				case R.drawable.my_sport_wycj:
					wycj();
					break;
				case R.drawable.my_sport_tchd:
					showCancelJoinActivity();
					break;
				case R.drawable.my_sport_jrql:
					CustomToast.getInstance(mcontext).showToast(" 该活动聊天群组暂未开通  ");
					break;
				case R.drawable.my_sport_cygl:
					// 成员管理
					Intent intent = new Intent(mcontext,
							MemberManagementActivity.class);
					intent.putExtra("actId", myActivity.getActId());
					mcontext.startActivity(intent);
					break;
				case R.drawable.my_sport_bjhd:
					// 编辑活动
					if (statu.equals(STATU_YIJIESHU)) {
						break;
					}
					intent = new Intent(mcontext, EditingSportActivity.class);
					intent.putExtra("sport", myActivity);
					mcontext.startActivity(intent);

					break;
				case R.drawable.my_sport_qxhd:
					// Mirrors init(): when the activity number, trimmed and parsed, is above zero,
					// the cancel button was added as false and the tap is ignored.
					if (Integer.valueOf(myActivity.getActivityNum().trim()) > 0) {
						break;
					}
					showCancelActivityDialog();
					break;
				}
			}

		});
		return convertView;
	}

	/**
	 * Produces an empty list for any actRelType other than 1, 2 or 3, making getCount() return 0.
	 */
	private void init() {
		buttons = new ArrayList<MyActivityOpButton>();
		// 1:运动组织者, 2:普通参加者, 3:关注者
		if (actRelType == 2) {
			buttons.add(new MyActivityOpButton(R.drawable.my_sport_tchd,
					"退出活动", true));
			buttons.add(new MyActivityOpButton(R.drawable.my_sport_jrql,
					"进入群聊", true));
		} else if (actRelType == 1) {
			if (statu.equals(STATU_YIJIESHU)) {
				// 已结束状态 除了取消关注、我要参加，其他按钮全暗
				buttons.add(new MyActivityOpButton(R.drawable.my_sport_bjhd,
						"编辑活动", false));
				buttons.add(new MyActivityOpButton(R.drawable.my_sport_cygl,
						"成员管理", false));
			} else {
				buttons.add(new MyActivityOpButton(R.drawable.my_sport_bjhd,
						"编辑活动", true));
				buttons.add(new MyActivityOpButton(R.drawable.my_sport_cygl,
						"成员管理", true));
			}
			// For example an activity number of "3" gives a false cancel button, while "0" gives a
			// true one.
			if (Integer.valueOf(myActivity.getActivityNum().trim()) > 0) {
				buttons.add(new MyActivityOpButton(R.drawable.my_sport_qxhd,
						"取消活动", false));
			} else {
				buttons.add(new MyActivityOpButton(R.drawable.my_sport_qxhd,
						"取消活动", true));
			}
			// 活动结束满7天后，群聊按钮置灰
			try {
				String sDt = myActivity.getEndDate();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date dt2 = sdf.parse(sDt);
				long firstTime = dt2.getTime();

				long secondTime = System.currentTimeMillis();
				// Whole days by integer division: an end 6 days 23 hours ago gives 6 and a true
				// button, 7 days gives 7 and a false one; an end date in the future gives a
				// negative count and a true button.
				if ((secondTime - firstTime) / (1000 * 60 * 60 * 24) >= 7) {
					buttons.add(new MyActivityOpButton(R.drawable.my_sport_jrql,
							"进去群聊", false));
				} else {
					buttons.add(new MyActivityOpButton(R.drawable.my_sport_jrql,
							"进去群聊", true));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (actRelType == 3) {
			buttons.add(new MyActivityOpButton(R.drawable.my_sport_qxgz,
					"取消关注", true));
			buttons.add(new MyActivityOpButton(R.drawable.my_sport_wycj,
					"我要参加", true));
		}

	}

	private void showCancelActivityDialog() {
		// The dialog is shown before its window is sized and given content, so getWindow() and the
		// layout params are read from a shown dialog.
		final AlertDialog dlg = new AlertDialog.Builder(mcontext).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容,布局文件
		WindowManager windowManager = mcontext.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();

		// Width is the display width in pixels minus 40.
		lp.width = display.getWidth() - 40; // 设置宽度
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_cancel_activity);
		View ok = window.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("actId", myActivity.getActId());
				// Request 302 sends only the activity id; the dialog closes right after the call
				// without waiting for a result.
				http.httpRequest(302, map, false, null, true, false);
				dlg.cancel();
			}
		});
		View cancel = window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}

	/**
	 * These are adapter fields, not locals. otherReasonValue is cleared each time the exit dialog
	 * opens.
	 */
	String exitReason = "";
	String otherReasonValue = "";

	/**
	 * 退出活动,显示对话框
	 * 
	 */
	private void showCancelJoinActivity() {
		// Reset so a reason picked the last time the dialog was open is not sent again.
		otherReasonValue = "";
		final AlertDialog dlg = new AlertDialog.Builder(mcontext).create();
		dlg.setView(mcontext.getLayoutInflater().inflate(
				R.layout.dialog_exit_activity, null, false));
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容,布局文件
		WindowManager windowManager = mcontext.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth() - 40; // 设置宽度
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_exit_activity);
		final RadioButton radio1 = (RadioButton) window
				.findViewById(R.id.radio1);
		final RadioButton radio2 = (RadioButton) window
				.findViewById(R.id.radio2);
		final RadioButton radio3 = (RadioButton) window
				.findViewById(R.id.radio3);
		final EditText otherReason = (EditText) window
				.findViewById(R.id.otherReasonValue);
		// Tapping the text box unchecks all three radios, but otherReasonValue keeps any reason
		// already picked until OK replaces it with typed text.
		otherReason.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
			}
		});

		RadioGroup radioGroup = (RadioGroup) window
				.findViewById(R.id.radioGroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Picking a radio clears typed text, so one reason source is active at a
						// time.
						otherReason.setText("");

						switch (checkedId) {
						case R.id.radio1:
							otherReasonValue = mcontext.getResources()
									.getString(R.string.exitReason1);
							break;
						case R.id.radio2:
							otherReasonValue = mcontext.getResources()
									.getString(R.string.exitReason2);
							break;
						case R.id.radio3:
							otherReasonValue = mcontext.getResources()
									.getString(R.string.exitReason3);
							break;
						}
					}
				});

		View ok = window.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 其他原因
				String typedReason = otherReason.getText().toString().trim();
				// Typed text, trimmed, wins over a picked radio reason; blank or space-only text
				// leaves the radio reason in place.
				if (!"".equals(typedReason)) {
					// Typed text, when present, takes the place of a radio reason.
					otherReasonValue = typedReason;
				}

				// 退出原因和其他原因都为空
				if ("".equals(otherReasonValue) && "".equals(exitReason)) {
					CustomToast.getInstance(mcontext).showToast("请选择或填写退出原因");
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("actId", myActivity.getActId());
					map.put("signUserid", BodyBuildingUtil.mLoginEntity
							.getUserId());
					map.put("exitReason", exitReason);
					map.put("otherReasonValue", otherReasonValue);
					map.put("actGroupId", myActivity.getActGroupId());
					// Request 303 carries the activity, the logged-in user id, both reason fields
					// and the activity group id.
					http.httpRequest(303, map, false, null, true, false);
					dlg.cancel();
				}

			}
		});
		View cancel = window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});

	}

	private void cancelAttention() {
		Map<String, String> map = new HashMap<String, String>();
		// Request 304 sends attType "1" with the activity id as fkId and an empty byattUserid.
		map.put("attType", "1");
		map.put("fkId", myActivity.getActId());
		map.put("byattUserid", "");
		http.httpRequest(304, map, false, null, true, false);
	}

	private void wycj() {
		// Stores this sport in the static currentSport of both activity classes before request 206
		// is sent with the activity, user and group ids.
		MySportActivity.currentSport = MySportActivity2.currentSport = myActivity;

		Map<String, String> map = new HashMap<String, String>();
		map.put("actId", myActivity.getActId());
		map.put("signUserid", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("actGroupId", myActivity.getActGroupId());
		http.httpRequest(206, map, false, null, true, false);
	}

	/**
	 * Holds the row's image and label so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		TextView label;
	}
}
