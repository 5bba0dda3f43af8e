/*
 * Binds the picture, content and date of each PersonalDynamicEntity into an item_personal_dynamic
 * row. Both click listeners are made afresh on every getView, so they close over the dynamic and
 * position now shown. Taps only send requests through the shared HttpManger; the adapter changes
 * neither its list nor its views itself.
 */
package com.ixlavik.bodybuilding.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.mood.ShowEntity;
import com.ixlavik.bodybuilding.model.personal.PersonalDynamicEntity;
import com.ixlavik.bodybuilding.model.yue.SportEntityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 * A user's dynamics. A tap opens what the dynamic names: an appointment (type "1", request 1031) or
 * a mood post (type "2", request 1032). On one's own page each row can be deleted (request 20033);
 * mPosition keeps the row for the reply. Replies go to the screen that owns the given HttpManger.
 */
public class PersonalAdapter extends BaseAdapter {
	/**
	 * Static, so one value serves every instance. Each delete tap sets it to that row's position,
	 * and the latest tap wins.
	 */
	public static int mPosition;
	private Context mContext;
	private List<PersonalDynamicEntity> mList;
	private HttpManger http;
	private boolean isMy;

	public PersonalAdapter(Context context, List<PersonalDynamicEntity> list, HttpManger http, boolean isMy) {
		this.mContext = context;
		this.mList = list;
		this.http = http;
		this.isMy = isMy;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_dynamic, parent, false);
		}
		final PersonalDynamicEntity dynamic = mList.get(position);
		ViewUtil.bindView(convertView.findViewById(R.id.personal_dynamic_img), dynamic.getPicPath());
		ViewUtil.bindView(convertView.findViewById(R.id.personal_dynamic_content), dynamic.getContent());
		ViewUtil.bindView(convertView.findViewById(R.id.personal_dynamic_date), dynamic.getShowDate());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Both kinds send the dynamic's fkId, under a key and reply class that differ per
				// kind. Any other type, or null, sends nothing.
				if ("1".equals(dynamic.getDynamicType())) {
					map.put("appointId", dynamic.getFkId());
					http.httpRequest(1031, map, false, SportEntityList.class, true, false);
				} else if ("2".equals(dynamic.getDynamicType())) {
					map.put("showId", dynamic.getFkId());
					http.httpRequest(1032, map, false, ShowEntity.class, true, false);
				}
			}
		});
		View delete = convertView.findViewById(R.id.personal_dynamic_delete);
		// Shown only on one's own page. Visibility is set on each row because recycled rows keep
		// what they had.
		delete.setVisibility(isMy ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the request is sent, so the row is known when the reply arrives.
				mPosition = position;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("dynamicId", dynamic.getDynamicId());
				// Names the row by dynamicId, not fkId, and passes a null reply class, unlike the
				// open requests.
				http.httpRequest(20033, map, false, null, true, false);
			}
		});
		return convertView;
	}
}
