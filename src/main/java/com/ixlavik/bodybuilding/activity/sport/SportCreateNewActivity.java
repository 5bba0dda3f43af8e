/*
 * Builds one EditText per Sport field into sport_create_fields and tags each with its field name,
 * so submit can find it again with findViewWithTag instead of holding references. A tap on the
 * range text opens SportLookActivity for result, and its reply replaces range and the label.
 * Submit collects every trimmed field plus range, requires a name and sends request 205.
 * onPostHandle then closes the screen or shows the server's message.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.sport.CreateSportAdapter;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;

/**
 * 发起活动：the creator's row (CreateSportAdapter: the signed-in user) heads the screen. The Sport
 * fields a creator sets (each input is tagged with its field name) and the visibility range
 * picked in SportLookActivity (result 404: range, text) go out as request 205; the screen closes
 * when the server accepts it.
 */
public class SportCreateNewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * FIELDS and HINTS are index-aligned and must stay the same length; each field name is also
	 * the key it is sent under.
	 */
	private static final String[] FIELDS = { "actName", "sportType", "startDate", "endDate", "actAddress",
			"perCost", "maxNum", "actDescription" };
	private static final String[] HINTS = { "活动名称", "运动类型", "开始时间", "结束时间", "活动地点", "人均费用",
			"人数上限", "活动介绍" };
	private ViewGroup fields;
	private TextView rangeT;
	/**
	 * Sent as "1" unless a pick from SportLookActivity replaces it.
	 */
	private String range = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_create);
		((TextView) findViewById(R.id.top_title)).setText("发起活动");
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		((ListView) findViewById(R.id.sport_create_users)).setAdapter(new CreateSportAdapter(this, null));
		fields = (ViewGroup) findViewById(R.id.sport_create_fields);
		for (int i = 0; i < FIELDS.length; i++) {
			EditText input = new EditText(this);
			input.setHint(HINTS[i]);
			input.setTag(FIELDS[i]);
			fields.addView(input);
		}
		rangeT = (TextView) findViewById(R.id.sport_create_range);
		rangeT.setOnClickListener(this);
		findViewById(R.id.sport_create_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sport_create_range:
			// Passes the current range so the picker can start from it.
			startActivityForResult(new Intent(this, SportLookActivity.class).putExtra("range", range), 404);
			break;
		case R.id.sport_create_submit:
			HashMap<String, String> map = new HashMap<String, String>();
			for (String field : FIELDS) {
				map.put(field, ((EditText) fields.findViewWithTag(field)).getText().toString().trim());
			}
			// Only the name is required; any other field may go out as an empty string.
			if (map.get("actName").length() == 0) {
				CustomToast.getInstance(this).showToast("请填写活动名称");
				break;
			}
			map.put("range", range);
			new HttpManger(this, bHandler, this).httpRequest(205, map, false, null, true, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 404 is acted on, and then data is expected to be present. Leaving the
		// picker any other way keeps the previous range and label.
		if (resultCode == 404) {
			range = data.getStringExtra("range");
			rangeT.setText("可见范围：" + data.getStringExtra("text"));
		}
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		// Success closes the screen without setting a result. A refusal with no message leaves the
		// screen as it is.
		if (ok) {
			finish();
		} else if (message != null) {
			CustomToast.getInstance(this).showToast(message.toString());
		}
	}
}
