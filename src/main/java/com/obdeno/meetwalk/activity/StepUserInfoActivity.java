/*
 * Shows the logged-in user's sex, age, height and weight in four rows, and opens a setting screen
 * for each when tapped. When a setting screen returns, onActivityResult updates the row label and
 * calls setDate, which queues the key and value in pending and sends a 1018 profile request.
 * onPostHandle takes the oldest queued pair on each 1018 reply; on success it copies that pair
 * into key and value and calls saveDate, which updates BodyBuildingUtil.mLoginEntity and writes it
 * to the database. The queue assumes replies come back in the order the requests were sent. The
 * next button moves on to StartStepToastActivity.
 */
package com.obdeno.meetwalk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.setting.SettingAgeActivity;
import com.ixlavik.bodybuilding.activity.setting.SettingHeightActivity;
import com.ixlavik.bodybuilding.activity.setting.SettingSexActivity;
import com.ixlavik.bodybuilding.activity.setting.SettingWidthActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.DateUtil;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class StepUserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	
	Button next;
	
	private View sexView;
	private View heightView;
	private View ageView;
	private View widthView;
	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_step_userinfo);
		// Built with the handler from BaseActivity; replies to requests sent through it arrive in
		// onPostHandle, keyed by request type.
		http = new HttpManger(this, bHandler, this);
		// Stores 1 under this class's name in Configuration; nothing in this file reads it back.
		new Configuration(this).putInt("StepUserInfoActivity", 1);
		next=(Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		sexView = findViewById(R.id.sexView);
		((TextView) sexView.findViewById(R.id.textKey)).setText("性别");
		((TextView) sexView.findViewById(R.id.textValue))
				.setText(BodyBuildingUtil.mLoginEntity.getSex().equals("1")?"男":"女");
		MetricsUtil.setHeightLayoutParams(sexView.findViewById(R.id.mySettingView),
				126);
		sexView.setOnClickListener(this);

		ageView = findViewById(R.id.ageView);
		((TextView) ageView.findViewById(R.id.textKey)).setText("年龄");
		ageView.setOnClickListener(this);
		((TextView) ageView.findViewById(R.id.textValue))
				.setText(BodyBuildingUtil.mLoginEntity.getAge());
		MetricsUtil.setHeightLayoutParams(ageView.findViewById(R.id.mySettingView),
				126);
		
		
		heightView = findViewById(R.id.heightView);
		((TextView) heightView.findViewById(R.id.textKey))
				.setText("身高");
		((TextView) heightView.findViewById(R.id.textValue))
				.setText(BodyBuildingUtil.mLoginEntity.getHeight()+"cm");
		MetricsUtil.setHeightLayoutParams(heightView.findViewById(R.id.mySettingView),
				126);
		heightView.setOnClickListener(this);
		
		widthView = findViewById(R.id.widthView);
		((TextView) widthView.findViewById(R.id.textKey))
				.setText("体重");
		((TextView) widthView.findViewById(R.id.textValue))
				.setText(BodyBuildingUtil.mLoginEntity.getWeight()+"kg");
		MetricsUtil.setHeightLayoutParams(widthView.findViewById(R.id.mySettingView),
				126);
		widthView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent2;
		switch (v.getId()) {
		case R.id.next:
			// This activity is not finished, so it stays on the back stack.
			intent2 = new Intent(StepUserInfoActivity.this, StartStepToastActivity.class);
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;
		case R.id.sexView:
			intent2 = new Intent(StepUserInfoActivity.this,
					SettingSexActivity.class);
			// The current label decides the extra: true only when the row shows 男.
			intent2.putExtra("isMan", ((TextView) sexView
					.findViewById(R.id.textValue)).getText().toString()
					.equals("男"));
			startActivityForResult(intent2, 11);
			// Runs right after the start call so the new screen opens with the a2/a1 animations.
			overridePendingTransition(R.anim.a2, R.anim.a1);
			break;
		case R.id.heightView:
			intent2 = new Intent(StepUserInfoActivity.this,
					SettingHeightActivity.class);
			try {
				// A label like "170cm" splits on "cm" to ["170"], so "170" is sent; if anything
				// throws, the extra is left out and the screen still opens.
				String[] split = ((TextView) heightView
						.findViewById(R.id.textValue)).getText().toString()
						.split("cm");
				intent2.putExtra("height",split[0]
				);
			} catch (Exception e) {
			}
			startActivityForResult(intent2, 13);
			overridePendingTransition(R.anim.a2, R.anim.a1);
			break;
		case R.id.widthView:
			intent2 = new Intent(StepUserInfoActivity.this,
					SettingWidthActivity.class);
			try {
				String[] split = ((TextView) widthView
						.findViewById(R.id.textValue)).getText().toString()
						.split("kg");
				intent2.putExtra("width",split[0]
				);
			} catch (Exception e) {
			}
			startActivityForResult(intent2, 14);
			overridePendingTransition(R.anim.a2, R.anim.a1);
			break;
		
		case R.id.ageView:
			intent2 = new Intent(StepUserInfoActivity.this,
					SettingAgeActivity.class);
			try {
				// Sends the number from DateUtil.getSysdateInt() minus the shown age; if either
				// part fails to parse, no "age" extra is sent.
				int age = Integer.parseInt(DateUtil.getSysdateInt())
						- Integer.parseInt(((TextView) ageView
								.findViewById(R.id.textValue)).getText()
								.toString());
				intent2.putExtra("age", age);
			} catch (Exception e) {
			}
			startActivityForResult(intent2, 12);
			overridePendingTransition(R.anim.a2, R.anim.a1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches on the result code, not the request code; the values 11 to 14 match the request
		// codes used in onClick. Each case reads the chosen value from the "String" extra.
		switch (resultCode) {
		case 11:
			String sex = data.getStringExtra("String");
			((TextView) sexView.findViewById(R.id.textValue)).setText(sex
					.equals("1") ? "男" : "女");
			setDate("sex", sex
					);
			
			break;
		case 12:
			String lastDate = data.getStringExtra("String");
			// The server gets the value with "-01-01" appended. saveDate() reads the age label for
			// this key, not value.
			setDate("birthDay", lastDate + "-01-01");
			// The label is updated here, before any reply to the request arrives, so saveDate
			// later reads the new age from it.
			int age = Integer.parseInt(DateUtil.getSysdateInt())
					- Integer.parseInt(lastDate);
			((TextView) ageView.findViewById(R.id.textValue)).setText(""
					+ age);
			break;
			
		case 13:
			String height = data.getStringExtra("String");
			setDate("height", height+"");
			((TextView) heightView.findViewById(R.id.textValue))
					.setText(height+"cm");
			break;
		case 14:
			String width = data.getStringExtra("String");
			setDate("weight", width+"");
			((TextView) widthView.findViewById(R.id.textValue))
					.setText(width+"kg");
			break;
			
		default:
			break;
		}
	}
	/**
	 * Every profile field is sent blank except signature and the changed key. The key is put last,
	 * so it overrides the blank or the current signature. Each key and value is queued in request
	 * order for saveDate().
	 */
	private void setDate(String key,String value){
		// Queued before the request goes out, so the entry is there when onPostHandle polls for
		// this reply.
		pending.add(new String[] { key, value });
		Map<String, String> map = new HashMap<String, String>();
		 map.put("conStell", "");
		 map.put("sexUality", "");
		 map.put("movieHobby", "");
		 map.put("musicHobby", "");
		 map.put("storyHobby", "");
		map.put("signature", BodyBuildingUtil.mLoginEntity.getSignature());
		 map.put("nickName", "");
		 map.put("sex", "");
		 map.put("birthDay", "");
		 map.put("userHeadPath", "");
		 map.put("height", "");
		 map.put("weight", "");
		 map.put("hobbyproject", "");
		 map.put("remark", "");
		 map.put("country", "");
		 map.put("province", "");
		 map.put("city", "");
		 map.put("district", "");
		map.put(key, value);
		// Only request type 1018 is sent from this screen, and onPostHandle matches on it.
		http.httpRequest(1018, map, false, null, true, false);
	}
	/**
	 * Copied from the pending entry that matches the latest successful 1018 reply and read by
	 * saveDate; if the queue is empty, the previous pair is kept.
	 */
	private String key, value;
	/**
	 * FIFO of [key, value] pairs, one per 1018 request, added in setDate and removed in
	 * onPostHandle.
	 */
	private final LinkedList<String[]> pending = new LinkedList<String[]>();
	@Override
	protected void onPostHandle(int requestType, Object obj, boolean success,
			int erroCode, Object obj2, Object obj3) {
		super.onPostHandle(requestType, obj, success, erroCode, obj2, obj3);
		if (success) {
			switch (requestType) {
			case 1018:
				CustomToast.getInstance(this).showToast("修改成功");
				String[] done = pending.poll();
				if (done != null) {
					key = done[0];
					value = done[1];
				}
				saveDate();
				break;
			}
		} else {
			if (requestType == 1018) {
				// Drops the failed request's pair so that later replies still line up with their
				// own entries.
				pending.poll();
			}
			CustomToast.getInstance(this).showToast("修改失败");
		}
	}

	/**
	 * 
	 * 保存修改
	 */
	private void saveDate() {
		// key and value are those of the 1018 request just answered. Keys not listed
		// here still persist the entity unchanged.
		if (key.equals("signature")) {

			BodyBuildingUtil.mLoginEntity.setSignature(value);
		} else if (key.equals("nickName")) {

			BodyBuildingUtil.mLoginEntity.setNickname(value);
		} else if (key.equals("sex")) {

			BodyBuildingUtil.mLoginEntity.setSex(value);
		}else if (key.equals("birthDay")) {

			BodyBuildingUtil.mLoginEntity.setAge(((TextView) ageView.findViewById(R.id.textValue)).getText().toString());
		}else if (key.equals("height")) {

			BodyBuildingUtil.mLoginEntity.setHeight(value);
		}else if (key.equals("weight")) {

			BodyBuildingUtil.mLoginEntity.setWeight(value);
		} else if (key.equals("hobbyproject")) {

			BodyBuildingUtil.mLoginEntity.setHobby(value);
		} else if (key.equals("conStell")) {

			BodyBuildingUtil.mLoginEntity.setConStell(value);
		} else if (key.equals("sexUality")) {

			BodyBuildingUtil.mLoginEntity.setSexUality(value);
		} 
		DataBaseManager dbase = new DataBaseManager(StepUserInfoActivity.this);
		// Runs after every successful 1018 reply, even for keys saveDate does not handle.
		dbase.insertUserMessage(BodyBuildingUtil.mLoginEntity);

	}
	
}
