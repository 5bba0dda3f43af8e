/*
 * Shows a list of self-test topics fetched from the server and opens the page of a tapped topic.
 * onCreate reads the type extra, sets the title, wires the item click and then calls getData. The
 * reply to request 1033 arrives in onPostHandle, which stores the topic list in a field and binds
 * it to the ListView. The click handler reads that same field; rows exist only after the adapter
 * is set from it, so each position indexes into it.
 */
package com.ixlavik.bodybuilding.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.base.PrivateRules;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends BaseActivity {
	private HttpManger httpManager;
	private ListView listView;
	TestListAdapter mTestListAdapter;
	List<SelfTestTopicTypeList> list;
	private String type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		httpManager = new HttpManger(this, bHandler, this);
		// A missing type defaults to "1". Only "2" switches the title, and the value is also sent
		// to the server as testType.
		type=getIntent().getExtras().getString("type", "1");
		if(type.equals("2")){
			ViewUtil.bindView(findViewById(R.id.top_title), "我的健康");
		}else{
			ViewUtil.bindView(findViewById(R.id.top_title), "自测");
		}
		listView=(ListView)findViewById(R.id.listView);
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TestActivity.this, PrivateRules.class);
				// Each tap passes the tapped topic's name and page address to PrivateRules with
				// type 5.
				intent.putExtra("type", 5);
				intent.putExtra("title", list.get(position).getTopicTypeName());
				intent.putExtra("url", list.get(position).getHtmlUrl());
				startActivity(intent);
			}
		});
		getData();
	} 
	public void getData() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("testType", type);
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		// 1033: 自测主题类型列表
		httpManager.httpRequest(1033,
				map, false, SelfTestTopicTypeList.class, true, false);
	}


	@Override
	protected void onPostHandle(int requestCode, Object object,
			boolean isSuccess, int errorCode, Object extra, Object errMsg) {
		super.onPostHandle(requestCode, object, isSuccess, errorCode, extra, errMsg);
		if(isSuccess){
			switch (requestCode) {
			case 1033:
				// A null list leaves the ListView without an adapter, so the screen stays empty
				// and no message is shown.
				list=((SelfTestTopicTypeList)object).getList();
				if(list!=null){
					mTestListAdapter=new TestListAdapter(this, list);
					listView.setAdapter(mTestListAdapter);
				}
				break;

			default:
				break;
			}
		}else{
			// A failure of any request code shows the server message as a toast, but only when one
			// is given.
			if (errMsg != null) {
				CustomToast.getInstance(this).showToast(errMsg.toString());
			}
		}
		
	}
}
