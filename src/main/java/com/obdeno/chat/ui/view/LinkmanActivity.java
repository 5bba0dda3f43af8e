/*
 * Lists the client's friends and sends the message held in HDCache.forwordMSG to the friend that
 * is tapped. That field must be set before this screen opens.
 */
package com.obdeno.chat.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.gardavik.api.ApiClient;
import com.ixlavik.bodybuilding.R;
import com.obdeno.chat.utils.HDCache;

import java.util.List;

/** Forwards HDCache.forwordMSG to the friend picked from the list. */
public class LinkmanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_linkman_activity);
		final ApiClient api = HDCache.getInstance(this);
		// Read once, at creation. Tapped positions index this same list.
		final List<String> friends = api.getFriends();
		ListView list = (ListView) findViewById(R.id.linkman_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, friends));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				api.forward(HDCache.forwordMSG, friends.get(position), new ApiClient.OperateCallback() {
					@Override
					public void onSuccess() {
						Toast.makeText(LinkmanActivity.this, "已转发", Toast.LENGTH_SHORT).show();
						// The screen closes only on success. On failure it stays open so another
						// friend can be picked.
						finish();
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(LinkmanActivity.this, "转发失败: " + msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
