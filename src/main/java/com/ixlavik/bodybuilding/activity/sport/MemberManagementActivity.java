/*
 * Sends request 305 with the actId extra. From onPostHandle it fills the venues_list layout's
 * ListView with a CommunityMembersListAdapter over the returned members.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.community.CommunityMembersListAdapter;
import com.ixlavik.bodybuilding.model.sport.SportMemberList;
import com.ixlavik.bodybuilding.net.HttpManger;

import java.util.HashMap;

/**
 * 成员管理: the members of the activity actId (request 305); a member's head opens their page.
 */
public class MemberManagementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_list);
		((TextView) findViewById(R.id.top_title)).setText("成员管理");
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("actId", getIntent().getStringExtra("actId"));
		// The reply is parsed as SportMemberList, which is the type onPostHandle casts it to.
		new HttpManger(this, bHandler).httpRequest(305, body, false, SportMemberList.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		// A refused request or a null member list leaves the list empty with no message; the
		// adapter is set only once a usable reply arrives.
		if (ok && ((SportMemberList) response).getMemberList() != null) {
			((ListView) findViewById(R.id.venues_list)).setAdapter(
					new CommunityMembersListAdapter(this, ((SportMemberList) response).getMemberList()));
		}
	}
}
