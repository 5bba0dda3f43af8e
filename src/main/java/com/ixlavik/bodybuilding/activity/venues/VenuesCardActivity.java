/*
 * Lists the discount cards for a venue in two sections: the venue's own cards and the other cards
 * returned with them. onCreate reads the venue id, organisation code and type from the intent.
 * getData then requests the lists, as request 506 for type "1" or 507 otherwise, expecting a
 * VenuesCardList. onPostHandle builds an adapter for each non-null list, and bindView hides any
 * section that is null or empty. Tapping a row opens VenuesBuyCardActivity with that row's card.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.venues.VenuesCardAdapter;
import com.ixlavik.bodybuilding.model.venues.VenuesCard;
import com.ixlavik.bodybuilding.model.venues.VenuesCardList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenuesCardActivity extends BaseActivity {
	private TextView topTitle;
	private ListView listFather;
	private ListView listSub;
	private HttpManger http;
	private VenuesCardAdapter adapterFather;
	private VenuesCardAdapter adapterSub;
	/**
	 * Backing data for the two adapters; item clicks index into these same lists by position.
	 */
	private List<VenuesCard> venueCardsList;
	private List<VenuesCard> otherVenueCardsList;

	private String venuesId;
	private String orgCode;
	private String mType;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.activity_venues_card);
		http = new HttpManger(this, bHandler, this);
		venuesId = getIntent().getExtras().getString("VenuesId");
		orgCode = getIntent().getExtras().getString("orgCode");
		mType = getIntent().getExtras().getString("type");
		initView();
		getData();
		initListener();
	}
	/**
	 * Listeners are set before any data arrives; rows exist only after onPostHandle attaches an
	 * adapter, so a click reads the list that adapter was built from.
	 */
	private void initListener() {
		listFather.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentFather = new Intent(VenuesCardActivity.this , VenuesBuyCardActivity.class);
				intentFather.putExtra("card", (Serializable) venueCardsList.get(position));
				startActivity(intentFather);
			}
		});
		listSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentSub = new Intent(VenuesCardActivity.this , VenuesBuyCardActivity.class);
				intentSub.putExtra("card", (Serializable) otherVenueCardsList.get(position));
				startActivity(intentSub);
			}
		});
	}
	private void getData() {		
		Map<String,String> body=new HashMap<String, String>();
		body.put("venueId", venuesId);
		body.put("orgCode", orgCode);
		// mType must be non-null here; any value other than "1" uses request 507.
		if(mType.equals("1")){
			http.httpRequest(506, body, false,VenuesCardList.class, true, false);
		}else{
			http.httpRequest(507, body, false,VenuesCardList.class, true, false);
		}
		
	}
	private void initView() {
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("场馆惠卡");
		listFather = (ListView) findViewById(R.id.venues_father_listView);
		listSub = (ListView) findViewById(R.id.venues_sub_listView);
	}
	@Override
	protected void onPostHandle(int requestType, Object obj, boolean isSuc,int resultCode, Object reason, Object extra) {
		super.onPostHandle(requestType, obj, isSuc, resultCode, reason, extra);
		if (isSuc) {
			VenuesCardList venuesCardList = null;
			switch (requestType) {
			// Both request codes are handled identically: store both lists, attach adapters, then
			// update visibility.
			case 506:
				venuesCardList = (VenuesCardList) obj;
				venueCardsList = venuesCardList.getVenueCardList();
				otherVenueCardsList = venuesCardList.getOtherVenueCardList();
				// A null list gets no adapter, so any earlier adapter stays on that ListView, but
				// bindView hides the view.
				if(venueCardsList != null){
					adapterFather = new VenuesCardAdapter(this, venueCardsList);
					listFather.setAdapter(adapterFather);
				}
		
				if(otherVenueCardsList != null){
					adapterSub = new VenuesCardAdapter(this, otherVenueCardsList);
					listSub.setAdapter(adapterSub);
				}
				bindView();
				break;
			case 507:
				venuesCardList = (VenuesCardList) obj;
				venueCardsList = venuesCardList.getVenueCardList();
				otherVenueCardsList = venuesCardList.getOtherVenueCardList();
				if(venueCardsList != null){
					adapterFather = new VenuesCardAdapter(this, venueCardsList);
					listFather.setAdapter(adapterFather);
				}
		
				if(otherVenueCardsList != null){
					adapterSub = new VenuesCardAdapter(this, otherVenueCardsList);
					listSub.setAdapter(adapterSub);
				}
				bindView();
			// Case 507 falls through to default, which only breaks.
			default:
				break;
			}
		} else {
			if (extra != null) {
				CustomToast.getInstance(this).showToast(extra.toString());
			}
		}

	}
	private void bindView() {
		// A section is shown only when its list has at least one card; e.g. an empty
		// otherVenueCardsList sets listSub to GONE, so its space collapses and only the venue's
		// own cards remain.
		boolean flagFather = venueCardsList != null && venueCardsList.size() > 0;
		if(flagFather){
			listFather.setVisibility(View.VISIBLE);
		}else{
			listFather.setVisibility(View.GONE);
		}
		
		boolean flagSub = otherVenueCardsList != null && otherVenueCardsList.size() > 0;
		if(flagSub){
			listSub.setVisibility(View.VISIBLE);
		}else{
			listSub.setVisibility(View.GONE);
		}
		
	}
}
