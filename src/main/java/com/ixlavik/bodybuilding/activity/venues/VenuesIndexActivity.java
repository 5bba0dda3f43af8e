/*
 * Lists venues as picture-only rows and opens a venue's details on a tap. onCreate wires the list
 * and its click listener, then sends request 501 with an empty body. onPostHandle receives the
 * reply as a VenuesFocusList and, when it carries a list, keeps it in venues and builds the
 * adapter over it. onItemClick reads the tapped entry from that same list, so rows and entries
 * match index for index.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.venues.VenueFocus;
import com.ixlavik.bodybuilding.model.venues.VenuesFocusList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/** The venues entry of the Find screen: the venues of request 501, each its picture; a row opens the venue. */
public class VenuesIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView list;
	/**
	 * Set only by a successful reply that carries a list. The adapter shows this very list, so a
	 * row position indexes it directly.
	 */
	private List<VenueFocus> venues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_list);
		((TextView) findViewById(R.id.top_title)).setText("场馆");
		list = (ListView) findViewById(R.id.venues_list);
		list.setOnItemClickListener(this);
		new HttpManger(this, bHandler).httpRequest(501, new HashMap<String, String>(), false, VenuesFocusList.class,
				true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		// A failed reply, or one without a focus list, leaves the list view empty and venues
		// unset.
		if (ok && ((VenuesFocusList) response).getFocusList() != null) {
			venues = ((VenuesFocusList) response).getFocusList();
			list.setAdapter(new ArrayAdapter<VenueFocus>(this, R.layout.item_venues_focus, venues) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Each row is just the ImageView of item_venues_focus. A recycled row is
					// reused as it comes and only its picture is replaced.
					ImageView picture = (ImageView) (convertView != null ? convertView
							: getLayoutInflater().inflate(R.layout.item_venues_focus, parent, false));
					ImageLoader.getInstance().displayImage(getItem(position).getBigPicPath(), picture,
							MyValueFix.optionsDefault);
					return picture;
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped venue's fkId under the extra VenuesId, the key the details screen
		// reads.
		startActivity(new Intent(this, VenuesNewDetailsActivity.class).putExtra("VenuesId",
				venues.get(position).getFkId()));
	}
}
