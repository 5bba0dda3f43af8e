/*
 * Lists the logged-in user as the first row of a sport participant list, followed by one row per
 * list entry, each inflated fresh from sport_user_select. Only position 0 is filled in, from the
 * shared BodyBuildingUtil.mLoginEntity, with nickname, age and head picture. Every other row only
 * hides its age label. getItem returns null and getItemId 0 for every position.
 */
package com.ixlavik.bodybuilding.adapter.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 运动适配器
 */
public class CreateSportAdapter extends BaseAdapter {
	Context mcontext;
	private List<Object> list;
	LayoutInflater mLayoutInflater;
	EditText otherE;

	public CreateSportAdapter(Context context, List<Object> list) {
		this.mcontext = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(mcontext);

	}

	@Override
	public int getCount() {
		// A null list still yields one row, the logged-in user, so the count is the list size plus
		// one in both cases.
		if (list == null) {
			return 1;
		}
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a new row without a parent.
		View v = mLayoutInflater.inflate(R.layout.sport_user_select, null);
		TextView launchUserName = (TextView) v
				.findViewById(R.id.launchUserName);
		TextView age = (TextView) v.findViewById(R.id.launchUserAge);
		ImageView head = (ImageView) v.findViewById(R.id.head);
		if (position == 0) {
			launchUserName.setText(BodyBuildingUtil.mLoginEntity.getNickname());
			age.setText(BodyBuildingUtil.mLoginEntity.getAge());
			// A sex value of "2" gives the age label coach_girl_bg, and any other value keeps the
			// layout's background. mLoginEntity must be set and getSex must return non-null here.
			if (BodyBuildingUtil.mLoginEntity.getSex().equals("2")) {
				age.setBackgroundResource(R.drawable.coach_girl_bg);
			}
			// With no picture path, both sex branches set default_head_img; otherwise the path is
			// loaded with the MyValueFix.waterfall options.
			if (AbStrUtil.isEmpty(BodyBuildingUtil.mLoginEntity.getBigpicPath())) {
				if (BodyBuildingUtil.mLoginEntity.getSex().equals("1")) {
					head.setBackgroundResource(R.drawable.default_head_img);
				} else {
					head.setBackgroundResource(R.drawable.default_head_img);
				}

			} else {
				ImageLoader.getInstance().displayImage(
						BodyBuildingUtil.mLoginEntity.getBigpicPath(), head,
						MyValueFix.waterfall);
			}
		} else {
			age.setVisibility(View.GONE);
		}
		return v;
	}

}
