/*
 * Shows the user's step and calorie history as a line chart and a bar chart for a day, week, month
 * or year range, with tab highlighting in blue or red by the profile's sex. With no network,
 * onCreate builds today's data from local step and GPS records on a background task. Otherwise
 * loadData sends request 5304 and the reply comes back through onPostHandle. Either path posts
 * message 1 (draw) or 9 (no data) to mHandler, and case 1 fills the totals and calls initData to
 * rebuild both charts. timeType holds the selected tab, mRequestTimeType allows one request at a
 * time, and four fields cache each range's non-empty result.
 */
package com.mimetra.rtring_c.logic.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eva.epc.common.util.CommonUtils;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.NetworkUtils;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.meetwalk.db.DBManager;
import com.obdeno.meetwalk.db.GPSRunDao;
import com.obdeno.meetwalk.db.GpsData;
import com.obdeno.meetwalk.db.PhoneData;
import com.obdeno.meetwalk.db.StepsBean;
import com.obdeno.meetwalk.util.MethodUtil;
import com.mimetra.rtring_c.logic.model.StepHistoryPhoneBean;
import com.mimetra.rtring_c.logic.model.StepHistoryPhoneListBean;
import com.mimetra.rtring_c.widget.HomeColumnar;
import com.mimetra.rtring_c.widget.HomeDiagram;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The date formats in this class use the device's default locale, which is the lint warning being
 * suppressed.
 */
@SuppressLint("SimpleDateFormat")
public class HistoryActivity extends BaseActivity {

	TextView mLineDay;
	TextView mLineWeek;
	TextView mLineMonth;
	TextView mLineYear; // 上面计步日柱状年月日
	TextView mLineBottomDay; // 上面计步日柱状下面月日线
	TextView mLineBottomWeek;
	TextView mLineBottomMonth;
	TextView mLineBottomYear;
	RelativeLayout layoutIconOne;
	RelativeLayout layoutIconThree;
	RelativeLayout layoutIconTwo;
	private RelativeLayout tv_nowwristband;
	private TextView tv_1th, tv_2th, tv_3th, tv_4th, tv_5th, tv_6th; // 计步日柱状图右边计步数
	TextView mLineTextYear; // 计步日柱状上面数字
	TextView mLineTexttag; // 计步日柱状颜色标识
	TextView mStepTextnum; // 计步日柱状步数数字
	TextView mKmTextnum; // 计步日柱状步行数数字
	TextView mKmTextkmh; // 计步日柱状跑步数数字

	TextView mCalTextYear; // 卡路里月线见面上面数字
	TextView mcalLineTexttag; // 卡路里月线里面颜色标识
	TextView mcalnum; // 卡路里月线里面步数数字
	TextView mcalKmTextnum;// 卡路里月线里面步行数数字
	TextView mcalKmTextkmh;// 卡路里月线里面跑步数数字

	private TextView tv_colum_1th, tv_colum_2th, tv_colum_3th, tv_colum_4th, tv_colum_5th, tv_colum_6th; // 卡路里月线图右边计步数
	private ImageView im_wristband;
	View pesion_line; // 深睡白色线
	View pesion_line1; // 浅睡白色线
	TextView msleepTexttag; // 睡眠饼图颜色上面标识
	TextView msleepdarkline; // 深睡黄色线
	TextView msleepdarkCh; // 深睡下面字体
	TextView msleepdarknum; // 深睡下面数字
	TextView msleeplightline; // 浅睡黄色线
	TextView msleeplightCh; // 浅睡下面字体
	TextView msleeplightnum; // 浅睡下面数字
	TextView msleepTextNum; // 睡眠饼图颜色里面数字
	LinearLayout rl_deepsleep_time;
	LinearLayout rl_sleep_time;
	TextView tv_sleep_hours;
	TextView tv_deepsleep_hours;
	TextView tv_sleep_date;//显示日期
	TextView tv_deep_pesion;//显示深睡百分比
	TextView tv_pesion;//显示浅睡百分比
	private String sportType = "1";
	/**
	 * Selected range: "1" day, "2" week, "3" month, "4" year. loadData, onPostHandle and the
	 * charts built in initData all read it, so a tab click must set it before loading.
	 */
	private String timeType = "1";
	TextView mPieTextYear;
	private MyBorderReceiver receiver;// 手环连接状态更新广播接收器
	private HttpManger http ;
	private String mRequestTimeType; // timeType of the 5304 request in flight, null when none

	/**
	 * The list drawn last by mHandler case 1, kept so onRestart can redraw the charts without a
	 * new load.
	 */
	private List<StepHistoryPhoneBean> lists;

	/**
	 * Listens for the broadcast registered in onCreate and hides the no-device banner whenever it
	 * arrives, whatever the intent carries.
	 */
	class MyBorderReceiver extends BroadcastReceiver {

		@Override
		@SuppressLint("DefaultLocale")
		public void onReceive(Context context, Intent intent) {
			// 更新未连接状态
			tv_nowwristband.setVisibility(View.GONE);

		}
	}

	/**
	 * Step length in centimetres, set in init from height. The distance formulas divide by 100 and
	 * then by 1000 to turn steps into kilometres.
	 */
	float mStepLength;
	/**
	 * Defaults for height and weight, used when the login profile has no value for them.
	 */
	float height = 170;
	float weight = 65;
	DecimalFormat df = new DecimalFormat("0.0");

	private final int ONEMINMILLS = 1000 * 6;
	private final int FIVE_MINS_MILL = 1000 * 60 * 5;
	float cal;
	float mileage;
	private List<GpsData> gpsDatas;
	private List<PhoneData> mPhoneDataList;
	/**
	 * Produces the ten-character yyyy-MM-dd prefix that AnsyAllSportData5Min joins to " 00:00:00"
	 * to build today's query start.
	 */
	public static final SimpleDateFormat DATE_PATTERN_sdfYYMMDD = new SimpleDateFormat(
			"yyyy-MM-dd");
	DBManager mDBManager;
	List<StepsBean> mListSteps;
	/**
	 * Filled by AnsyAllSportData5Min on the background thread and read in onPostExecute on the UI
	 * thread once doInBackground has returned.
	 */
	private List<StepHistoryPhoneBean> sport5mins;

	/**
	 * http must exist before any loadData call, and init must find the views before initViewColor
	 * and switchColor colour them. The day tab is highlighted first because timeType starts at
	 * "1".
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.step_history);
		http = new HttpManger(this,bHandler,this);
		init();
		initViewColor();
		switchColor(checkSex() ? "1" : "2", 1);
		// Offline path: today's five-minute buckets come only from the local databases, so only
		// the day range can be shown without a connection.
		if(!NetworkUtils.checkNetwork(HistoryActivity.this)){
			//通过服务返回对象，不需要网络
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					AnsyAllSportData5Min();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

					// Totals are summed before the trimming below, so entries removed there still
					// count in the walk and run totals.
					int steps = 0;
					int runStep = 0;
					for (StepHistoryPhoneBean sport5min : sport5mins) {
						steps += Integer.parseInt(sport5min.getWalk_steps());
						runStep += Integer.parseInt(sport5min.getRun_steps());
					}
					// Once there are more than 36 buckets, leading quiet buckets are dropped. i
					// never moves off 0 because the body adds one and the update subtracts one, so
					// the loop keeps removing the first entry while both its walk and run steps
					// are under 40. It stops at the first busier entry or when the list is empty.
					if(sport5mins.size()>36){
						for (int i = 0; sport5mins.size()>0&& Integer.parseInt(sport5mins.get(i)
								.getWalk_steps()) < 40 && Integer.parseInt(sport5mins.get(i)
								.getRun_steps()) < 40; i--) {
							sport5mins.remove(i);
							i++;
						}
					}
					StepHistoryPhoneListBean mListBean = new StepHistoryPhoneListBean();
					mListBean.setWalk_steps(steps + "");
					// Calories are weight × 1.25 × km, where km = steps × mStepLength / 100 /
					// 1000. Example: height 170 gives a step of about 70.37 cm, so 10000 steps is
					// about 7.04 km, and at 65 kg that is about 572 kcal.
					mListBean.setWalk_kcal((float) (weight*1.25*Float.parseFloat(steps*mStepLength/100/1000+""))+"");
					mListBean.setRun_steps(runStep + "");
					mListBean.setRun_kcal((float) (weight*1.25*Float.parseFloat(runStep*mStepLength/100/1000+""))+"");
					mListBean.setList(sport5mins);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd");
					// The header date is always today in yyyy/MM/dd form, because this path covers
					// only today.
					mListBean.setShowDate(df1.format(new Date()));
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					// An empty list (possibly emptied by the trimming) goes to message 9. Only a
					// non-empty result is cached, so every cached bean later sent as message 1 has
					// at least one entry.
					if (mListBean.getList() == null
							|| mListBean.getList().size() <= 0) {
						msg.obj = mListBean;
						msg.what = 9;
						mHandler.sendMessage(msg);
					} else {

						msg.obj = mListBean;
						msg.what = 1;
						mHandler.sendMessage(msg);
						mDayListBean = mListBean;

					}
				}
			}.execute();
		}else{
			// Each of the four range values issues the same request. Any other timeType loads
			// nothing.
			if("1".equals(timeType)){
				loadData();
			}else if("2".equals(timeType)){
				loadData();
			}else if("3".equals(timeType)){
				loadData();
			}else if("4".equals(timeType)){
				loadData();
			}

		}

		// Registered here and unregistered in onDestroy, so the two must stay paired.
		receiver = new HistoryActivity.MyBorderReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.updatewristband");
		registerReceiver(receiver, filter);

	}

	/**
	 * Binds views, decides the device banner and arrow state, attaches tab listeners, and derives
	 * step length and weight from the login profile.
	 */
	private void init() {
		mLineDay = (TextView) findViewById(R.id.step_history_line_day);
		mLineWeek = (TextView) findViewById(R.id.step_history_line_week);
		mLineMonth = (TextView) findViewById(R.id.step_history_line_month);
		mLineYear = (TextView) findViewById(R.id.step_history_line_year);
		mLineBottomDay = (TextView) findViewById(R.id.step_history_line_bottom_day);
		mLineBottomWeek = (TextView) findViewById(R.id.step_history_line_bottom_week);
		mLineBottomMonth = (TextView) findViewById(R.id.step_history_line_bottom_month);
		mLineBottomYear = (TextView) findViewById(R.id.step_history_line_bottom_year);
		layoutIconOne = (RelativeLayout) findViewById(R.id.linear);

		layoutIconThree = (RelativeLayout) findViewById(R.id.rl_sleep_circle);

		layoutIconTwo = (RelativeLayout) findViewById(R.id.linecolumnar);

		tv_1th = (TextView) findViewById(R.id.tv_1th);
		tv_2th = (TextView) findViewById(R.id.tv_2th);
		tv_3th = (TextView) findViewById(R.id.tv_3th);
		tv_4th = (TextView) findViewById(R.id.tv_4th);
		tv_5th = (TextView) findViewById(R.id.tv_5th);
		tv_6th = (TextView) findViewById(R.id.tv_6th);

		mLineTextYear = (TextView) findViewById(R.id.top_line_tag_right);
		mLineTexttag = (TextView) findViewById(R.id.top_line_tag_one);
		mStepTextnum = (TextView) findViewById(R.id.chart_line_steps);
		mKmTextnum = (TextView) findViewById(R.id.chart_line_km);
		mKmTextkmh = (TextView) findViewById(R.id.chart_line_run);

		mCalTextYear = (TextView) findViewById(R.id.top_bar_tag_right);
		mcalLineTexttag = (TextView) findViewById(R.id.top_bar_tag_one);
		mcalnum = (TextView) findViewById(R.id.chart_bar_steps);
		mcalKmTextnum = (TextView) findViewById(R.id.chart_bar_km);
		mcalKmTextkmh = (TextView) findViewById(R.id.chart_bar_run);

		msleepTexttag = (TextView) findViewById(R.id.top_pie_tag_one);
		msleepTextNum = (TextView) findViewById(R.id.tv_sleeptime);
		rl_sleep_time = (LinearLayout) findViewById(R.id.rl_sleep_time);
		rl_deepsleep_time = (LinearLayout) findViewById(R.id.rl_deepsleep_time);
		tv_sleep_hours = (TextView) findViewById(R.id.tv_sleep_hours);
		tv_deepsleep_hours = (TextView) findViewById(R.id.tv_deepsleep_hours);

		//上一条数据和下一条数据
		im_next = (ImageView)findViewById(R.id.im_next);
		im_pre = (ImageView)findViewById(R.id.im_pre);
		// MyClick has no case for these two ids, so their clicks fall through to its default
		// branch.
		im_next.setOnClickListener(new HistoryActivity.MyClick());
		im_pre.setOnClickListener(new HistoryActivity.MyClick());

		mPieTextYear = (TextView) findViewById(R.id.top_pie_tag_right);
		tv_deep_pesion = (TextView)findViewById(R.id.tv_deep_pesion);
		tv_pesion = (TextView) findViewById(R.id.tv_pesion);
		tv_sleep_date = (TextView)findViewById(R.id.tv_sleep_date);
		pesion_line =  findViewById(R.id.pesion_line);
		pesion_line1 = findViewById(R.id.pesion_line1);
		tv_deep_pesion.setVisibility(View.INVISIBLE);
		tv_pesion.setVisibility(View.INVISIBLE);
		pesion_line.setVisibility(View.INVISIBLE);
		pesion_line1.setVisibility(View.INVISIBLE);
		// The banner is hidden when a last-synced device id is stored. Otherwise it is shown with
		// a tappable icon, which uses the women's drawable when checkSex is false.
		tv_nowwristband = (RelativeLayout)findViewById(R.id.tv_nowwristband);

		/*******************************************************************************
		 * 这里判断是否上次绑定过手环，根据绑定手环id是否为空来判断
		 *******************************************************************************/
		if (CommonUtils.isStringEmpty(BodyBuildingApplication.getInstance(
				this).getLocalUserInfoProvider().getLast_sync_device_id()) == false) {
			tv_nowwristband.setVisibility(View.GONE);
		} else {
			tv_nowwristband.setVisibility(View.VISIBLE);
			im_wristband = (ImageView) findViewById(R.id.im_wristband);
			if (!checkSex()) {
				im_wristband
						.setBackgroundResource(R.drawable.main_fragment_ble_state_icon_connectedfen_woman);
			}
			im_wristband.setOnClickListener(new HistoryActivity.MyClick());

			// setOnClickListener above made the arrows clickable, so this call has to come after
			// it to take effect when no device has been synced.
			im_next.setClickable(false);
			im_pre.setClickable(false);
		}

		mLineDay.setOnClickListener(new HistoryActivity.MyClick());
		mLineWeek.setOnClickListener(new HistoryActivity.MyClick());
		mLineMonth.setOnClickListener(new HistoryActivity.MyClick());
		mLineYear.setOnClickListener(new HistoryActivity.MyClick());

		// Parsed as a float, so a non-numeric height or weight string throws NumberFormatException
		// here.
		if (MethodUtil.stringIsNotNull(BodyBuildingUtil.mLoginEntity.getHeight())) {
			height = Float.parseFloat(BodyBuildingUtil.mLoginEntity
					.getHeight());
		}
		// Example: a 170 cm height gives (170 − 132) / 0.54 ≈ 70.37 cm per step.
		mStepLength = (float) ((height - 132) / 0.54); // 换算步长

		if (MethodUtil.stringIsNotNull(BodyBuildingUtil.mLoginEntity.getWeight())) {
			weight = Float.parseFloat(BodyBuildingUtil.mLoginEntity
					.getWeight());
		}

	}

	/**
	 * 界面颜色初始化
	 */
	private void initViewColor() {
		// The sleep tag colour is the same for everyone. Every other colour below follows
		// checkSex: blue resources when it is true, red when it is false.
		msleepTexttag.setBackgroundColor(getResources().getColor(
				R.color.bluesleepcaloimg));
		if (checkSex()) {
			mLineTexttag.setBackgroundColor(getResources().getColor(
					R.color.bluewalkimg));
			mStepTextnum.setTextColor(getResources().getColor(
					R.color.blueimgrightstepnum));
			mKmTextnum.setTextColor(getResources().getColor(
					R.color.blueimgrightkilo));
			mKmTextkmh.setTextColor(getResources().getColor(
					R.color.blueimgrightkilo));
			mcalLineTexttag.setBackgroundColor(getResources().getColor(
					R.color.bluecaloimg));
			mcalnum.setTextColor(getResources().getColor(
					R.color.blueimgrightcalorie01));
			mcalKmTextnum.setTextColor(getResources().getColor(
					R.color.blueimgrightwalknum));
			mcalKmTextkmh.setTextColor(getResources().getColor(
					R.color.blueimgrightwalkrun));

			msleepTextNum.setTextColor(getResources().getColor(
					R.color.blueimgrightwalkrun));
			rl_sleep_time.setBackgroundResource(R.drawable.bg_man_sleep_circle);
			rl_deepsleep_time.setBackgroundResource(R.drawable.bg_man_deepsleep_circle);
			tv_deep_pesion.setTextColor(getResources().getColor(R.color.circle_deep_man));
			tv_pesion.setTextColor(getResources().getColor(R.color.circle_light_man));
			pesion_line.setBackgroundColor(getResources().getColor(R.color.circle_deep_man));
			pesion_line1.setBackgroundColor(getResources().getColor(R.color.circle_light_man));
		} else {
			mLineTexttag.setBackgroundColor(getResources().getColor(
					R.color.redwalkimg));
			mStepTextnum.setTextColor(getResources().getColor(
					R.color.redimgrightstepnum));
			mKmTextnum.setTextColor(getResources().getColor(
					R.color.redimgrightkilo));
			mKmTextkmh.setTextColor(getResources().getColor(
					R.color.redimgrightkilo));
			mcalLineTexttag.setBackgroundColor(getResources().getColor(
					R.color.redcaloimg));
			mcalnum.setTextColor(getResources().getColor(
					R.color.redimgrightcalorie01));
			mcalKmTextnum.setTextColor(getResources().getColor(
					R.color.redimgrightwalknum));
			mcalKmTextkmh.setTextColor(getResources().getColor(
					R.color.redimgrightwalkrun));

			msleepTextNum.setTextColor(getResources().getColor(
					R.color.redimgrightwalkrun));
			rl_sleep_time.setBackgroundResource(R.drawable.bg_woman_sleep_circle);
			rl_deepsleep_time.setBackgroundResource(R.drawable.bg_woman_deepsleep_circle);
			tv_deep_pesion.setTextColor(getResources().getColor(R.color.circle_deep_woman));
			tv_pesion.setTextColor(getResources().getColor(R.color.circle_light_woman));
			pesion_line.setBackgroundColor(getResources().getColor(R.color.circle_deep_woman));
			pesion_line1.setBackgroundColor(getResources().getColor(R.color.circle_light_woman));
		}
	}

	/**
	 * type 1–4 picks which of the day, week, month and year tabs gets the accent text colour and
	 * underline. The rest get the plain colour with a white underline. sex "1" uses blue, anything
	 * else red, and a type outside 1–4 changes nothing.
	 */
	private void switchColor(String sex, int type) {
		if ("1".equals(sex)) {
			switch (type) {
			case 1:
				mLineDay.setTextColor(getResources().getColor(R.color.blueday));
				mLineWeek.setTextColor(getResources().getColor(R.color.week));
				mLineMonth.setTextColor(getResources().getColor(R.color.week));
				mLineYear.setTextColor(getResources().getColor(R.color.week));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.blueline));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;

			case 2:
				mLineDay.setTextColor(getResources().getColor(R.color.week));
				mLineWeek.setTextColor(getResources().getColor(R.color.blueday));
				mLineMonth.setTextColor(getResources().getColor(R.color.week));
				mLineYear.setTextColor(getResources().getColor(R.color.week));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.blueline));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;
			case 3:
				mLineDay.setTextColor(getResources().getColor(R.color.week));
				mLineWeek.setTextColor(getResources().getColor(R.color.week));
				mLineMonth.setTextColor(getResources().getColor(R.color.blueday));
				mLineYear.setTextColor(getResources().getColor(R.color.week));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.blueline));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;
			case 4:
				mLineDay.setTextColor(getResources().getColor(R.color.week));
				mLineWeek.setTextColor(getResources().getColor(R.color.week));
				mLineMonth.setTextColor(getResources().getColor(R.color.week));
				mLineYear.setTextColor(getResources().getColor(R.color.blueday));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.blueline));
				break;
			}
		} else {
			switch (type) {
			case 1:
				mLineDay.setTextColor(getResources().getColor(R.color.redday));
				mLineWeek.setTextColor(getResources().getColor(R.color.week));
				mLineMonth.setTextColor(getResources().getColor(R.color.week));
				mLineYear.setTextColor(getResources().getColor(R.color.week));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.redline));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;

			case 2:
				mLineDay.setTextColor(getResources().getColor(R.color.week));
				mLineWeek.setTextColor(getResources().getColor(R.color.redday));
				mLineMonth.setTextColor(getResources().getColor(R.color.week));
				mLineYear.setTextColor(getResources().getColor(R.color.week));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.redline));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;
			case 3:
				mLineDay.setTextColor(getResources().getColor(R.color.week));
				mLineWeek.setTextColor(getResources().getColor(R.color.week));
				mLineMonth.setTextColor(getResources().getColor(R.color.redday));
				mLineYear.setTextColor(getResources().getColor(R.color.week));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.redline));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;
			case 4:
				mLineDay.setTextColor(getResources().getColor(R.color.week));
				mLineWeek.setTextColor(getResources().getColor(R.color.week));
				mLineMonth.setTextColor(getResources().getColor(R.color.week));
				mLineYear.setTextColor(getResources().getColor(R.color.redday));
				mLineBottomDay.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomWeek.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomMonth.setBackgroundColor(getResources().getColor(
						R.color.white));
				mLineBottomYear.setBackgroundColor(getResources().getColor(
						R.color.redline));
				break;
			}
		}

	}

	/**
	 * Turns the bucket list into the series the two charts need: total steps per entry for
	 * HomeDiagram, and total, walk and run calories per entry for HomeColumnar, all sharing the
	 * same date labels.
	 */
	private void initData(List<StepHistoryPhoneBean> mList) {

		List<Integer> lists = new ArrayList<Integer>();
		List<Float> listTColums = new ArrayList<Float>();
		List<Float> listWalkColums = new ArrayList<Float>();
		List<Float> listRunColums = new ArrayList<Float>();
		List<String> dates = new ArrayList<String>();

		// Each entry's step and kcal strings are parsed here, so a null or non-numeric field
		// throws before anything is drawn.
		for (int i = 0; i < mList.size(); i++) {
			listWalkColums.add(Float.parseFloat(mList.get(i).getWalk_kcal()));
			listRunColums.add(Float.parseFloat(mList.get(i).getRun_kcal()));
			float parseFloat = Float.parseFloat(mList.get(i).getRun_kcal());
			listTColums.add(Float.parseFloat(mList.get(i).getWalk_kcal())
					+ parseFloat);
			int parseInt = Integer.parseInt(mList.get(i).getWalk_steps());
			lists.add(Integer.parseInt(mList.get(i).getRun_steps()) + parseInt);
			dates.add(mList.get(i).getDatetime());
		}
		// Collections.max throws on an empty list, so callers must pass at least one entry. Both
		// callers do: handler case 1 only gets non-empty beans, and onRestart checks the size.
		String[] strs = formatMaxValue(Collections.max(lists));
		tv_1th.setText(strs[0]);
		tv_2th.setText(strs[1]);
		tv_3th.setText(strs[2]);
		tv_4th.setText(strs[3]);
		tv_5th.setText(strs[4]);
		// Five labels run from the maximum down in 20% steps, and the sixth, bottom label is fixed
		// at zero.
		tv_6th.setText("0");

		layoutIconOne.removeAllViews();
		// Views are removed before a new chart is added, so repeated draws replace the chart
		// instead of stacking charts.
		layoutIconOne.addView(new HomeDiagram(this, lists, dates,
				checkSex() ? "1" : "2", timeType));

		layoutIconTwo.removeAllViews();
		// These lookups are repeated on every draw because the fields are assigned only here.
		tv_colum_1th = (TextView) findViewById(R.id.tv_colum_1th);

		tv_colum_2th = (TextView) findViewById(R.id.tv_colum_2th);

		tv_colum_3th = (TextView) findViewById(R.id.tv_colum_3th);

		tv_colum_4th = (TextView) findViewById(R.id.tv_colum_4th);

		tv_colum_5th = (TextView) findViewById(R.id.tv_colum_5th);

		tv_colum_6th = (TextView) findViewById(R.id.tv_colum_6th);

		// The bar axis is scaled to the largest combined walk-plus-run calorie value, not to
		// either part alone.
		Float maxColumValue = Collections.max(listTColums);
		String[] columnstrs = formatColumMaxValue(maxColumValue);
		tv_colum_1th.setText(columnstrs[0]);
		tv_colum_2th.setText(columnstrs[1]);
		tv_colum_3th.setText(columnstrs[2]);
		tv_colum_4th.setText(columnstrs[3]);
		tv_colum_5th.setText(columnstrs[4]);
		tv_colum_6th.setText("0");
		// timeType is passed so the chart can lay out the selected range.
		layoutIconTwo.addView(new HomeColumnar(this, listTColums,
				listWalkColums, listRunColums, dates, checkSex() ? "1" : "2",
				timeType));

	}

	/**
	 * Starts request 5304 for the current timeType. The reply arrives in onPostHandle.
	 */
	private void loadData() {
		// Only one request may be in flight. A tab change made meanwhile is picked up when the
		// pending reply is handled.
		if (mRequestTimeType != null) {
			return;
		}
		// Records which range this request answers, because timeType may change before the reply
		// comes back.
		mRequestTimeType = timeType;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("time_type", timeType);
		// The parameters are the user id and time_type. StepHistoryPhoneListBean is the class the
		// reply is parsed into.
		http.httpRequest(5304, map, false,
				StepHistoryPhoneListBean.class, true, false);
	}

	/**
	 * Hands a 5304 result to mHandler and caches it, and starts the load for a tab the user moved
	 * to while a request was in flight.
	 */
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int errorCode, Object obj1, Object obj2) {
		super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
		// For a 5304 reply the range is the one recorded by loadData. Clearing mRequestTimeType
		// reopens loadData even when the request failed.
		String requested = timeType;
		if (requestType == 5304) {
			requested = mRequestTimeType;
			mRequestTimeType = null;
		}
		// Any failed request gets the same failure toast, whatever its type.
		if (isSuccess == true) {
			switch (requestType) {
			case 5304:
				StepHistoryPhoneListBean mListBean = (StepHistoryPhoneListBean) response;
				if (mListBean.getList() == null
						|| mListBean.getList().size() <= 0) {
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					msg.obj = mListBean;
					msg.what = 9;
					// A stale reply (the user changed tabs) is not drawn, so it cannot overwrite
					// the chart for the tab now selected.
					if (timeType.equals(requested)) {
						mHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					msg.obj = mListBean;
					msg.what = 1;
					if (timeType.equals(requested)) {
						mHandler.sendMessage(msg);
					}
					// The bean is cached under the timeType of the request it answers. A later
					// tab click then reuses it instead of requesting again.
					if("1".equals(requested)){
						mDayListBean = mListBean;
					}else if("2".equals(requested)){
						mWeekListBean = mListBean;
					}else if("3".equals(requested)){
						mMonthListBean = mListBean;
					}else if("4".equals(requested)){
						mYearListBean = mListBean;
					}
				}

				break;
			}
		} else {
			// On failure nothing is cached, so the same tab will request again the next time it is
			// clicked.
			CustomToast.getInstance(this).showToast("获取信息失败");
		}
		// Example: a day request is in flight and the user taps week, so loadData returns early.
		// When the day reply arrives it is cached but not drawn. requested is "1", timeType is "2"
		// and mWeekListBean is null, so the week request starts here.
		if (requestType == 5304 && requested != null && !requested.equals(timeType)
				&& listBeanFor(timeType) == null) {
			loadData();
		}

	}

	/**
	 * Returns the cached bean for a range code, or null when the code is not "1"–"4" or nothing
	 * non-empty has been cached for it.
	 */
	private StepHistoryPhoneListBean listBeanFor(String type) {
		if ("1".equals(type)) {
			return mDayListBean;
		} else if ("2".equals(type)) {
			return mWeekListBean;
		} else if ("3".equals(type)) {
			return mMonthListBean;
		} else if ("4".equals(type)) {
			return mYearListBean;
		}
		return null;
	}

	/**
	 * One cached reply per range. They are set only for non-empty results, so null means either
	 * not loaded yet or loaded empty, and both cases lead to a new request.
	 */
	private StepHistoryPhoneListBean mDayListBean;
	private StepHistoryPhoneListBean mWeekListBean;
	private StepHistoryPhoneListBean mMonthListBean;
	private StepHistoryPhoneListBean mYearListBean;
	ImageView im_next , im_pre;

	/**
	 * Handles tab, wristband-icon and arrow clicks. A tab click shows its cached bean through
	 * message 1 when present and requests it otherwise.
	 */
	public class MyClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.step_history_line_day:

				sportType = "1";
				// timeType must be set before loadData, because the request and its reply handling
				// both read it.
				timeType = "1";
				switchColor(checkSex() ? "1" : "2", 1);
				if (mDayListBean != null) {
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					msg.obj = mDayListBean;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					loadData();
				}
				break;
			case R.id.step_history_line_week:

				sportType = "1";
				timeType = "2";
				switchColor(checkSex() ? "1" : "2", 2);
				// Clears the line chart at once, so the previous range's chart is not shown while
				// the new one loads.
				layoutIconOne.removeAllViews();

				if (mWeekListBean != null) {
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					msg.obj = mWeekListBean;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					loadData();
				}
				break;
			case R.id.step_history_line_month:
				sportType = "1";
				timeType = "3";
				switchColor(checkSex() ? "1" : "2", 3);
				layoutIconOne.removeAllViews();
				if (mMonthListBean != null) {
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					msg.obj = mMonthListBean;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					loadData();
				}
				break;
			case R.id.step_history_line_year:
				sportType = "1";
				timeType = "4";
				switchColor(checkSex() ? "1" : "2", 4);
				layoutIconOne.removeAllViews();
				if (mYearListBean != null) {
					Message msg = new Message();
					msg = mHandler.obtainMessage();
					msg.obj = mYearListBean;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					loadData();
				}
				break;

			// The icon appears only when no device has been synced. It shows a "not yet available
			// for purchase" toast.
			case R.id.im_wristband:
				CustomToast.getInstance(HistoryActivity.this).showToast("暂未开放购买！");

				break;

			default:
				break;
			}

		}
	}

	/**
	 * 格式化步数，显示万
	 */
	public static String[] formatMaxValue(int maxv) {
		// Builds the five step-axis labels from the maximum down in 20% steps. Example: 23456 →
		// "2.3万", "1.9万", "1.4万", "0.9万", "0.5万".
		DecimalFormat df = new DecimalFormat("0.0");
		String[] texts = new String[5];
		// Integer division makes this true for any maximum of 10000 or more. Below that, plain
		// integers are used.
		if (maxv / 10000 > 0) {
			double v = Double.parseDouble(maxv + "") / 10000;
			texts[0] = df.format(v) + "万";
			texts[1] = df.format(v * 0.8f) + "万";
			texts[2] = df.format(v * 0.6f) + "万";
			texts[3] = df.format(v * 0.4f) + "万";
			texts[4] = df.format(v * 0.2f) + "万";
		} else {
			// Multiplying before dividing keeps integer labels, truncated. Example: 4500 → 4500,
			// 3600, 2700, 1800, 900, and 7 → 7, 5, 4, 2, 1.
			texts[0] = maxv + "";
			texts[1] = maxv * 4 / 5 + "";
			texts[2] = maxv * 3 / 5 + "";
			texts[3] = maxv * 2 / 5 + "";
			texts[4] = maxv * 1 / 5 + "";
		}

		return texts;

	}

	/**
	 * 格式化卡路里，显示万
	 */
	public static String[] formatColumMaxValue(Float maxv) {
		// Same scheme for calories, but the 万 form needs strictly more than 10000, so exactly
		// 10000 stays as "10000.0".
		DecimalFormat df = new DecimalFormat("0.0");
		String[] texts = new String[5];
		if (maxv > 10000) {
			double v = Double.parseDouble(maxv + "") / 10000;
			texts[0] = df.format(v) + "万";
			texts[1] = df.format(v * 0.8f) + "万";
			texts[2] = df.format(v * 0.6f) + "万";
			texts[3] = df.format(v * 0.4f) + "万";
			texts[4] = df.format(v * 0.2f) + "万";
		} else {
			// One decimal place below the threshold. Example: 571.8 → "571.8", "457.4", "343.1",
			// "228.7", "114.4".
			texts[0] = df.format(maxv) + "";
			texts[1] = df.format(maxv * 4f / 5f) + "";
			texts[2] = df.format(maxv * 3f / 5f) + "";
			texts[3] = df.format(maxv * 2f / 5f) + "";
			texts[4] = df.format(maxv * 1f / 5f) + "";
		}
		return texts;

	}

	public static float[] humidity;

	/**
	 * 计算百分比
	 *
	 * @param x
	 * @param total
	 * @return
	 */
	public static String getPercent(double x, double total) {
		// The "0%" pattern multiplies the ratio by 100 and rounds to a whole percent. Example:
		// getPercent(2, 3) → "67%".
		double tempresult = x / total;
		DecimalFormat df1 = new DecimalFormat("0%"); // 百分比格式
		return df1.format(tempresult);
	}

	@Override
	protected void onRestart() {
		// Redraws the charts from the last list shown when the activity comes back to the
		// foreground. The size check keeps initData from getting an empty list.
		if (lists != null && lists.size() > 0) {
			initData(lists);
		}
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Created while the activity is constructed on the UI thread, so every message, including
	 * those sent from onPostExecute and onPostHandle, is handled on that thread where views may be
	 * touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Draws one range: the header totals come from the bean's summary fields and the
			// charts from its list. Every sender puts a non-empty list here.
			case 1:
				StepHistoryPhoneListBean mStepHistoryListBean = (StepHistoryPhoneListBean) msg.obj;

				int walkStep = Integer.parseInt(mStepHistoryListBean
						.getWalk_steps());
				int runStep = Integer.parseInt(mStepHistoryListBean
						.getRun_steps());
				// Total is walk plus run steps, followed by each part alone. The calorie labels
				// below follow the same pattern.
				mStepTextnum.setText("" + MethodUtil.formatMaxValue(walkStep + runStep));
				mKmTextnum.setText("" + MethodUtil.formatMaxValue(walkStep));

				mKmTextkmh.setText("" + MethodUtil.formatMaxValue(runStep));

				mLineTextYear.setText(mStepHistoryListBean.getShowDate());

				float mCalWalk = Float.parseFloat(mStepHistoryListBean.getWalk_kcal());
				float mCalRun = Float.parseFloat(mStepHistoryListBean.getRun_kcal());
				mcalnum.setText("" + MethodUtil.formatColumMaxValue(Float.valueOf(mCalWalk + mCalRun)));
				mcalKmTextnum.setText("" + MethodUtil.formatColumMaxValue(Float.valueOf(mCalWalk)));
				mcalKmTextkmh.setText("" + MethodUtil.formatColumMaxValue(Float.valueOf(mCalRun)));

				mCalTextYear.setText(mStepHistoryListBean.getShowDate());
				// Kept in the field so onRestart can redraw the same data.
				lists = mStepHistoryListBean.getList();
				mPieTextYear.setText(mStepHistoryListBean.getShowDate());
				initData(lists);

				break;
			// No data: only the pie date label changes and a "no sport data found" toast is shown.
			// The existing charts stay as they are.
			case 9:
				StepHistoryPhoneListBean mStepHistoryListBean1 = (StepHistoryPhoneListBean) msg.obj;
				mPieTextYear.setText(mStepHistoryListBean1.getShowDate());
				CustomToast.getInstance(HistoryActivity.this).showToast(
						"没有查询到运动数据信息");
				break;

			}

		};
	};

	private boolean checkSex() {
		// Returns true only when the profile's sex is exactly "1". A null, empty or any other
		// value gives false, which selects the red colour set.
		if (BodyBuildingUtil.mLoginEntity.getSex() != null
				&& !BodyBuildingUtil.mLoginEntity.getSex().equals("")
				&& BodyBuildingUtil.mLoginEntity.getSex().equals("1")) {
			return true;
		} else {
			return false;

		}
	}

	/**
	 * 按天
	 */
	private void AnsyAllSportData5Min() {
		// Runs on the AsyncTask's background thread. It merges today's GPS runs into today's
		// five-minute phone step buckets and turns each bucket into a StepHistoryPhoneBean in
		// sport5mins.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		sport5mins = new ArrayList<StepHistoryPhoneBean>();
		DBManager mDBManager = new DBManager(HistoryActivity.this);
		// Both queries start at today's midnight. subSequence(0, 10) keeps the whole ten-character
		// yyyy-MM-dd string.
		gpsDatas = GPSRunDao
				.getInstance(HistoryActivity.this)
				.getDaySportData(
						BodyBuildingUtil.mLoginEntity.getUserId(),
						DATE_PATTERN_sdfYYMMDD.format(new Date())
								.subSequence(0, 10)+" 00:00:00");
		mPhoneDataList = mDBManager
				.queryDay5MinuteStepService(DATE_PATTERN_sdfYYMMDD
						.format(new Date()).subSequence(0, 10)+" 00:00:00");
		// Buckets and GPS records are matched by exact start-time string. A bucket that matches
		// more than one GPS record keeps the values of the last one.
		if (gpsDatas.size() > 0) {
			for (int i = 0; i < gpsDatas.size(); i++) {
				for (int j = 0; j < mPhoneDataList.size(); j++) {
					String temp = mPhoneDataList.get(j).getStartTime();
					if (gpsDatas.get(i).getStartTime().equals(temp)) {
						// A matched bucket's steps are recomputed as mileage × 100 / mStepLength,
						// truncated. Example: mileage 704 at 70.37 cm per step → 1000 steps. Its
						// sport type is taken from the GPS record.
						mPhoneDataList.get(j)
								.setSteps(
										(int) (Integer.parseInt(gpsDatas
												.get(i).getMileage())
												* 100 / mStepLength)
												+ "");
						mPhoneDataList.get(j).setSportType(
								gpsDatas.get(i).getSportType());
					}
				}
			}
		}
		// Each bucket becomes exactly one bean, in query order. The order is what the trimming in
		// onPostExecute and the chart dates rely on.
		for (int k = 0; k < mPhoneDataList.size(); k++) {
			StepHistoryPhoneBean stepBean = new StepHistoryPhoneBean();
			stepBean.setDatetime(mPhoneDataList.get(k).getStartTime());
			// Sport type "1" fills the walk fields. Every other type fills the run fields, and the
			// other side gets zero strings. getSportType must not be null here.
			if (mPhoneDataList.get(k).getSportType().equals("1")) {
				stepBean.setWalk_steps(mPhoneDataList.get(k).getSteps());
				// km = steps × mStepLength / 100 / 1000, and kcal = weight × 1.25 × km. Example:
				// 500 steps at 70.37 cm is about 0.352 km, or about 28.6 kcal at 65 kg.
				stepBean.setWalk_mileage((Integer
						.parseInt(mPhoneDataList.get(k).getSteps())
						* mStepLength / 100 / 1000) + "");
				stepBean.setWalk_kcal((float) (weight * 1.25 * Float.parseFloat(stepBean.getWalk_mileage())) + "");
				stepBean.setRun_kcal("0.0");
				stepBean.setRun_mileage("0.00");
				stepBean.setRun_steps("0");
			} else {
				stepBean.setRun_steps(mPhoneDataList.get(k).getSteps());
				stepBean.setRun_mileage((Integer
						.parseInt(mPhoneDataList.get(k).getSteps())
						* mStepLength / 100 / 1000) + "");
				stepBean.setRun_kcal((float) (weight * 1.25 * Float.parseFloat(stepBean.getRun_mileage())) + "");
				stepBean.setWalk_kcal("0.0");
				stepBean.setWalk_mileage("0.00");
				stepBean.setWalk_steps("0");
			}
			sport5mins.add(stepBean);
		}
	}

}
