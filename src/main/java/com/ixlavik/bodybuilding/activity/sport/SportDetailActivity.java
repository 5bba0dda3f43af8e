/*
 * Shows one sport activity and its creator, and lets the user follow, unfollow or join it.
 * onCreate reads the Sport and SportUserDes extras, binds them to the layout, then asks for the
 * activity plan. Each server reply comes back through onPostHandle, keyed by the request code that
 * was sent: 203 for the plan, 206 for join, 211 for follow, 212 for unfollow. Each handler updates
 * the views and the shared sud object. finish hands sud back to the caller, so the caller sees any
 * join or follow changes.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.sport.SportPlan;
import com.ixlavik.bodybuilding.model.sport.SportPlanEntity;
import com.ixlavik.bodybuilding.model.sport.SportUserDes;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.SportBottomCheckBox;
import com.ixlavik.bodybuilding.view.dialog.ConfirmOrCancelDialog;

import java.util.HashMap;

/**
 * 活动详情界面
 * 
 */
public class SportDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the confirmation screen; onActivityResult treats a return with this code,
	 * unless cancelled, as a completed join.
	 */
	public static final int JOIN = 1000;
	/**
	 * Follow button; its tag holds the follow state ("0" followed, "1" not), and onClick reads
	 * that tag to decide between following and unfollowing.
	 */
	TextView attationT;
	WebView planWeb;
	HttpManger http;
	TextView joinT;
	/**
	 * Read from the "sport" extra and used without a null check, so the launching intent must
	 * supply it.
	 */
	Sport sport;
	/**
	 * Creator and user status; may be null, and is changed in place by the follow and join replies
	 * before finish returns it.
	 */
	SportUserDes sud;
	RadioGroup groupRadio;
	TextView telT;

	/**
	 * The order of these steps matters: initData looks up telT and attationT is looked up next,
	 * and bindCreateUserInfo writes to both, so moving it earlier would hit null views.
	 */
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.sport_detail_activity);
		http = new HttpManger(this, bHandler, this);
		sport = (Sport) getIntent().getSerializableExtra("sport");
		sud = (SportUserDes) getIntent().getSerializableExtra("sud");
		initData(sport);
		attationT= (TextView) findViewById(R.id.attation);
		bindCreateUserInfo();
		getSportPlan(sport.getActId());
		bottomTabInit();
	}

	// 底部切换
	private void bottomTabInit() {
		// The check box and the radio group both start hidden; the check box listener only shows
		// or hides the group, and checked radio ids are passed to onBottomtabCheckResult.
		View v = findViewById(R.id.bottom_tab);
		groupRadio = (RadioGroup) v.findViewById(R.id.radio_group);
		SportBottomCheckBox check = (SportBottomCheckBox) v
				.findViewById(R.id.choose);
		check.setVisibility(View.GONE);
		check.setOnCheckChangeListener(new SportBottomCheckBox.OnCheckChangeListener() {
			@Override
			public void onChange(View v, boolean checked) {
				if (checked) {
					groupRadio.setVisibility(View.GONE);
				} else {
					groupRadio.setVisibility(View.VISIBLE);
				}
			}
		});
		groupRadio.setVisibility(View.GONE);
		// 底部切换按钮监听
		groupRadio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int id) {
						onBottomtabCheckResult(id);
					}
				});
		setTab(groupRadio);
	}

	private void initData(Sport sport) {
		telT=(TextView) findViewById(R.id.tel);
		ViewUtil.bindView(findViewById(R.id.pic), sport.getActBigPicPath());
		ViewUtil.bindView(findViewById(R.id.sportIcon),
				sport.getActSmallPicPath());
		ViewUtil.bindView(findViewById(R.id.top_title), sport.getActName());
		ViewUtil.bindView(findViewById(R.id.sportname), sport.getActName());
		ImageView isOfficialI = (ImageView) findViewById(R.id.isOfficial);
		// An isOfficial value of "0" shows the official badge; any other value hides it.
		isOfficialI.setVisibility(sport.getIsOfficial().equals("0") ? View.VISIBLE
				: View.GONE);

		// Integer.parseInt throws on a non-numeric status; only 0, 1 and 2 restyle the state
		// labels.
		int status = Integer.parseInt(sport.getStatus());
		sportTypeButtonManager(status);

		ViewUtil.bindView(findViewById(R.id.sportLocation),
				sport.getActAddress());
		ViewUtil.bindView(
				findViewById(R.id.sportTime),
				MyValueFix.getSportDetailTime(sport.getStartDate(),
						sport.getEndDate()));
		ViewUtil.bindView(findViewById(R.id.sportPrice), sport.getPerCost());
		planWeb = (WebView) findViewById(R.id.sport_plan);
		planWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		WebSettings planWebSetting = planWeb.getSettings();
		planWebSetting.setCacheMode(1);
		planWebSetting.setJavaScriptEnabled(true);
		planWeb.setBackgroundColor(0);
		planWeb.getSettings().setDefaultTextEncodingName("utf-8");
	}

	// 绑定活动创建人信息
	private void bindCreateUserInfo() {
		// When sud is null nothing is bound, joinT stays null and neither button gets a click
		// listener.
		if(sud!=null){
		ViewUtil.bindView(telT, sud.getMobile());
		ViewUtil.bindHead(findViewById(R.id.head), sud.getUserSmallPicPath(),
				sud.getSex());
		ViewUtil.bindView(findViewById(R.id.sporter_name), sud.getNickName());
		ViewUtil.bindView(findViewById(R.id.tel), sud.getMobile());

		TextView sexT = (TextView) findViewById(R.id.sex);
		if (sud.getSex().equals("1")) {
			sexT.setBackgroundResource(R.drawable.coach_boy_bg);
		} else {
			sexT.setBackgroundResource(R.drawable.coach_girl_bg);
		}
		sexT.setText(sud.getAge());
		// A blank count is stored as "0", so the label reads a number and the later
		// Integer.parseInt in onPostHandle works; for example, "  " becomes "0" and shows 1 after
		// a follow.
		if(sud.getAttentionNum().trim().length()==0){
			sud.setAttentionNum("0");
		}
		attationT.setText(sud.getAttentionNum()
				+ "\u4eba\u5173\u6ce8");
		joinT = (TextView) findViewById(R.id.join);
		Drawable img ;
		Drawable img1;
		// An isJoin value of "0" means joined: the phone number is shown and the button gets the
		// text that onClick later compares against.
		if (sud.getIsJoin().equals("0")) {
			// 已经加入
			telT.setVisibility(View.VISIBLE);
			joinT.setText("\u8fdb\u5165\u7fa4\u804a");
			 img = getResources().getDrawable(R.drawable.sport_detail_chat);
			joinT.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
		} else {
			// 没有加入
			telT.setVisibility(View.GONE);
			joinT.setText("\u52a0\u5165\u6d3b\u52a8");
			 img1 = getResources().getDrawable(R.drawable.sport_detail_join);
			joinT.setCompoundDrawablesWithIntrinsicBounds(null, img1, null, null);
		}
		// This sets up the tag convention: isAttention "0" gives tag "0" and the filled icon,
		// which the follow and unfollow replies keep in sync.
		if(sud.getIsAttention().equals("0")){
			 img = getResources().getDrawable(R.drawable.sport_detail_attation_f);
			attationT.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
			attationT.setTag("0");
		}else{
			 img1 = getResources().getDrawable(R.drawable.sport_detail_attation);
			attationT.setCompoundDrawablesWithIntrinsicBounds(null, img1, null, null);
			attationT.setTag("1");
		}
		attationT.setOnClickListener(this);
		joinT.setOnClickListener(this);
		}
	}

	// 获取方案
	private void getSportPlan(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("actId", id);
		// The reply to request 203 is parsed as SportPlanEntity and comes back in onPostHandle.
		http.httpRequest(203, map, false, SportPlanEntity.class, true, false);
	}

	private void bindPlanView(SportPlan plan) {
		// A null plan leaves the description and web view untouched.
		if (plan != null) {
			System.out.println("plan.getPlanContent()"+plan.getPlanContent());
			ViewUtil.bindView(findViewById(R.id.sport_info),
					plan.getActDescription());
			planWeb.loadDataWithBaseURL(null, plan.getPlanContent(), "text/html", 
					   "utf-8", null);
		}
	}

	// 加入活动
	private void joinSport(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("actId", id);
		map.put("actGroupId", sport.getActGroupId());
		// No response class is passed, so the 206 handler relies only on isOk.
		http.httpRequest(206, map, false, null, true, false);
	}

	// 关注活动
	private void attSport(Sport s) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("attType", "1");
		map.put("fkId", s.getActId());
		// The followed user id is sent empty, since this follow targets an activity through fkId.
		map.put("byattUserid","");
		http.httpRequest(211, map, false, null, true, false);
	}

	// 取消关注活动
	private void cancleattSport(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("attType", "1");
		map.put("fkId", id);
		http.httpRequest(212, map, false, null, true, false);
	}

	public void sportTypeButtonManager(int type) {
		TextView leftT = (TextView) findViewById(R.id.sport_state_1);
		// The left label always shows the sport type; the switch below only sets its colors.
		ViewUtil.bindView(findViewById(R.id.sport_state_1),
				sport.getSportType());
		TextView rightT = (TextView) findViewById(R.id.sport_state_2);
		// Status 0, 1 and 2 each set their own backgrounds and right-hand text; other values keep
		// the layout defaults.
		switch (type) {
		case 0:
			leftT.setBackgroundResource(R.drawable.green_left);
			rightT.setBackgroundResource(R.drawable.green_right);
			leftT.setTextColor(getResources().getColor(
					R.color.sport_index_green));
			rightT.setText("\u62db\u52df\u4e2d");
			break;
		case 1:
			leftT.setBackgroundResource(R.drawable.red_left);
			rightT.setBackgroundResource(R.drawable.red_right);
			leftT.setTextColor(getResources().getColor(R.color.sport_index_red));
			rightT.setText("\u8fdb\u884c\u4e2d");
			break;
		case 2:
			leftT.setBackgroundResource(R.drawable.grey_left);
			rightT.setBackgroundResource(R.drawable.green_right);
			leftT.setTextColor(getResources().getColor(R.color.text_grey));
			rightT.setText("\u5df2\u7ed3\u675f");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPostHandle(int requestType, Object response, boolean isOk,
			int nums, Object obj1, Object obj2) {
		super.onPostHandle(requestType, response, isOk, nums, obj1, obj2);
		// Failed replies get no handling here beyond the base class call.
		if (isOk) {
			switch (requestType) {
			case 203:
				SportPlanEntity spe = (SportPlanEntity) response;
				bindPlanView(spe.getActivityInfo());
				break;
			case 206:
				new ConfirmOrCancelDialog(
						SportDetailActivity.this,
						getResources().getString(R.string.sport_nyjcgjrql), null, null);
				// This gives the same joined look as bindCreateUserInfo and onActivityResult, so
				// the three must stay in step; onClick detects the joined state from this text.
				telT.setVisibility(View.VISIBLE);
				joinT.setText("\u8fdb\u5165\u7fa4\u804a");
				Drawable img = getResources().getDrawable(R.drawable.sport_detail_chat);
				joinT.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
				sud.setIsJoin("0");
				break;
			case 211:
			{
				//关注活动成功
				Toast.makeText(getApplicationContext(), "关注活动成功!", Toast.LENGTH_SHORT).show();
				Drawable  d = getResources().getDrawable(R.drawable.sport_detail_attation_f);
				attationT.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				attationT.setTag("0");
				// The cached count goes up by one, for example "4" becomes "5"; the tag becomes
				// "0" so the next click unfollows.
				int num= Integer.parseInt(sud.getAttentionNum());
				sud.setAttentionNum((num+1)+"");
				sud.setIsAttention("0");
				attationT.setText(sud.getAttentionNum()
					+ "\u4eba\u5173\u6ce8");
			}	
				break;
			case 212:
			{
				//取消关注活动成功
				Toast.makeText(getApplicationContext(), "取消关注成功!", Toast.LENGTH_SHORT).show();
				Drawable  d = getResources().getDrawable(R.drawable.sport_detail_attation);
				attationT.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				attationT.setTag("1");
				// This mirrors the follow reply: "5" becomes "4" and the tag goes back to "1".
				int num= Integer.parseInt(sud.getAttentionNum());
				sud.setAttentionNum((num-1)+"");
				sud.setIsAttention("1");
				attationT.setText(sud.getAttentionNum()
					+ "\u4eba\u5173\u6ce8");
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The joined look is applied when the confirmation under JOIN ends with a result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case JOIN:
			// Any result other than RESULT_CANCELED, including a custom code, counts as a
			// completed join.
			if (resultCode == RESULT_CANCELED) {
				break;
			}
			telT.setVisibility(View.VISIBLE);
			joinT.setText("\u8fdb\u5165\u7fa4\u804a");
			Drawable img = getResources().getDrawable(R.drawable.sport_detail_chat);
			joinT.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
			sud.setIsJoin("0");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attation: {
			// A tag of "0" means the user currently follows, so the click unfollows; otherwise it
			// follows.
			if (attationT.getTag().equals("0")) {
				// 取消关注
				cancleattSport(sport.getActId());
			} else {
				// 关注活动
				attSport(sport);
			}
		}
			break;

		case R.id.join:
			// The joined state is read from the button text, so this literal must match the one
			// set at join time.
			if(joinT.getText().toString().equals("\u8fdb\u5165\u7fa4\u804a")){
				//已加入
				CustomToast.getInstance(this).showToast(" \u5f88\u5feb\u5f00\u901a\u54e6,\u656c\u8bf7\u671f\u5f85~ ");
			}else{
				//未加入
				if (sport.getIsToll().equals("0")) {
					joinSport(sport.getActId());
				} else {
					// 先进入确认界面
					Intent intent = new Intent(this,
							SportJoinConfirmationActivity.class);
					// This extra key is "Sport", capitalized, unlike the "sport" key this activity
					// reads.
					intent.putExtra("Sport", sport);
					intent.putExtra("createUserName", sud.getNickName());
					intent.putExtra("type", 1);
					startActivityForResult(intent, JOIN);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// The updated sud is put on the launching intent and returned as RESULT_OK every time the
		// activity finishes, including by the back key.
		Intent it=getIntent();
		it.putExtra("sud", sud);
		setResult(RESULT_OK,it);
		super.finish();
	}
}
