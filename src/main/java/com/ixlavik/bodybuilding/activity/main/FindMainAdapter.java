/*
 * Feeds a two-row list from one QueryHomeFocusList. Row 0 holds fixed navigation links and four
 * icon slots filled from the model's features. Row 1 holds up to four focus ("mood") cards and up
 * to four sport meet-up cards. The constructor and setmQHFL copy the model's lists into fields and
 * call getData, which keeps only type "1" features, sets the two section flags from types "2" and
 * "3", and builds the showMoods and meetSports lists. getView inflates one layout per row, caches
 * its child views in a ViewHolder, and rebinds contents and click listeners on every call; each
 * listener casts the context to Activity, so it must be an Activity.
 */
package com.ixlavik.bodybuilding.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsIndexActivity;
import com.ixlavik.bodybuilding.activity.base.PrivateRules;
import com.ixlavik.bodybuilding.activity.club.ClubIndexActivity;
import com.ixlavik.bodybuilding.activity.coach.CoachIndexActivity;
import com.ixlavik.bodybuilding.activity.match.CzMatchActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexByDetailedActivity;
import com.ixlavik.bodybuilding.activity.sport.SportIndexPBLActivity;
import com.ixlavik.bodybuilding.activity.train.CzTrainMainActivity;
import com.ixlavik.bodybuilding.activity.venues.VenuesIndexActivity;
import com.ixlavik.bodybuilding.model.FindMeetSport;
import com.ixlavik.bodybuilding.model.MainFindShowMood;
import com.ixlavik.bodybuilding.model.find.FeatureInfo;
import com.ixlavik.bodybuilding.model.find.QueryHomeFocusList;
import com.ixlavik.bodybuilding.model.find.ShowFocusList;
import com.ixlavik.bodybuilding.model.yue.SportEntityList;
import com.ixlavik.bodybuilding.view.MeetSport;
import com.ixlavik.bodybuilding.view.ShowMood;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindMainAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start activities; click handlers cast it to Activity for
	 * the transition animation.
	 */
	private Context mcontext;

	private LayoutInflater mLayoutInflater;

	private QueryHomeFocusList mQHFL;

	/**
	 * Raw focus entries; getData copies at most the first four of them into showMoods.
	 */
	private List<ShowFocusList> showFocusList;

	/**
	 * Raw sport entries; getData maps at most the first four of them into meetSports.
	 */
	private List<SportEntityList> sportEntityList;

	/**
	 * Cards for row 1, rebuilt by each getData call; entry i binds to mood view i+1 and is read
	 * again when that view is clicked.
	 */
	private List<MainFindShowMood> showMoods;

	/**
	 * Meet-up cards for row 1, rebuilt by each getData call; entry i binds to sport view i+1.
	 */
	private List<FindMeetSport> meetSports;

	/**
	 * getData clears and refills the list object that getFeatureList() returned, so after it runs
	 * this holds only type "1" features in their original order; entries 0 to 3 fill icon slots 3,
	 * 4, 2 and 1.
	 */
	private List<FeatureInfo> featureList;

	/**
	 * featureList must be assigned before getData(), which filters it; a model without one (none
	 * saved yet) counts as an empty list.
	 */
	public FindMainAdapter(Context context, QueryHomeFocusList qHFL) {
		// Runs the same steps as setmQHFL, but nothing observes the adapter yet, so no
		// notification follows getData.
		mcontext = context;
		mQHFL = qHFL;
		showFocusList = qHFL.getShowFocusList();
		sportEntityList = qHFL.getSportEntityList();
		featureList=qHFL.getFeatureList();
		getData();
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	/**
	 * Swaps in a new model: it refreshes the three source lists, reruns getData so the flags and
	 * card lists match the new model, and then notifyDataSetChanged so both rows are drawn again
	 * from the new data.
	 */
	public void setmQHFL(QueryHomeFocusList qHFL) {
		mQHFL = qHFL;
		showFocusList = qHFL.getShowFocusList();
		sportEntityList = qHFL.getSportEntityList();
		featureList=qHFL.getFeatureList();
		getData();
		notifyDataSetChanged();
	}

	/**
	 * Two rows no matter what the model holds: row 0 is the navigation header and row 1 is the
	 * focus and meet-up section.
	 */
	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * Rows have no backing item object, so callers always get null.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Each row is its own view type, so a convertView passed in for a position was inflated for
	 * that same position, and its holder has that row's fields set.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// On first use of a row, its layout is inflated and its child views are looked up once,
		// then stored in a ViewHolder so recycled calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			if (position == 0) {
				// With a null parent, the layout's root LayoutParams are not applied during
				// inflation.
				convertView = mLayoutInflater.inflate(R.layout.main_adapter1, null);
				holder.topVenue = (TextView) convertView.findViewById(R.id.find_fragment3_top_venue);
				holder.topCoach = (TextView) convertView.findViewById(R.id.find_fragment3_top_coach);
				holder.topSport = (TextView) convertView.findViewById(R.id.find_fragment3_top_sport);
				holder.topClub = (TextView) convertView.findViewById(R.id.find_fragment3_top_club);
				holder.DymanicTextView1=(TextView) convertView.findViewById(R.id.dynamic_text_1);
				holder.DymanicTextView2=(TextView) convertView.findViewById(R.id.dynamic_text_2);
				holder.DymanicTextView3=(TextView) convertView.findViewById(R.id.dynamic_text_3);
				holder.DymanicTextView4=(TextView) convertView.findViewById(R.id.dynamic_text_4);
				
				holder.DymanicImageView1=(ImageView) convertView.findViewById(R.id.dynamic_image_1);
				holder.DymanicImageView2=(ImageView) convertView.findViewById(R.id.dynamic_image_2);
				holder.DymanicImageView3=(ImageView) convertView.findViewById(R.id.dynamic_image_3);
				holder.DymanicImageView4=(ImageView) convertView.findViewById(R.id.dynamic_image_4);
				
				holder.DymanicView1=(LinearLayout) convertView.findViewById(R.id.dynamic_icon_1);
				holder.DymanicView2=(LinearLayout) convertView.findViewById(R.id.dynamic_icon_2);
				holder.DymanicView3=(LinearLayout) convertView.findViewById(R.id.dynamic_icon_3);
				holder.DymanicView4=(LinearLayout) convertView.findViewById(R.id.dynamic_icon_4);
				
				holder.top2=(LinearLayout) convertView.findViewById(R.id.main_fragment_top2);
				holder.topImgView=(View) convertView.findViewById(R.id.topImgView);
				
			} else if (position == 1) {
				convertView = mLayoutInflater.inflate(R.layout.main_adapter2, null);
				holder.showMoodAll = (TextView) convertView.findViewById(R.id.showMood_all);
				holder.meet_all = (TextView) convertView.findViewById(R.id.meet_all);
				holder.mood1 = (ShowMood) convertView.findViewById(R.id.find_fragment3_showmood1);
				holder.mood2 = (ShowMood) convertView.findViewById(R.id.find_fragment3_showmood2);
				holder.mood3 = (ShowMood) convertView.findViewById(R.id.find_fragment3_showmood3);
				holder.mood4 = (ShowMood) convertView.findViewById(R.id.find_fragment3_showmood4);
				holder.showView = (View) convertView.findViewById(R.id.showView);
				holder.hotView = (View) convertView.findViewById(R.id.hotView);
				holder.meetView = (View) convertView.findViewById(R.id.meetView);
				holder.sport1 = (MeetSport) convertView.findViewById(R.id.find_fragment3_meetSport1);
				holder.sport2 = (MeetSport) convertView.findViewById(R.id.find_fragment3_meetSport2);
				holder.sport3 = (MeetSport) convertView.findViewById(R.id.find_fragment3_meetSport3);
				holder.sport4 = (MeetSport) convertView.findViewById(R.id.find_fragment3_meetSport4);
			}
			// The holder travels with the view as its tag, so the else branch can recover it when
			// the list hands this row back.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Contents and listeners are set on every call, not only on inflation, so a recycled row
		// always reflects the current fields.
		if (position == 0) {
			holder.topVenue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, VenuesIndexActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			holder.topCoach.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, CoachIndexActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			holder.topSport.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, SportIndexPBLActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			holder.topClub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, ClubIndexActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);

				}
			});
			
			// Example: with three type "1" features, slots 3, 4 and 2 show features and isNoOne
			// stays true, so slot 1 gets the match entry; with five features, slots 1 to 4 all
			// show features.
			isNoOne=true;
			isNoTwo=true;
			// Slots 3 and 4 have no default entry: one that no feature takes is emptied.
			if(featureList.size()<2){
				holder.DymanicTextView4.setText("");
				holder.DymanicImageView4.setImageDrawable(null);
				holder.DymanicView4.setOnClickListener(null);
			}
			if(featureList.size()<1){
				holder.DymanicTextView3.setText("");
				holder.DymanicImageView3.setImageDrawable(null);
				holder.DymanicView3.setOnClickListener(null);
			}
			if(featureList!=null&&featureList.size()>0){
				// Features map to slots in the order 3, 4, 2, 1. A fifth or later feature matches
				// no case, leaves all three views null, and is skipped by the null check below.
				for(int i=0;i<featureList.size();i++){
					LinearLayout DymanicView = null;
					TextView DymanicTextView = null;
					ImageView DymanicImageView = null;
					switch(i){
					case 0:
						DymanicView=holder.DymanicView3;
						DymanicTextView=holder.DymanicTextView3;
						DymanicImageView=holder.DymanicImageView3;
						break;
					case 1:
						DymanicView=holder.DymanicView4;
						DymanicTextView=holder.DymanicTextView4;
						DymanicImageView=holder.DymanicImageView4;
						break;
					case 2:
						// Taking slot 2 or slot 1 stops the default train or match entry from
						// being drawn there. Both flags are set back to true before each pass.
						isNoTwo=false;
						DymanicView=holder.DymanicView2;
						DymanicTextView=holder.DymanicTextView2;
						DymanicImageView=holder.DymanicImageView2;
						break;
					case 3:
						isNoOne=false;
						DymanicView=holder.DymanicView1;
						DymanicTextView=holder.DymanicTextView1;
						DymanicImageView=holder.DymanicImageView1;
						break;
					}
					if(DymanicView!=null&&DymanicTextView!=null&&DymanicImageView!=null){
						setIcon(i, DymanicView, DymanicTextView,
								DymanicImageView);
					}

				}

			}
			
			// setImageDrawable(null) drops any picture that ImageLoader put into this recycled
			// slot earlier, so only the background drawable shows the default icon.
			if(isNoOne){
				holder.DymanicTextView1.setText("赛事");
				holder.DymanicImageView1.setImageDrawable(null);
				holder.DymanicImageView1.setBackgroundResource(R.drawable.main_match);
				holder.DymanicView1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mcontext,CzMatchActivity.class);
						mcontext.startActivity(intent);
						((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
					}
				});
				
			}
			if(isNoTwo){
				holder.DymanicTextView2.setText("培训");
				holder.DymanicImageView2.setImageDrawable(null);
				holder.DymanicImageView2.setBackgroundResource(R.drawable.main_train);
				holder.DymanicView2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mcontext,CzTrainMainActivity.class);
						mcontext.startActivity(intent);
					}
				});
			}
			holder.topImgView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mcontext,WristStrapTabActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

		} else if (position == 1) {
			
			// These flags are reset by getData() and set to true when a feature of type "3" or
			// "2" is present.
			if (isShowFocus) {
				holder.hotView.setVisibility(View.VISIBLE);
			} else {
				holder.hotView.setVisibility(View.GONE);
			}

			if (isShowSport) {
				holder.meetView.setVisibility(View.VISIBLE);
			} else {
				holder.meetView.setVisibility(View.GONE);
			}
			
			// The "all" links open the full lists, while each card opens the entry it shows.
			holder.showMoodAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, MoodIndexActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			// Each mood listener checks showMoods.size() at click time, because the card exists in
			// the layout even when the model gave fewer than four entries. It also reads the list
			// at click time, so a later setmQHFL changes what the click opens.
			holder.mood1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showMoods.size() < 1) return;
					Intent intent = new Intent(mcontext, MoodIndexByDetailedActivity.class);
					intent.putExtra("hotId", showMoods.get(0).getHotId());
					intent.putExtra("topTitle", showMoods.get(0).getLabel());
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});
			holder.mood2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showMoods.size() < 2) return;
					Intent intent = new Intent(mcontext, MoodIndexByDetailedActivity.class);
					intent.putExtra("hotId", showMoods.get(1).getHotId());
					intent.putExtra("topTitle", showMoods.get(1).getLabel());
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			holder.mood3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showMoods.size() < 3) return;
					Intent intent = new Intent(mcontext, MoodIndexByDetailedActivity.class);
					intent.putExtra("hotId", showMoods.get(2).getHotId());
					intent.putExtra("topTitle", showMoods.get(2).getLabel());
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});
			holder.mood4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showMoods.size() < 4) return;
					Intent intent = new Intent(mcontext, MoodIndexByDetailedActivity.class);
					intent.putExtra("hotId", showMoods.get(3).getHotId());
					intent.putExtra("topTitle", showMoods.get(3).getLabel());
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			holder.meet_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, AppointmentsIndexActivity.class);
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			// Meet-up cards pass their 1-based slot number as "item". Unlike the mood cards, they
			// open the screen whether or not meetSports has an entry for that slot.
			holder.sport1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(mcontext, AppointmentsIndexActivity.class);
					intent2.putExtra("item", 1);
					mcontext.startActivity(intent2);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});
			holder.sport2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(mcontext, AppointmentsIndexActivity.class);
					intent2.putExtra("item", 2);
					mcontext.startActivity(intent2);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});
			holder.sport3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(mcontext, AppointmentsIndexActivity.class);
					intent2.putExtra("item", 3);
					mcontext.startActivity(intent2);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});
			holder.sport4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(mcontext, AppointmentsIndexActivity.class);
					intent2.putExtra("item", 4);
					mcontext.startActivity(intent2);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});

			// getData caps showMoods at four, so the default case is never reached. Cards beyond
			// the list's size are not rebound and keep whatever this recycled row last showed.
			for (int i = 0; i < showMoods.size(); i++) {
				switch (i) {
				case 0:
					holder.mood1.bindMoodView(showMoods.get(0));
					break;
				case 1:
					holder.mood2.bindMoodView(showMoods.get(1));
					break;
				case 2:
					holder.mood3.bindMoodView(showMoods.get(2));
					break;
				case 3:
					holder.mood4.bindMoodView(showMoods.get(3));
					break;
				default:
					break;
				}
			}

			// Same binding as the moods: meetSports holds at most four entries, and sport views
			// past its size are left as they were.
			for (int i = 0; i < meetSports.size(); i++) {
				switch (i) {
				case 0:
					holder.sport1.bindMoodView(meetSports.get(0));
					break;
				case 1:
					holder.sport2.bindMoodView(meetSports.get(1));
					break;
				case 2:
					holder.sport3.bindMoodView(meetSports.get(2));
					break;
				case 3:
					holder.sport4.bindMoodView(meetSports.get(3));
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * Recomputed on each row 0 pass. A value of true means no feature took that slot, so it gets
	 * its built-in entry.
	 */
	private boolean isNoOne=true;
	private boolean isNoTwo=true;
	
	/**
	 * Binds the feature at this index to one icon slot. The label comes from the feature name,
	 * Universal Image Loader loads the picture from picPath, and a click opens PrivateRules with
	 * the feature's title, type 6 and picLinkUrl.
	 */
	private void setIcon(final int position, LinearLayout DymanicView, TextView DymanicTextView,
			ImageView DymanicImageView) {
		
	
			DymanicTextView.setText(featureList.get(position).getFeatureName());
			ImageLoader.getInstance().displayImage(featureList.get(position).getPicPath(), DymanicImageView);
			DymanicView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// featureList is read when the view is clicked, not when it is bound, so the
					// title and url come from the list as the latest getData left it.
					Intent intent=new Intent(mcontext,PrivateRules.class);
					intent.putExtra("title", featureList.get(position).getFeatureName());
					intent.putExtra("type",6);
					intent.putExtra("url", featureList.get(position).getPicLinkUrl());
					mcontext.startActivity(intent);
					((Activity) mcontext).overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}
			});
	
		
		
	}
	
	private boolean isShowFocus = false;

	private boolean isShowSport = false;

	/**
	 * Rebuilds everything getView reads from the current source fields. The flags, showMoods and
	 * meetSports are reset first, so nothing from an earlier model carries over.
	 */
	private void getData() {
		showMoods = new ArrayList<MainFindShowMood>();
		isShowFocus = false;
		isShowSport = false;
		
		// Type "1" features are collected here and copied back, because getView and setIcon index
		// featureList directly by slot. Other types only raise flags, and unknown types are
		// dropped. Example: types [1, 3, 1, 2] leave two features and set both flags.
		List<FeatureInfo> tempFeatureList=new ArrayList<FeatureInfo>();
		if (featureList == null) featureList = new ArrayList<FeatureInfo>();
		
		
		/**过滤数据***/
		
		for(int i=0;i<featureList.size();i++){
			if("1".equals(featureList.get(i).getFeatureType())){
				tempFeatureList.add(featureList.get(i));
			}else if("2".equals(featureList.get(i).getFeatureType())){
				isShowSport=true;
			}else if("3".equals(featureList.get(i).getFeatureType())){
				isShowFocus=true;
			}
		}
		
		// Clearing and then calling addAll filters in place rather than assigning a new list, so
		// the object the model handed out ends up filtered too.
		featureList.clear();
		featureList.addAll(tempFeatureList);
		
		if (showFocusList != null) {
			for (int i = 0; i < showFocusList.size(); i++) {
				MainFindShowMood findshowmood = new MainFindShowMood();
				findshowmood.setHotId(showFocusList.get(i).getHotId());
				findshowmood.setLabel(showFocusList.get(i).getLabel());
				findshowmood.setFocusPicPath(showFocusList.get(i).getFocusPicPath());
				showMoods.add(findshowmood);
				// The check comes after the add, so indices 0 to 3 are copied: five focus entries
				// yield four cards.
				if (i >= 3) {
					break;
				}
			}
		}
		meetSports = new ArrayList<FindMeetSport>();
		if (sportEntityList != null) {
			for (int i = 0; i < sportEntityList.size(); i++) {
				FindMeetSport findMeetSport = new FindMeetSport();
				// num is the card's 1-based slot label; the loop stops at index 3, so the default
				// case never runs.
				switch (i) {
				case 0:
					findMeetSport.setNum("1");
					break;
				case 1:
					findMeetSport.setNum("2");
					break;
				case 2:
					findMeetSport.setNum("3");
					break;
				case 3:
					findMeetSport.setNum("4");
					break;

				default:
					break;
				}
				findMeetSport.setName(sportEntityList.get(i).getNickName());
				findMeetSport.setContent(sportEntityList.get(i).getSubject());
				findMeetSport.setCount(sportEntityList.get(i).getAttNum());
				findMeetSport.setImgUrl(sportEntityList.get(i).getUsersmallPath());
				findMeetSport.setSex(sportEntityList.get(i).getSex());
				findMeetSport.setTypeUrl(sportEntityList.get(i).getTypePicPath());
				findMeetSport.setType(sportEntityList.get(i).getKeywordTypeVal());

				int payType = Integer.parseInt(sportEntityList.get(i).getPayType());
				switch (payType) {
				case 2:
					findMeetSport.setState("我买单");
					break;
				case 3:
					findMeetSport.setState("求请客");
					break;
				case 4:
					findMeetSport.setState("AA制");
					break;
				case 5:
					findMeetSport.setState("免费");
					break;

				default:
					break;
				}
				// Theme and type are both taken from keywordTypeVal.
				findMeetSport.setTheme(sportEntityList.get(i).getKeywordTypeVal());
				meetSports.add(findMeetSport);

				if (i >= 3) {
					break;
				}
			}
		}

	}

	/**
	 * Holds one row's child views; only the fields for the row it was built for are set, and the
	 * rest stay null.
	 */
	class ViewHolder {
		private TextView topVenue, topCoach, topSport, topClub, showMoodAll, meet_all;
		private View showView, hotView, meetView,topImgView;
		private ShowMood mood1, mood2, mood3, mood4;
		private MeetSport sport1, sport2, sport3, sport4;
		private TextView DymanicTextView1,DymanicTextView2,DymanicTextView3,DymanicTextView4;
		private LinearLayout top2,DymanicView1,DymanicView2,DymanicView3,DymanicView4;
		private ImageView DymanicImageView1,DymanicImageView2,DymanicImageView3,DymanicImageView4;

	}

}
