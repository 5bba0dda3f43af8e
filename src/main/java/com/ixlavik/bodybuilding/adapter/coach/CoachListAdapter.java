/*
 * Binds a list of coaches to rows of item_coach_list, one row per coach, recycling inflated rows
 * through a ViewHolder stored as the view tag. Each getView call looks up the child views again.
 * It then fills them with the coach's picture, name, age, sport type, years coaching, venue,
 * optional distance, certificate level, star badge and a background chosen by sex.
 */
package com.ixlavik.bodybuilding.adapter.coach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.coach.QueryCoach;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.List;

public class CoachListAdapter extends BaseAdapter{

	private List<QueryCoach> list;
	private LayoutInflater inflater;
	private Context mContext;
	public CoachListAdapter(Activity context,List<QueryCoach> list){
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		MetricsUtil.getCurrentWindowMetrics(mContext);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not coach identifiers.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_coach_list, parent, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Child views are looked up on every call, not only when the row is inflated, so the
		// holder refers to the views of the row being bound.
		holder.coachHead = (ImageView) convertView.findViewById(R.id.item_coach_head);
		holder.coachName = (TextView) convertView.findViewById(R.id.item_coach_name);
		holder.coachAge = (TextView) convertView.findViewById(R.id.item_coach_age);
		holder.coachLevel = (ImageView) convertView.findViewById(R.id.item_coach_image_level);
		holder.coachLev = (TextView) convertView.findViewById(R.id.item_coach_txt_level);
		holder.coachType = (TextView) convertView.findViewById(R.id.item_coach_type);
		holder.coachTime = (TextView) convertView.findViewById(R.id.item_coach_distance);
		holder.coachAddress = (TextView) convertView.findViewById(R.id.item_coach_venue);
		holder.coachTeachTime = (TextView) convertView.findViewById(R.id.item_coach_time);
		ViewUtil.bindView(holder.coachHead, list.get(position).getSmallPicPath());
		ViewUtil.bindView(holder.coachName, list.get(position).getCoachName());
		// Age and sex go to the same view; its background is set further down from the sex value.
		ViewUtil.bindView(holder.coachAge, list.get(position).getAge(),list.get(position).getSex());
		ViewUtil.bindView(holder.coachType, list.get(position).getSportType());
		// Builds the years text; for example, a coaching year of 3 gives "执教3年".
		ViewUtil.bindView(holder.coachTeachTime, "执教"+list.get(position).getCoaYear()+"年");
		ViewUtil.bindView(holder.coachAddress, list.get(position).getVenueName());
		// Distance is shown only when both the venue name and the distance are non-empty.
		// Otherwise coachTime is left empty.
		holder.coachTime.setText("");
		if(list.get(position).getVenueName()!=null&&!list.get(position).getVenueName().equals("")
				&&list.get(position).getDistance()!=null&&!("").equals(list.get(position).getDistance())){
			// For example, venue "X" with distance "2.5" shows "2.5km".
			ViewUtil.bindView(holder.coachTime, list.get(position).getDistance()+"km");
		}		
		
		ViewUtil.bindView(holder.coachLev, list.get(position).getCertifiLevel());
		// Star values "5" down to "2" pick the matching badge. Any other value, including null or
		// "1", falls back to the one-star badge. Calling equals on the literal means a null star
		// does not throw.
		if("5".equals(list.get(position).getStar())){
			holder.coachLevel.setBackgroundResource(R.drawable.venue_grade_five);
		}else if("4".equals(list.get(position).getStar())){
			holder.coachLevel.setBackgroundResource(R.drawable.venue_grade_four);
		}else if("3".equals(list.get(position).getStar())){
			holder.coachLevel.setBackgroundResource(R.drawable.venue_grade_three);
		}else if("2".equals(list.get(position).getStar())){
			holder.coachLevel.setBackgroundResource(R.drawable.venue_grade_two);
		}else{
			holder.coachLevel.setBackgroundResource(R.drawable.venue_grade_one);
		}
		// Sex "1" gets the boy background and every other value the girl one. The background is
		// set on each bind, so a recycled row does not keep the previous coach's colour.
		if(list.get(position).getSex().equals("1")){
			holder.coachAge.setBackgroundResource(R.drawable.coach_boy_bg);
		}else{
			holder.coachAge.setBackgroundResource(R.drawable.coach_girl_bg);
		}
		
		

		
		return convertView;
	}
	
	/**
	 * Caches the nine child views of one row and is kept as the row's tag.
	 */
	class ViewHolder {
		private ImageView coachHead;
		private TextView coachName;
		private TextView coachAge;
		private ImageView coachLevel;
		private TextView coachLev;
		private TextView coachType;
		private TextView coachTime;
		private TextView coachAddress;
		private TextView coachTeachTime;
	}

}
