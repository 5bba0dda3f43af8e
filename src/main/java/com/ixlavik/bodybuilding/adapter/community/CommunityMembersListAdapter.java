/*
 * Binds sport community members to rows of members_item, showing the name, a level badge, a sex
 * background with the age, a hobby text, and a round head picture that opens the member's
 * PersonalActivity page. Rows are recycled through a ViewHold kept as the view tag. The holder
 * reference is a field that each getView call overwrites.
 */
package com.ixlavik.bodybuilding.adapter.community;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.sport.SportMember;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityMembersListAdapter extends BaseAdapter {
	private List<SportMember> list;
	private Context mcontext;
	/**
	 * Reset and reassigned at the start of each getView, so it refers only to the row being bound.
	 */
	private ViewHold hold;
	private LayoutInflater mLayoutInflater;

	public CommunityMembersListAdapter(Context context, List<SportMember> list) {
		this.list = list;
		this.mcontext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			// Inflated with a null parent, so the layout parameters of the item's root element are
			// not applied.
			convertView = mLayoutInflater.inflate(R.layout.members_item, null);
			hold.head = (RoundImageView) convertView.findViewById(R.id.head);
			hold.name = (TextView) convertView.findViewById(R.id.name);
			hold.lv = (TextView) convertView.findViewById(R.id.lv);
			hold.sex = (TextView) convertView.findViewById(R.id.sex);
			hold.sportType = (TextView) convertView.findViewById(R.id.sportType);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.name.setText(list.get(position).getUserName());
		// A null or non-numeric id throws here and is caught, which clears the badge.
		// 0 and values outside 1–6 also set nothing, so a recycled row keeps its previous level
		// background.
		try {
			switch (Integer.parseInt(list.get(position).getActMemid())) {
			case 1:
				hold.lv.setBackgroundResource(R.drawable.sport_lv1);
				break;
			case 2:
				hold.lv.setBackgroundResource(R.drawable.sport_lv2);
				break;
			case 3:
				hold.lv.setBackgroundResource(R.drawable.sport_lv3);
				break;
			case 4:
				hold.lv.setBackgroundResource(R.drawable.sport_lv4);
				break;
			case 5:
				hold.lv.setBackgroundResource(R.drawable.sport_lv5);
				break;
			case 6:
				hold.lv.setBackgroundResource(R.drawable.sport_lv6);
				break;
			case 0:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			hold.lv.setBackgroundResource(0);
		}
		// Sex "1" picks the boy background and anything else the girl one. The view's text is the
		// age, not the sex.
		if (list.get(position).getSex().equals("1")) {
			hold.sex.setBackgroundResource(R.drawable.coach_boy_bg);
		} else {
			hold.sex.setBackgroundResource(R.drawable.coach_girl_bg);
		}
		hold.sex.setText(list.get(position).getAge());
		// An empty hobby shows the placeholder string sport_zwszxq, so a recycled row does not
		// keep another member's hobby.
		if (AbStrUtil.isEmpty(list.get(position).getHobbyProname())) {
			hold.sportType.setText(mcontext.getResources().getString(R.string.sport_zwszxq));
		} else {
			hold.sportType.setText(list.get(position).getHobbyProname());
		}

		// With an empty picture path no picture is loaded; the view shows the empty-uri placeholder
		// instead of a recycled row's picture.
		if (AbStrUtil.isEmpty(list.get(position).getBigPicPath())) {
			ViewUtil.bindView(hold.head, null);
			if (list.get(position).getSex().equals("1")) {
			} else {
			}
		} else {
			// A non-empty path is loaded through the shared ImageLoader with the
			// MyValueFix.waterfall display options.
			ImageLoader.getInstance().displayImage(list.get(position).getBigPicPath(), hold.head, MyValueFix.waterfall);
		}

		// A new listener is attached on every bind and captures this call's position, so a
		// recycled row opens the member it now shows. That member's userId goes to
		// PersonalActivity as the userId extra.
		hold.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, PersonalActivity.class);
				intent.putExtra("userId", list.get(position).getUserId());
				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the five child views looked up once, when a row is inflated.
	 */
	class ViewHold {
		RoundImageView head;
		TextView name;
		TextView lv;
		TextView sex;
		TextView sportType;
	}

}
