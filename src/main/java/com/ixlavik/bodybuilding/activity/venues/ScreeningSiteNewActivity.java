/*
 * Lets the user pick a month, day and start/end time slot for a venue, then opens
 * VenueReservationNewActivity with that choice. onCreate reads the venue's opening hours and slot
 * mode from the launching intent and snapshots the current clock. It then builds the start and end
 * slot arrays and binds four wheels to them. Wheel listeners keep the selected* fields in step,
 * rebuilding the day list when the month changes and the end list when the start changes. Confirm
 * runs checkDate against the snapshot before forwarding the choice.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.wheelview.ArrayWheelAdapter;
import com.ixlavik.bodybuilding.view.wheelview.OnWheelChangedListener;
import com.ixlavik.bodybuilding.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 场地筛选
 *
 */
public class ScreeningSiteNewActivity extends BaseActivity implements View.OnClickListener{
	
	/** 返回 */
	private View back;
	/** 月份wheelview */
	private WheelView monthWheelView;
	// 日wheelview
	private WheelView dayWheelView;
	// 开始时间wheelview
	private WheelView startTimeWheelView;
	// 结束时间wheelview
	private WheelView endTimeWheelView;
	// 确定筛选
	private TextView confirm;
	
	/**
	 * Venue identity, received from the launching intent and forwarded unchanged on confirm.
	 */
	private String venueId;
	private String venueName;
	
	// 月份数组
	private String[] monthArray = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };
	// 日数组
	private String[] dayArray = new String[0];
	
	
	/**
	 * Opening and closing times as "HH:mm" strings; both slot builders split them on ":" and read
	 * index 1, so each needs a colon.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Slot mode: "0" builds half-hour slots and "1" builds hourly slots; any other value leaves
	 * both slot lists empty.
	 */
	private String timeInterval;
	private String[] startTimeArray = new String[0];
	private String[] endTimeArray = new String[0];
	
	/**
	 * Text of the item currently shown on each wheel, kept in step by the change listeners and
	 * read by checkDate and onClick.
	 */
	private String selectedMonth;
	private String selectedDay;
	private String selectedStartTime;
	private String selectedEndTime;
	
	/**
	 * Passed through from the incoming intent to the reservation screen without being read here.
	 */
	private String venSelCount;
	
	/**
	 * Clock snapshot taken once in getDate(); checkDate compares against these values, not the
	 * live time.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int currentHour;
	private int currentMinute;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_screening_site_new);
		
		// getData and getDate must run before the slot arrays and wheels are built, because they
		// fill the times, mode and current date those steps read.
		getData();
		getDate();
		startTimeArray = list2String(getStartTimeArray(startTime, endTime));
		endTimeArray = list2String(getEndTimeArray(startTime, endTime));
		findView();
		initListener();
		// Runs last because it reads the wheels' current positions set in findView.
		initSelectedDate();
	}
	
	@Override
	protected void onResume() {
		getStartTimeArray(startTime, endTime);
		getEndTimeArray(startTime, endTime);
		super.onResume();
	}
	
	private void getData(){
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so this screen must be started with an extras
		// bundle; missing keys become "".
		venueId = intent.getExtras().getString("venueId", "");
		venueName = intent.getExtras().getString("venueName", "");
		startTime = intent.getExtras().getString("startTime", "");
		endTime = intent.getExtras().getString("endTime", "");
		timeInterval = intent.getExtras().getString("timeInterval", "");
		venSelCount = intent.getExtras().getString("venSelCount", "");
	}
	
	/**
	 * Saves the intent-derived values so onRestoreInstanceState can put them back after the
	 * activity is recreated.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("venueId", venueId);
		outState.putString("venueName", venueName);
		outState.putString("startTime", startTime);
		outState.putString("endTime", endTime);
		outState.putString("timeInterval", timeInterval);
		outState.putString("venSelCount", venSelCount);
		super.onSaveInstanceState(outState);
	};
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 venueId = savedInstanceState.getString("venueId");
		 venueName = savedInstanceState.getString("venueName");
		 startTime = savedInstanceState.getString("startTime");
		endTime = savedInstanceState.getString("endTime");
		timeInterval = savedInstanceState.getString("timeInterval");
		venSelCount = savedInstanceState.getString("venSelCount");
		 super.onRestoreInstanceState(savedInstanceState);
	};
	
	private void getDate(){
		Calendar now = Calendar.getInstance();
		currentYear = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added; currentMonth is 1–12 and is turned back
		// into a wheel index with -1.
		currentMonth = now.get(Calendar.MONTH) + 1;
		currentDay = now.get(Calendar.DAY_OF_MONTH);
		currentHour = now.get(Calendar.HOUR_OF_DAY);
		currentMinute = now.get(Calendar.MINUTE);
	}

	private void findView() {
		((TextView)findViewById(R.id.top_title)).setText("筛选场地");
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		
		confirm = (TextView) findViewById(R.id.venues_confirm_btn);
		confirm.setOnClickListener(this);
		monthWheelView = (WheelView) findViewById(R.id.venues_month);
		dayWheelView = (WheelView) findViewById(R.id.venues_day);
		startTimeWheelView = (WheelView) findViewById(R.id.venues_start_time);
		endTimeWheelView = (WheelView) findViewById(R.id.venues_end_time);

		setWheelView(monthWheelView, monthArray);
		// setWheelView centres each wheel on its middle item; the month and day wheels are then
		// moved to today.
		monthWheelView.setCurrentItem(currentMonth - 1);
		// The day list depends on the selected month, so it is built only after the month wheel
		// has its position.
		dayArray = getDay(monthWheelView.getCurrentItem());
		setWheelView(dayWheelView, dayArray);
		dayWheelView.setCurrentItem(currentDay - 1);
		setWheelView(startTimeWheelView, startTimeArray);
		setWheelView(endTimeWheelView, endTimeArray);
	}
	
	// 初始化当前选定的日期
		private void initSelectedDate() {
			// Month and day come from today's indexes, matching the positions set in findView; the
			// time wheels sit at their middle items.
			selectedMonth = monthArray[currentMonth - 1];
			selectedDay = dayArray[currentDay - 1];
			selectedStartTime = startTimeArray[startTimeWheelView.getCurrentItem()];
			selectedEndTime = endTimeArray[endTimeWheelView.getCurrentItem()];
		}
		
		// 每当wheelView滚动时,更新选中的内容
		public void initListener() {
			monthWheelView
					.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(WheelView wheel, int oldValue,
								int newValue) {
							selectedMonth = monthArray[newValue];
							// A new month can have a different day count, so the day adapter is
							// replaced and the wheel recentred. For a 31-day month the index is
							// 15, so selectedDay becomes "16日".
							dayArray = getDay(newValue);

							dayWheelView.setAdapter(new ArrayWheelAdapter<String>(
									dayArray, getWindowManager()
											.getDefaultDisplay().getWidth() / 4));
							dayWheelView.setCurrentItem(dayArray.length / 2);
							selectedDay = dayArray[dayArray.length / 2];
						}
					});

			dayWheelView.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectedDay = dayArray[newValue];
				}
			});

			startTimeWheelView
					.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(WheelView wheel, int oldValue,
								int newValue) {
							selectedStartTime = startTimeArray[newValue];
							// The end choices are rebuilt from the chosen start to closing time.
							// With mode "0", closing "11:30" and a start of "10:00", the list is
							// 10:30, 11:00, 11:30, and the middle item 11:00 is selected.
							endTimeArray = list2String(getEndTimeArray(selectedStartTime, endTime));
							endTimeWheelView
									.setAdapter(new ArrayWheelAdapter<String>(
											endTimeArray, getWindowManager()
													.getDefaultDisplay()
													.getWidth() / 4));
							endTimeWheelView.setCurrentItem(endTimeArray.length / 2);
							selectedEndTime=endTimeArray[endTimeArray.length / 2];
						}
					});

			endTimeWheelView.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectedEndTime = endTimeArray[newValue];
				}
			});

		}
		
		/**
		 * Common wheel setup: seven visible rows, no wrap-around, item width a quarter of the
		 * screen, centred on the middle entry.
		 */
		private void setWheelView(WheelView wheelView, String[] data) {
			wheelView.setVisibleItems(7);
			wheelView.setCyclic(false);
			wheelView.setAdapter(new ArrayWheelAdapter<String>(data,
					getWindowManager().getDefaultDisplay().getWidth() / 4));
			wheelView.setCurrentItem(data.length / 2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.venues_confirm_btn:
				// Only a choice that passes checkDate is forwarded; the date is sent as "MM-dd"
				// from getDate(month, day).
				if(checkDate()){
					Intent intent = new Intent(ScreeningSiteNewActivity.this, VenueReservationNewActivity.class);
					intent.putExtra("venueId", venueId);
					intent.putExtra("venueName", venueName);
					intent.putExtra("date", getDate(selectedMonth, selectedDay));
					intent.putExtra("startTime", selectedStartTime);
					intent.putExtra("endTime", selectedEndTime);
					intent.putExtra("timeInterval", timeInterval);
					intent.putExtra("venSelCount", venSelCount);
					startActivity(intent);
				}else{
					CustomToast.getInstance(getApplicationContext()).showToast("选定时间早于当前时间，请重新选择");
				}
				
				break;
			}
		}
		
		/**
		 * Lists every slot start from opening to closing. In mode "0" with "09:00"–"11:30": the
		 * first hour gives 09:00 and 09:30, middle hours give both halves, and the closing hour
		 * gives 11:00 only when closing is at :30. The result is 09:00, 09:30, 10:00, 10:30,
		 * 11:00. In mode "1" with "09:00"–"12:00" it gives 09:00, 10:00, 11:00.
		 */
		private List<String> getStartTimeArray(String startTime, String endTime){
			String[] start = startTime.split(":");
			String[] end = endTime.split(":");
			int startHour = getHour(start[0]);
			String startMinute = start[1];
			int endHour = getHour(end[0]);
			String endMinute = end[1];
			
			List<String> startTimeList = new ArrayList<String>();
			
			String[] minuteTime = new String[]{"00", "30"};
			for (int i = startHour ; i <= endHour; i++) {
				if("0".equals(timeInterval)){
					for(int j = 0; j < 2; j++){
						if(i == startHour){
							// Opening at :30 means only the :30 half of the first hour is a start;
							// the break skips j=1.
							if(startMinute.equals(minuteTime[1])){
								startTimeList.add(setHour(i) + ":" + minuteTime[1]);
								break;
							}else if(startMinute.equals(minuteTime[0])){
								startTimeList.add(setHour(i) + ":" + minuteTime[j]);
							}
						}else if(i == endHour){
							// Closing on the hour leaves no slot starting in the closing hour.
							if("00".equals(endMinute)){
								break;
							}else if("30".equals(endMinute)){
								startTimeList.add(setHour(i) + ":" + minuteTime[0]);
								break;
							}
						}else{
							startTimeList.add(setHour(i) + ":" + minuteTime[j]);
						}
					}
				}else if("1".equals(timeInterval)){
					if(i != endHour){
						startTimeList.add(setHour(i) + ":" + startMinute);
					}
				}
			}
			return startTimeList;
		}
		
		/**
		 * Mirror of getStartTimeArray, listing slot ends, each 30 minutes (mode "0") or one hour
		 * (mode "1") after a start. For "09:00"–"11:30" in mode "0" it gives 09:30, 10:00, 10:30,
		 * 11:00, 11:30, so both lists have equal length.
		 */
		private List<String> getEndTimeArray(String startTime, String endTime){
			String[] start = startTime.split(":");
			String[] end = endTime.split(":");
			int startHour = getHour(start[0]);
			String startMinute = start[1];
			int endHour = getHour(end[0]);
			String endMinute = end[1];
			
			List<String> endTimeList = new ArrayList<String>();
			
			String[] minuteTime = new String[]{"00", "30"};
			for (int i = startHour ; i <= endHour; i++) {
				if("0".equals(timeInterval)){
					for(int j = 0; j < 2; j++){
						if(i == startHour){
							// Opening on the hour makes :30 the first end. Opening at :30 adds no
							// end in the first hour.
							if(startMinute.equals(minuteTime[0])){
								endTimeList.add(setHour(i) + ":" + minuteTime[1]);
								break;
							}else if(startMinute.equals(minuteTime[1])){
							}
						}else if(i == endHour){
							// Closing on the hour makes that hour's :00 the last end. Closing at
							// :30 adds both :00 and :30.
							if(minuteTime[0].equals(endMinute)){
								endTimeList.add(setHour(i) + ":" + minuteTime[0]);
								break;
							}else if(minuteTime[1].equals(endMinute)){
								endTimeList.add(setHour(i) + ":" + minuteTime[j]);
							}
						}else{
							endTimeList.add(setHour(i) + ":" + minuteTime[j]);
						}
					}
				}else if("1".equals(timeInterval)){
					// In hourly mode the opening hour is never an end; every later hour is used
					// with the closing minute.
					if(i != startHour){
						endTimeList.add(setHour(i) + ":" + endMinute);
					}
				}
			}
			return endTimeList;
		}
		
		/**
		 * 处理小时
		 */
		private int getHour(String hour){
			if(hour.startsWith("0"))hour.replace("0", "");
			return Integer.parseInt(hour);
		}
		
		private String setHour(int hour){
			// Pads single-digit hours so slots read "09:00" and not "9:00".
			return (hour < 10 ? ("0" + hour) : ("" + hour));
		}
		
		private String[] list2String(List<String> list){
			int size = list.size();
			String[] str = list.toArray(new String[size]);
			return str;
		}
		
		/**
		 * 获取有效日期 
		 * @param month x月
		 * @param day x日
		 * @return xx-xx日期格式
		 */
		private String getDate(String month, String day){
			// Strips the unit suffix and zero-pads each part, so "3月" and "5日" give "03-05".
			String s = month.replace("月", "");
			s = (s.length() == 1 ? "0" + s : s);
			String s1 = day.replace("日", "");
			s1 = (s1.length() == 1 ? "0" + s1 : s1);
			return new StringBuilder().append(s).append("-").append(s1).toString();
		}
		
		/**
		 * 获取当前月份最大天数
		 */
		private String[] getDay(int month){
			int dayValue = 0;
			switch (month) {
			case 0: //1
				dayValue = 31;
				break;
			case 1: //2
				// February's length uses the current year's leap status, not a chosen year.
				if(isLeapYear())dayValue = 29;
				else dayValue = 28;
				break;
			case 3: //4
				dayValue = 30;
				break;
			case 5: //6
				dayValue = 30;
				break;
			case 7: //8
				dayValue = 31;
				break;
			case 8:
				dayValue = 30;
				break;
			case 10: //11
				dayValue = 30;
				break;
			case 2: //3
				dayValue = 31;
				break;
			case 4: //5
				dayValue = 31;
				break;
			case 6: //7
				dayValue = 31;
				break;
			case 9: //10
				dayValue = 31;
				break;
			case 11: //12
				dayValue = 31;
				break;
			}
			String[] tempDay = new String[dayValue];
			for(int i = 0; i < dayValue; i++){
				tempDay[i] = new StringBuilder().append(i + 1).append("日").toString();
			}
			return tempDay;
		}
		private boolean isLeapYear(){
			// Gregorian rule: a century year is a leap year only if divisible by 400, and any
			// other year only if divisible by 4.
			if(currentYear % 100 == 0){
				return (currentYear % 400 == 0);
			}else{
				return (currentYear % 4 == 0);
			}
		}
		
		/**
		 * 判断当前日期是否有效
		 */
		private boolean checkDate(){
			// Rejects only a selection on today's month and day whose start hour is earlier than
			// the snapshot hour. With the clock at 14:20, a start of 13:30 fails here.
			if((currentMonth == Integer.parseInt(selectedMonth.replace("月", "")))
					&&(currentDay == Integer.parseInt(selectedDay.replace("日", "")))
					&&(currentHour > getHour(selectedStartTime.split(":")[0]))){
				return false;
			}else if((currentMonth == Integer.parseInt(selectedMonth.replace("月", "")))
					&&(currentDay == Integer.parseInt(selectedDay.replace("日", "")))
					&&(currentHour == getHour(selectedStartTime.split(":")[0]))
					&&(currentMinute > getHour(selectedStartTime.split(":")[1]))){
				return false;
			}else{
				return true;
			}
		}
}
