/*
 * Loads one venue and turns it into a menu of rows. onCreate reads the venue id from the intent
 * and sends it as venueId in request 502. onPostHandle keeps the reply as venue, puts its name in
 * the title and fills the list. onItemClick maps each row position to a screen, passing on
 * venuesId and fields of venue. Rows 0 to 2 are fixed and ticket rows follow, so ticket i sits at
 * position i + 3.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.model.venues.Venues;
import com.ixlavik.bodybuilding.model.venues.VenuesTicket;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A venue, named by the extra VenuesId and loaded with request 502: its name, then rows for its
 * activities, its cards, booking a time, and one for each of its tickets.
 */
public class VenuesNewDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept from the intent so every row click can forward the same id.
	 */
	private String venuesId;
	private Venues venue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_list);
		((TextView) findViewById(R.id.top_title)).setText("场馆详情");
		venuesId = getIntent().getStringExtra("VenuesId");
		Map<String, String> body = new HashMap<String, String>();
		body.put("venueId", venuesId);
		new HttpManger(this, bHandler).httpRequest(502, body, false, Venues.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		// On failure, the server's message is shown if there is one. No adapter or listener is
		// set, so the list stays empty.
		if (!ok) {
			if (message != null) {
				CustomToast.getInstance(this).showToast(message.toString());
			}
			return;
		}
		venue = (Venues) response;
		((TextView) findViewById(R.id.top_title)).setText(venue.venueName);
		// A new ArrayList wraps the three fixed labels, because the list returned by Arrays.asList
		// cannot grow to take the ticket rows.
		List<String> rows = new ArrayList<String>(Arrays.asList("场馆活动", "惠卡", "订场"));
		if (venue.ticketList != null) {
			for (VenuesTicket ticket : venue.ticketList) {
				rows.add(ticket.getTitle());
			}
		}
		ListView list = (ListView) findViewById(R.id.venues_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// The listener is attached only after venue is loaded, so onItemClick can always read
		// venue's fields.
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, VenuesSportActivity.class).putExtra("VenuesId", venuesId));
			break;
		case 1:
			startActivity(new Intent(this, VenuesCardActivity.class).putExtra("VenuesId", venuesId)
					.putExtra("orgCode", venue.orgCode).putExtra("type", venue.type));
			break;
		case 2:
			startActivity(new Intent(this, ScreeningSiteNewActivity.class).putExtra("venueId", venuesId)
					.putExtra("venueName", venue.venueName).putExtra("startTime", venue.startTime)
					.putExtra("endTime", venue.endTime).putExtra("timeInterval", venue.timeInterval)
					.putExtra("venSelCount", venue.venSelCount));
			break;
		default:
			// Ticket rows: position 3 is ticketList index 0, position 4 is index 1, and so on. A
			// row exists only for each ticket added above.
			startActivity(new Intent(this, VenuesUserInformationActivity.class)
					.putExtra("ticket", venue.ticketList.get(position - 3)).putExtra("venueId", venuesId));
		}
	}
}
