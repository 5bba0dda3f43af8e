/*
 * Lets the user pick people from a server-supplied list to walk against, shows the first four
 * picks as avatars, and opens the walking screens. onCreate wires the views, requests the list as
 * request type 22004 and starts GPS. onPostHandle fills recStrangerList, and the adapter's
 * refreshUI callback moves rows into selectRecList. Tapping avatars slides between the step panel
 * and the list panel, and the start button either opens the next screen at once or first posts the
 * chosen user IDs as request 22005 and decides when that response arrives. A GPS status listener
 * keeps totol, the summed satellite signal-to-noise ratio, which both start paths compare against
 * 150.
 */
package com.obdeno.meetwalk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.MyViewFlipper;
import com.ixlavik.bodybuilding.view.shapeimageview.DiamondImageView;
import com.obdeno.meetwalk.adapter.GradualChangeListViewAdapter;
import com.obdeno.meetwalk.model.RecStranger;
import com.obdeno.meetwalk.view.GradualChangeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StepCounterActivity extends BaseActivity implements
		View.OnClickListener, LocationSource {
	private static final String TAG = "step_dev";
	private ImageView location, music, setting, back;
	/**
	 * Two rows of avatar slots: friFace1–4 and friFace5–8 show the same first four picks, one pair
	 * per index, but their taps do different things in onClick.
	 */
	private DiamondImageView friFace1, friFace2, friFace3, friFace4, friFace5,
			friFace6, friFace7, friFace8;
	private View topView, stepView1, stepView2, listViewTitle, friendView1,
			friendView2, headView;
	private ImageView topHead;
	private Button btnStartStep;
	private MyViewFlipper viewFlipper;
	/**
	 * Both lists are given the same mAdapter, so they show the same rows and either one can fire
	 * refreshUI.
	 */
	private GradualChangeListView mListview,mStrangerListview;
	private GradualChangeListViewAdapter mAdapter;
	/**
	 * Built up by getTiltleHeight as the content area's top plus the list title height plus
	 * friendView2's height; 0 means it has not been measured yet.
	 */
	private int titleHeight = 0;
	private HttpManger http;
	/**
	 * Rows shown by both lists: server results, followed by three filler entries added on each
	 * 22004 response.
	 */
	private List<RecStranger> recStrangerList;
	/**
	 * Chosen opponents in pick order, at most 10, with no repeated userId; only indices 0 to 3
	 * reach the avatar slots.
	 */
	private List<RecStranger> selectRecList;
	private DiamondImageView middleHead;
	private TextView name,sign;

	/**
	 * Adds the row at pos only when its userId is not chosen yet and fewer than 10 are chosen;
	 * otherwise a toast says the limit of 10 is reached or the person is already chosen. Avatars
	 * are redrawn only while the new size is under 5, because refreshFaceShow uses indices 0 to 3
	 * only, so a fifth pick changes no avatar.
	 */
	GradualChangeListViewAdapter.GradualChangeListener gradualChangeListener = new GradualChangeListViewAdapter.GradualChangeListener() {

		@Override
		public void refreshUI(int pos) {
			RecStranger rec = recStrangerList.get(pos);
			if (isSelected(rec)) {
				if (selectRecList.size() < 10) {
					selectRecList.add(rec);
					if (selectRecList.size() < 5) {
						refreshFaceShow();
					}
				} else {
					CustomToast.getInstance(StepCounterActivity.this).showToast(
							"最多挑选10人PK哦~");
				}
			} else {
				CustomToast.getInstance(StepCounterActivity.this).showToast(
						"您已经选择过此人了哦~");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_step);
		// Runs before findViews and before the MetricsUtil sizing in onResume.
		MetricsUtil.getCurrentWindowMetrics(StepCounterActivity.this);

		http = new HttpManger(this, bHandler, this);
		recStrangerList = new ArrayList<RecStranger>();
		selectRecList = new ArrayList<RecStranger>();
		findViews();
		getGradualData();
		// Starts GPS with no map listener; from here the satellite status listener feeds totol.
		activate(null);

	}

	/**
	 * Asks for the stranger list as request type 22004 with no parameters; the parsed RecStranger
	 * comes back through onPostHandle.
	 */
	private void getGradualData() {
		http.httpRequest(22004,
				new HashMap<String, Object>(), false, RecStranger.class, true,
				false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied on every resume, not just once; the negative top margin moves headView 295 units
		// up from its laid-out position.
		MetricsUtil.setHeightLayoutParams(topView, 614);
		MetricsUtil.setMargins(headView, 0, -295, 0, 0);
		MetricsUtil.setHeightLayoutParams(headView, 580);
		MetricsUtil.setMargins(name, 0, 54, 0, 0);
		MetricsUtil.setMargins(sign, 0, 24, 0, 0);
		MetricsUtil.setHeightLayoutParams(btnStartStep, 196);
	}

	@Override
	protected void onPostHandle(int accessType, Object result, boolean success,
			int requestID, Object userTag, Object error) {
		super.onPostHandle(accessType, result, success, requestID, userTag,
				error);
		if (success) {
			switch (accessType) {
			case 22004:// 获取渐变列表
				// The response is one RecStranger whose recStrangerList holds the rows; a null or
				// empty list adds nothing.
				RecStranger recStranger = (RecStranger) result;
				List<RecStranger> list = recStranger.recStrangerList;
				if (list != null && list.size() > 0) {
					recStrangerList.addAll(list);
				}
				// One empty entry is added three times, so each response, even an empty one, grows
				// the list by three rows that share one object.
				RecStranger rec = new RecStranger();
				recStrangerList.add(rec);
				recStrangerList.add(rec);
				recStrangerList.add(rec);
				mAdapter.notifyDataSetChanged();
				break;
			case 22005:
				Configuration config = new Configuration(
						StepCounterActivity.this);
				// A stored value of 1 lets the GPS signal choose between the two start screens;
				// any other value opens StepUserInfoActivity instead.
				int value = config.getInt("StepUserInfoActivity");
				if (1 == value) {
					// For example, five satellites at SNR 25 sum to 125, which opens
					// StartStepToastActivity with type 1; six at 30 sum to 180, which opens
					// StartStepActivity. Before any satellite report totol is 0, so the toast
					// screen opens.
					if(totol<150){
					Intent intent = new Intent(StepCounterActivity.this, 
							StartStepToastActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				       }else{
                    startActivity( new Intent(StepCounterActivity.this,
							StartStepActivity.class));
				       }
				} else {
					Intent intent = new Intent(StepCounterActivity.this,
							StepUserInfoActivity.class);
					 startActivity(intent);
				}
				break;
			default:
				break;
			}
		} else {
			// On failure the error's text is shown; a null error shows nothing.
			if (null != error) {
				CustomToast.getInstance(StepCounterActivity.this).showToast(
						error.toString());
			}
		}
	}

	private void findViews() {
		topView = findViewById(R.id.topView);
		headView = findViewById(R.id.headView);
		name = (TextView) findViewById(R.id.name);
		sign = (TextView) findViewById(R.id.sign);
		middleHead = (DiamondImageView) findViewById(R.id.middle_head);
		topHead = (ImageView) findViewById(R.id.top_bg);
		// Header image, background, name and signature all come from the global login entity, so
		// BodyBuildingUtil.mLoginEntity must be set before this screen is created.
		ViewUtil.bindView(middleHead,
				   BodyBuildingUtil.mLoginEntity.getBigpicPath());
		ViewUtil.bindView(topHead,
				   BodyBuildingUtil.mLoginEntity.getBigpicPath());
		ViewUtil.bindView(name,BodyBuildingUtil.mLoginEntity.getNickname());
		ViewUtil.bindView(sign,BodyBuildingUtil.mLoginEntity.getSignature());
		stepView1 = findViewById(R.id.stepView1);
		stepView2 = findViewById(R.id.stepView2);
		friendView1 = findViewById(R.id.step_friendView1);
		friendView2 = findViewById(R.id.step_friendView2);
		location = (ImageView) findViewById(R.id.location);
		location.setOnClickListener(this);
		music = (ImageView) findViewById(R.id.music);
		music.setOnClickListener(this);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		friFace1 = (DiamondImageView) findViewById(R.id.step_friendFace1);
		friFace1.setOnClickListener(this);
		friFace2 = (DiamondImageView) findViewById(R.id.step_friendFace2);
		friFace2.setOnClickListener(this);
		friFace3 = (DiamondImageView) findViewById(R.id.step_friendFace3);
		friFace3.setOnClickListener(this);
		friFace4 = (DiamondImageView) findViewById(R.id.step_friendFace4);
		friFace4.setOnClickListener(this);
		friFace5 = (DiamondImageView) findViewById(R.id.step_friendFace5);
		friFace5.setOnClickListener(this);

		friFace6 = (DiamondImageView) findViewById(R.id.step_friendFace6);
		friFace6.setOnClickListener(this);
		friFace7 = (DiamondImageView) findViewById(R.id.step_friendFace7);
		friFace7.setOnClickListener(this);
		friFace8 = (DiamondImageView) findViewById(R.id.step_friendFace8);
		friFace8.setOnClickListener(this);

		// Must follow the lookup of all eight avatar views; with no picks yet it only sets the
		// placeholder face.
		refreshFaceShow();
		btnStartStep = (Button) findViewById(R.id.startrun);
		btnStartStep.setOnClickListener(this);
		listViewTitle = findViewById(R.id.listview_title);

		viewFlipper = (MyViewFlipper) findViewById(R.id.viewFilpper);
		mListview = (GradualChangeListView) findViewById(R.id.listview);
		mStrangerListview = (GradualChangeListView) findViewById(R.id.stranger_listview);
		mAdapter = new GradualChangeListViewAdapter(recStrangerList,
				StepCounterActivity.this.getApplicationContext());
		mListview.setAdapter(mAdapter);
		mAdapter.setGradualChangeListener(gradualChangeListener);
		// When the finger lifts, the list runs a 500 ms smooth scroll worked out from mScreenY and
		// titleHeight; returning false still lets the list handle the event itself. Both
		// isUpOrDown branches use the same offsets, so only isScrollToUp changes the distance.
		mListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if(mListview.isUpOrDown()){
						if(mListview.isScrollToUp){
							// Example: mScreenY 300, titleHeight 200, itemHeight 80 gives 300 −
							// (200 − 80) + 1 = 181 pixels when scrolling up, against 300 − 200 =
							// 100 otherwise.
							mListview.smoothScrollBy(mListview.mScreenY - (titleHeight-mListview.itemHeight)+1, 500);
						}else{
							mListview.smoothScrollBy(mListview.mScreenY - titleHeight, 500);
						}
					}else{
						if(mListview.isScrollToUp){
							mListview.smoothScrollBy(mListview.mScreenY - (titleHeight-mListview.itemHeight)+1, 500);
						}else{
							mListview.smoothScrollBy(mListview.mScreenY - titleHeight, 500);
						}
					}
						
					break;
				default:
					break;
				}
				return false;
			}
		});
		mStrangerListview.setAdapter(mAdapter);
		// Same snapping for the second list, using its own mScreenY and itemHeight but the shared
		// titleHeight.
		mStrangerListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if(mStrangerListview.isUpOrDown()){
						if(mStrangerListview.isScrollToUp){
							mStrangerListview.smoothScrollBy(mStrangerListview.mScreenY - (titleHeight-mStrangerListview.itemHeight)+1, 500);
						}else{
							mStrangerListview.smoothScrollBy(mStrangerListview.mScreenY - titleHeight, 500);
						}
					}else{
						if(mStrangerListview.isScrollToUp){
							mStrangerListview.smoothScrollBy(mStrangerListview.mScreenY - (titleHeight-mStrangerListview.itemHeight)+1, 500);
						}else{
							mStrangerListview.smoothScrollBy(mStrangerListview.mScreenY - titleHeight, 500);
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Returns true only when no chosen entry has this userId, meaning the stranger can still be
	 * picked; false means already chosen.
	 */
	private boolean isSelected(RecStranger recStranger) {
		for (int i = 0; i < selectRecList.size(); i++) {
			if (recStranger.userId.equals(selectRecList.get(i).userId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gathers the chosen userIds in pick order for the runUserIdList field of request 22005.
	 */
	private List<String> getSelectUserIds() {
		List<String> userIds = new ArrayList<String>();

		for (int i = 0; i < selectRecList.size(); i++) {
			String ids = selectRecList.get(i).userId;
			userIds.add(ids);
		}

		return userIds;

	}

	/**
	 * Resets all eight slots to step_face, then binds each of the first four picks to two slots:
	 * index 0 to faces 1 and 5, index 1 to faces 2 and 6, and so on. Picks past index 3 are
	 * skipped, and with two picks faces 3, 4, 7 and 8 keep the placeholder.
	 */
	private void refreshFaceShow() {
		if (selectRecList != null) {
			friFace1.setImageResource(R.drawable.step_face);
			friFace2.setImageResource(R.drawable.step_face);
			friFace3.setImageResource(R.drawable.step_face);
			friFace4.setImageResource(R.drawable.step_face);
			friFace5.setImageResource(R.drawable.step_face);
			friFace6.setImageResource(R.drawable.step_face);
			friFace7.setImageResource(R.drawable.step_face);
			friFace8.setImageResource(R.drawable.step_face);
			for (int i = 0; i < selectRecList.size(); i++) {
				switch (i) {
				case 0:
					ViewUtil.bindView(friFace1,selectRecList.get(0).smallpicPath);
					ViewUtil.bindView(friFace5,selectRecList.get(0).smallpicPath);
					break;
				case 1:
					ViewUtil.bindView(friFace2,selectRecList.get(1).smallpicPath);
					ViewUtil.bindView(friFace6,selectRecList.get(1).smallpicPath);
					break;
				case 2:
					ViewUtil.bindView(friFace3,selectRecList.get(2).smallpicPath);
					ViewUtil.bindView(friFace7,selectRecList.get(2).smallpicPath);
					break;
				case 3:
					ViewUtil.bindView(friFace4,selectRecList.get(3).smallpicPath);
					ViewUtil.bindView(friFace8,selectRecList.get(3).smallpicPath);
					break;
				default:
					break;
				}
			}
		}
	}

	// 累加内容区顶部、列表标题和好友栏的高度，作为列表的内容顶部
	private void getTiltleHeight() {
		// Added at once; the two layout listeners below add the title and friend bar heights after
		// the next layout pass.
		int contentTop = getWindow().findViewById(android.R.id.content)
				.getTop();
		titleHeight = titleHeight + contentTop;
		ViewTreeObserver vto2 = listViewTitle.getViewTreeObserver();
		// removeOnGlobalLayoutListener needs API 16, hence the lint annotations; each listener
		// removes itself so it adds its height only once.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				listViewTitle.getViewTreeObserver().removeOnGlobalLayoutListener(
                    this);
				   int height= listViewTitle.getHeight();
				   titleHeight=titleHeight+height;
			}
		});
		// Registered second on the same observer, so it runs after the title height is added.
		// Example: content top 75 + title 120 + friend bar 200 gives both lists a content top of
		// 395.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(16)
			@Override
			public void onGlobalLayout() {	
				friendView2.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
				
					   int height= friendView2.getHeight();
					   titleHeight=titleHeight+height;
					   mListview.setContentTop(titleHeight);
					   mStrangerListview.setContentTop(titleHeight);
			}
		});
		
	}

	/**
	 * @Description receive activityResult
	 */ 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the request code face 5 uses to open StartStepToastActivity; the returned
		// resultList replaces every pick and the avatars are redrawn.
		if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
			// 显示好友信息界面的回调
			Bundle bundle = data.getExtras();
			selectRecList.clear();
			selectRecList.addAll((List<RecStranger>) bundle
					.getSerializable("resultList"));
			refreshFaceShow();

		}

	}
/**
 * 
 * @Description switch friend layout 
 * @param frd true 切换到列表，false 切换回计步界面
 */
	private void turnToList(boolean frd) {
		if (frd == true) {
			stepView2.setVisibility(View.VISIBLE);
			// Measured only on the first switch; after that titleHeight stays above 0 and is
			// reused.
			if(titleHeight==0){
				getTiltleHeight();
			}
			AnimationSet rightlayoutAnimationSet = new AnimationSet(true);
			// Moves from one own height below to its place over 500 ms with deceleration, so
			// stepView2 rises into view.
			TranslateAnimation rightlayoutTranslateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			rightlayoutTranslateAnimation.setDuration(500);
			rightlayoutTranslateAnimation.setInterpolator(
							new DecelerateInterpolator());
			rightlayoutAnimationSet.addAnimation(
							rightlayoutTranslateAnimation);

			// 动画监听器
			rightlayoutAnimationSet
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
							friendView1.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							
						}
					});
			stepView2.startAnimation(rightlayoutAnimationSet);

			AnimationSet leftlayoutAnimationSet = new AnimationSet(true);
			// stepView1 moves up by its own height over 750 ms. Being longer than the 500 ms
			// entry, its end callback runs after the list panel has settled, then removes
			// stepView1 and shows both friend bars.
			TranslateAnimation leftlayoutTranslateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			leftlayoutTranslateAnimation.setDuration(750);
			leftlayoutTranslateAnimation.setInterpolator(
							new DecelerateInterpolator());
			leftlayoutAnimationSet
					.addAnimation(leftlayoutTranslateAnimation);
			
			leftlayoutAnimationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					friendView1.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					stepView1.setVisibility(View.GONE);
					friendView1.setVisibility(View.VISIBLE);
					stepView2.setVisibility(View.VISIBLE);
					friendView2.setVisibility(View.VISIBLE);
				}
			});
			stepView1.startAnimation(leftlayoutAnimationSet);
		} else {
			// Return path: stepView2 moves down by its own height over 650 ms. At its start the
			// step panel and friendView1 are shown, stepView2 is set GONE and friendView2 is
			// hidden until the end.
			AnimationSet leftlayoutAnimationSet = new AnimationSet(true);
			TranslateAnimation leftlayoutTranslateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			leftlayoutTranslateAnimation.setDuration(650);
			leftlayoutAnimationSet
					.addAnimation(leftlayoutTranslateAnimation);
			leftlayoutAnimationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					friendView2.setVisibility(View.INVISIBLE);
					stepView1.setVisibility(View.VISIBLE);
					friendView1.setVisibility(View.VISIBLE);
					stepView2.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					friendView2.setVisibility(View.VISIBLE);
					
				}
			});
			stepView2.startAnimation(leftlayoutAnimationSet);
			stepView1.setVisibility(View.VISIBLE);
			 AnimationSet rightlayoutAnimationSet = new AnimationSet( true );
		     // stepView1 comes in from one own height above over 700 ms; its listener does
		     // nothing.
		     TranslateAnimation rightlayoutTranslateAnimation =new TranslateAnimation
		     ( 
		                 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		                 TranslateAnimation.RELATIVE_TO_SELF, 0f ,
		                 TranslateAnimation.RELATIVE_TO_SELF, -1,
		                 TranslateAnimation.RELATIVE_TO_SELF, 0.0f
		               
		         );
		     rightlayoutTranslateAnimation.setDuration(700);
		     rightlayoutAnimationSet.addAnimation(rightlayoutTranslateAnimation);
		     rightlayoutAnimationSet.setAnimationListener( new Animation.AnimationListener() {
		 @Override 
		     public void onAnimationStart(Animation arg0) { 
			    
		 } 
		 @Override
		 public void onAnimationRepeat(Animation animation) {

		 }

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}
		 });
			 stepView1.startAnimation(rightlayoutAnimationSet);
		}
	}

	@Override
	public void onClick(View v) {
		// Avatar taps: faces 1 to 4 open the list, face 5 opens the pick editor when there are
		// picks, and faces 6 to 8 go back to the step panel.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.location:// 位置

			break;
		case R.id.music:// 音乐
			startActivity( new Intent( StepCounterActivity.this,
					ChooseMusicActivity.class ) );
			break;
		case R.id.setting:// 设置
			startActivity( new Intent( StepCounterActivity.this,
					StepSettingActivity.class ) );
			break;
		case R.id.startrun:// 开始挑战
			// With no picks the next screen is chosen here by the same flag and totol rule as the
			// 22005 response; with picks the server gets the IDs first and the choice waits for a
			// successful 22005 response.
			if (selectRecList == null || selectRecList.size() <= 0) {
				Configuration config = new Configuration(
						StepCounterActivity.this);
				int value = config.getInt("StepUserInfoActivity");
				if (1 == value) {
					if(totol<150){
						Intent intent = new Intent(StepCounterActivity.this,
					    StartStepToastActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				       }else{
					startActivity( new Intent(StepCounterActivity.this,
							StartStepActivity.class));
				       }
				} else {
					Intent intent = new Intent(StepCounterActivity.this,
							StepUserInfoActivity.class);

					startActivity(intent);
				}
			} else {
				HashMap<String, List<String>> map = new HashMap<String, List<String>>();
				map.put("runUserIdList", getSelectUserIds());
				// Sent with no result class, so the 22005 handler reads no data from the response.
				http.httpRequest(22005,map,false,
								 null, true, false);
			}
			break;
		case R.id.step_friendFace1:// 点击更换好友
			turnToList(true);
			break;
		case R.id.step_friendFace2:// 点击更换好友
			turnToList(true);
			break;
		case R.id.step_friendFace3:// 点击更换好友
			turnToList(true);
			break;
		case R.id.step_friendFace4:// 点击更换好友
			turnToList(true);
			break;
		case R.id.step_friendFace5:// 点击更换好友
			 // Does nothing when no one is picked; otherwise the picks go to
			 // StartStepToastActivity with type 5 and come back in onActivityResult.
			 if (selectRecList!=null&&selectRecList.size()>0) {
			Intent intent = new Intent(StepCounterActivity.this,StartStepToastActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("selectRecList",(Serializable)selectRecList);
			startActivityForResult(intent,10001);
			 } 
			break;
		case R.id.step_friendFace6:// 点击更换好友
			turnToList(false);
			break;
		case R.id.step_friendFace7:// 点击更换好友
			turnToList(false);
			break;
		case R.id.step_friendFace8:// 点击更换好友
			turnToList(false);
			break;
		default:
			break;
		}
	}

	/** GPS stops while the screen is hidden and starts again when it comes back. */
	@Override
	protected void onStop() {
		super.onStop();
		deactivate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		activate(null);
	}

	@Override
	protected void onDestroy() {
		// Safe after onStop has already run, because deactivate checks locationManager for null.
		deactivate();
		super.onDestroy();
	}

	/**
	 * Set only between activate and deactivate; activate does nothing while it is set, so repeated
	 * calls never request updates twice.
	 */
	protected LocationManagerProxy locationManager;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Summed SNR from the latest satellite report, read by both start paths against 150; 0 until
	 * the first report.
	 */
	float totol = 0f; 
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

		mListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Uses the "gps" provider with 5000 and 10 as the time and distance limits, and this
			// activity as the update listener.
			locationManager.requestLocationData("gps", 5000, 10, this);
			locationManager.addGpsStatusListener(statusListener);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.removeGpsStatusListener(statusListener);
			locationManager.destory();
		}
		// Cleared so the next activate, as in onRestart, builds a new proxy.
		locationManager = null;
	}

	

	// GPS状态监听
	private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			// Ignores status events that arrive after deactivate.
			if (locationManager == null) {
				return;
			}
			GpsStatus status = locationManager.getGpsStatus(null);
			switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				break;
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				break;

			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				if (status == null) {
					break;
				} else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
					int count = status.getMaxSatellites(); // 获取卫星颗数的默认最大值
					Iterator<GpsSatellite> iters = status.getSatellites()
							.iterator(); // 创建一个迭代器保存所有卫星
					int n = 0;
					// Reset before summing so totol reflects only this report; for example, SNRs
					// of 20, 35 and 40 give 95.
					totol = 0;
					// 累加各卫星的信噪比
					while (iters.hasNext() && n <= count) {
						
						// The loop stops when the iterator ends or after count + 1 satellites,
						// since n runs from 0 up to count.
						GpsSatellite gpsSatellite = iters.next();
						
						float g = gpsSatellite.getSnr();
						totol = totol + g;
						n++;
					
					}

					 if (totol < 150) {
						
					 } else {
						
					 }
                      }                             
				break;
			default:
				break;
				    }
                
			}

		};

}
