/*
 * Reads userId from the intent and compares it with the signed-in user to decide whose page this
 * is, then sends request 503. onPostHandle hands the same venue list to two adapters, one for each
 * ListView. isMy is the only state carried from onCreate to the reply.
 */
package com.ixlavik.bodybuilding.activity.my.venues;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.my.venues.MyJoinedVenuesAdapter;
import com.ixlavik.bodybuilding.adapter.my.venues.MyVenuesListAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.my.venues.MyVenue;
import com.ixlavik.bodybuilding.model.my.venues.MyVenueList;
import com.ixlavik.bodybuilding.net.HttpManger;

import java.util.HashMap;
import java.util.List;

/**
 * A user's venues (request 503 by userId), listed as orders and as booked venues; the booked ones
 * show their cancel arrow on one's own page only.
 */
public class MyVenuesActivity extends BaseActivity {
	private boolean isMy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_venues);
		String userId = getIntent().getStringExtra("userId");
		// The userId extra is required: without it equals is called on null and onCreate throws.
		isMy = userId.equals(BodyBuildingUtil.mLoginEntity.getUserId());
		// As MySportActivity's title: "1" is 他, any other sex 她.
		((TextView) findViewById(R.id.top_title)).setText(isMy ? "我的场馆"
				: "1".equals(getIntent().getStringExtra("sex")) ? "他的场馆" : "她的场馆");
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("userId", userId);
		new HttpManger(this, bHandler).httpRequest(503, body, false, MyVenueList.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		// A refused request or a null venue list leaves both lists empty with no message. The cast
		// relies on the reply having been parsed as MyVenueList.
		if (ok && ((MyVenueList) response).getVenueList() != null) {
			List<MyVenue> venues = ((MyVenueList) response).getVenueList();
			((ListView) findViewById(R.id.my_venues_list)).setAdapter(new MyVenuesListAdapter(this, venues));
			// Passes "1" on one's own page and "0" otherwise; the joined-venues adapter reads this
			// flag.
			MyJoinedVenuesAdapter joined = new MyJoinedVenuesAdapter(this, isMy ? "1" : "0");
			joined.setData(venues);
			((ListView) findViewById(R.id.my_venues_joined)).setAdapter(joined);
		}
	}
}
