/*
 * Shows a list of cities fetched by request 1027 and lets the user save one of them. onCreate sets
 * up the title bar and starts the request. onPostHandle receives the response, marks any city
 * whose code equals Configuration.getCityCode() as selected, and hands the list to
 * CitySelectAdapter. The save button then reads the shared cityList field, writes the first
 * selected city's name and code into Configuration, and sets result 333 before finishing. If
 * nothing is selected, or the list never arrived, a toast is shown and the screen stays open.
 */
package com.ixlavik.bodybuilding.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.main.CitySelectAdapter;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.model.main.CityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.List;

/**
 * Lists cities, marks the saved one, stores the chosen city in Configuration and returns its code
 * to FindActivity (result 333, extra "code").
 */
public class CitySelectActivity extends BaseActivity implements
		View.OnClickListener {
	private View back;
	private ListView listView;
	private Button top_button;
	/**
	 * Filled only by a successful 1027 response and null until then, which the null check in the
	 * save loop covers.
	 */
	private List<CityList> cityList;
	HttpManger http;
	CitySelectAdapter mCitySelectAdapter;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.city_select);
		// Responses to requests made through http come back in onPostHandle, keyed by the request
		// code passed to httpRequest.
		http = new HttpManger(this, bHandler, this);
		ViewUtil.bindView(this.findViewById(R.id.top_title), "城市");
		back = this.findViewById(R.id.back);
		back.setOnClickListener(this);
		top_button = (Button) findViewById(R.id.titleButton);
		top_button.setText("保存");
		top_button.setVisibility(View.VISIBLE);
		top_button.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		getCityList();
	}

	/**
	 * 获取城市列表
	 */
	private void getCityList() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends an empty parameter map; the reply is parsed as CityList and handled under case
		// 1027 in onPostHandle.
		http.httpRequest(1027, map, false, CityList.class, true, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Back returns to FindActivity without a city, the same as onBackPressed.
		case R.id.back:
			finish();
			break;
		case R.id.titleButton:
			boolean isSelect = false;
			// The loop stops at the first selected entry, so if several are marked only the
			// earliest in list order is saved.
			for (int i = 0; cityList != null && i < cityList.size(); i++) {
				if (cityList.get(i).isSelect()) {
					String cityName;
					// replace drops every occurrence of that character, not only a trailing one,
					// before the name is stored as cityName.
					if (cityList.get(i).getName().contains("市")) {
						cityName = cityList.get(i).getName().replace("市", "");
					} else {
						cityName = cityList.get(i).getName();
					}
					
					new Configuration(CitySelectActivity.this).putString("cityName", cityName);
					new Configuration(CitySelectActivity.this).putString("curCityCode",
							cityList.get(i).getCode());
					// The code goes both into Configuration and into the result extra, so the
					// caller receives it directly without reading storage.
					setResult(333, new Intent().putExtra("code", cityList.get(i).getCode()));
					isSelect = true;
					break;
				}
			}
			if (isSelect) {
				finish();
			} else {
				CustomToast.getInstance(CitySelectActivity.this).showToast(
						"请选择当前城市");
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean success,
			int totalPages, Object data1, Object data2) {
		super.onPostHandle(requestCode, obj, success, totalPages, data1, data2);
		if (success) {
			switch (requestCode) {
			case 1027:
				if (obj != null) {
					cityList = ((CityList) obj).getCityList();
					if (cityList != null) {
						for (int i = 0; i < cityList.size(); i++) {
							// Every entry whose code matches the saved code is marked, so the
							// current city appears preselected and can be saved unchanged.
							if (cityList.get(i).getCode()
									.equals(new Configuration(CitySelectActivity.this)
											.getCityCode())) {
								cityList.get(i).setSelect(true);
							}
						}
						mCitySelectAdapter = new CitySelectAdapter(this,
								cityList);
						listView.setAdapter(mCitySelectAdapter);
					}
				}
				break;

			default:
				break;
			}
		} else {
			// On failure data2 is shown as text; string concatenation turns a null data2 into the
			// word null instead of throwing.
			CustomToast.getInstance(CitySelectActivity.this).showToast(
					data2 + "");
		}
	}

}
