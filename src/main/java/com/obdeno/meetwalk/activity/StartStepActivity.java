/*
 * Runs a timed walking session screen. It binds to StepService for step counts and turns the steps
 * since the session began into distance, elapsed time and pace, which it redraws once a second
 * from a Handler tick and on each step callback. Stopping freezes the clock at heldAt and keeps
 * sessionSteps fixed by moving stepBase; restarting moves startedAt forward by the stopped span,
 * so paused time is not counted. onCreate also sends two server requests whose replies reach
 * onPostHandle, filling a friends ranking list in a ResideMenu side panel and a slogan text, while
 * startToStepView plays the animations that swap the running layout for the stopped one and back.
 */
package com.obdeno.meetwalk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.WheelIndicatorView.RingPercentView;
import com.ixlavik.bodybuilding.view.WheelIndicatorView.WheelIndicatorItem;
import com.ixlavik.bodybuilding.view.residemenu.ResideMenu;
import com.obdeno.meetwalk.gsensor.StepService;
import com.obdeno.meetwalk.model.SloganEntity;
import com.obdeno.meetwalk.model.StepRanking;
import com.obdeno.meetwalk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener, so every clickable view wired in findViews is handled by the
 * single onClick switch on view id.
 */
public class StartStepActivity extends BaseActivity implements View.OnClickListener {

	private ImageView stepMap;

	private ImageView stepStop;

	private ImageView stepStop1;

	private ImageView stepStop2;

	private ImageView stepRanking;

	private ImageView stepRestart;

	private ImageView musicBefore;

	private ImageView musicMenu;

	private ImageView musicNext;

	private ImageView musicPlay;

	private TextView stepTime;

	private TextView stepPace;

	private TextView stepKm;

	private TextView stepCount;

	private TextView stepZan;

	private ImageView lock;

	private ResideMenu resideMenu;

	private RankingAdapter rankingAdapter;

	private HttpManger http;

	/**
	 * The same list object the RankingAdapter reads, so rows appended in onPostHandle appear once
	 * notifyDataSetChanged is called.
	 */
	private List<StepRanking> runFriendsList;

	private ImageView backGroundView1;

	private ImageView backGroundView2;

	/**
	 * Panel holding the restart control; it is shown only when the stop slide ends and hidden
	 * again when the restart slide ends.
	 */
	private View restartView;

	private RingPercentView ringPercentView;

	private TextView paceIcon;

	private TextView timeIcon;

	private View psView;

	private View timeView;

	private ImageView camera;
	
	/**
	 * Follows the side menu's state through menuListener; back() reads it to choose between
	 * closing the menu and finishing the activity.
	 */
	private boolean is_closed= true;
	
	/**
	 * Text from the slogan reply's photoMoodEntity, passed to CameraActivity as an extra; it stays
	 * empty until that reply arrives.
	 */
	private String photoMoodContent = "";
	
	private int twinkleCount = 0;

	/** Stride in cm, from the user's height (170 cm when the profile has none). */
	private float mStepLength;

	/** The session's steps, and the service count they are taken from (moved on by steps counted while stopped). */
	private int sessionSteps, stepBase;

	/** When the session started, and since when the stop state holds its clock (-1: running). */
	private long startedAt, heldAt = -1;

	/**
	 * Created with no looper argument during construction on the main thread, so tick runs on the
	 * UI thread and may update views.
	 */
	private final Handler clock = new Handler();

	/**
	 * Redraws the figures and reposts itself; it runs from onCreate until onDestroy removes it,
	 * also while stopped, when showFigures keeps showing the frozen time.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// For the repost delay below: at 2340 ms since startedAt it is 1000 - 340 = 660 ms, so
			// the next tick lands at 3000 ms.
			showFigures();
			// The next tick falls on the session's next whole second, so late ticks don't add up.
			clock.postDelayed(this, 1000 - (SystemClock.elapsedRealtime() - startedAt) % 1000);
		}
	};

	/**
	 * findViews runs before the two requests because reply handling in onPostHandle uses
	 * resideMenu, rankingAdapter and stepZan; step counts can only arrive once the service bind
	 * connects.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_start_step);
		http = new HttpManger(this, bHandler, this);
		runFriendsList = new ArrayList<StepRanking>();

		findViews();
		
		getRankingData();
		
		getSloganData();
		
		float height = StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getHeight())
				? Float.parseFloat(BodyBuildingUtil.mLoginEntity.getHeight()) : 170;
		// A linear height-to-stride rule in cm: 170 gives (170 - 132) / 0.54 ≈ 70.4 cm, and a
		// height of exactly 132 gives a stride of 0.
		mStepLength = (float) ((height - 132) / 0.54);
		// elapsedRealtime keeps counting through device sleep and ignores wall-clock changes, so
		// the session time does not jump.
		startedAt = SystemClock.elapsedRealtime();
		// The first tick comes after one second; each later tick realigns itself to the session's
		// whole seconds.
		clock.postDelayed(tick, 1000);
		// BIND_AUTO_CREATE starts StepService if it is not running; stepConnection then receives
		// the binder and registers the step callback.
		bindService(new Intent(this, StepService.class), stepConnection, BIND_AUTO_CREATE);
	}

	/** The session's distance (km) from its steps, its time, and its pace (minutes per km). */
	private void showFigures() {
		// While stopped, heldAt ends the span so time stands still: startedAt 0 and heldAt 90 500
		// ms give 90 s, shown as 00:01:30.
		int seconds = (int) (((heldAt < 0 ? SystemClock.elapsedRealtime() : heldAt) - startedAt) / 1000);
		// The stride is in cm, so /100 gives metres and /1000 km: 1000 steps at 70.4 cm make 0.704
		// km, shown as 0.70.
		double km = sessionSteps * mStepLength / 100 / 1000;
		// Pace is seconds per km and stays 0 until there is distance, so nothing divides by zero:
		// 600 s over 0.704 km gives 852 s, shown below as 14:12.
		int pace = km > 0 ? (int) (seconds / km) : 0;
		stepCount.setText(String.format(Locale.US, "%.2f", km));
		// Hours are padded to two digits but not wrapped, so a session past 99 hours prints more
		// digits.
		stepTime.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		stepPace.setText(String.format(Locale.US, "%d:%02d", pace / 60, pace % 60));
	}

	/** Shows the distance of the steps StepService counts from the start of this session. */
	private ServiceConnection stepConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The session counts only steps beyond the value saved under "steps" in the "state"
			// preferences, or beyond 0 when none is saved.
			stepBase = getSharedPreferences("state", MODE_PRIVATE).getInt("steps", 0);
			((StepService.StepBinder) service).getService().registerCallback(new StepService.ICallback() {
				@Override
				public void stepsChanged(int value) {
					// While stopped, the base follows each new count so that value - stepBase
					// equals sessionSteps: sessionSteps 500 and a new count 1200 set stepBase to
					// 700, so steps taken while stopped never join the session.
					if (heldAt >= 0) stepBase = value - sessionSteps;
					// Clamped at 0 for a service count below the base.
					sessionSteps = Math.max(0, value - stepBase);
					showFigures();
				}
			});
		}

		// Nothing is reset here; the last figures stay on screen and the tick keeps running.
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onDestroy() {
		// The tick is removed first so that no repost touches this activity's views after it is
		// destroyed; unbinding pairs with the bind in onCreate.
		clock.removeCallbacks(tick);
		unbindService(stepConnection);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		 
		super.onResume();
		
	}

	/**
	 * Builds the side menu and the adapter before the view lookups, then routes every clickable
	 * view to this activity's onClick; the adapter is handed to the menu only when the ranking
	 * reply arrives.
	 */
	private void findViews() {
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.achievement_bg_man1);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		resideMenu.setSwipeDirectionDisable(0);
		
		resideMenu.setTitleShow(BodyBuildingUtil.mLoginEntity.getBigpicPath() , BodyBuildingUtil.mLoginEntity.getNickname());
		
		rankingAdapter = new RankingAdapter(runFriendsList);
		
		
		backGroundView1 = (ImageView) findViewById(R.id.backgroundView);
		backGroundView2 = (ImageView) findViewById(R.id.backgroundView2);
		
		restartView = findViewById(R.id.step_stopView);
		
		stepMap = (ImageView) findViewById(R.id.step_map);
		stepMap.setOnClickListener(this);
		
		stepStop = (ImageView) findViewById(R.id.step_stop);
		stepStop1 = (ImageView) findViewById(R.id.step_stop1);
		stepStop2 = (ImageView) findViewById(R.id.step_stop2);
		stepStop.setOnClickListener(this);
		
		stepRanking = (ImageView) findViewById(R.id.step_ranking);
		stepRanking.setOnClickListener(this);
		
		stepRestart = (ImageView) findViewById(R.id.step_restart);
		stepRestart.setOnClickListener(this);
		
		stepTime = (TextView) findViewById(R.id.step_time);
		stepPace = (TextView) findViewById(R.id.step_pace);
		paceIcon = (TextView) findViewById(R.id.step_pace_icon);
		timeIcon = (TextView) findViewById(R.id.step_time_icon);
		
		stepKm = (TextView) findViewById(R.id.step_km);
		stepCount = (TextView) findViewById(R.id.step_kmCount);
		stepCount.setOnClickListener(this);
		
		stepZan = (TextView) findViewById(R.id.step_zan);
		
		lock = (ImageView) findViewById(R.id.step_lock);
		lock.setOnClickListener(this);
		
		musicBefore = (ImageView) findViewById(R.id.step_music_before);
		musicBefore.setOnClickListener(this);
		
		musicMenu = (ImageView) findViewById(R.id.step_music_menu);
		musicMenu.setOnClickListener(this);
		
		musicPlay = (ImageView) findViewById(R.id.step_music_play);
		musicPlay.setOnClickListener(this);
		
		musicNext = (ImageView) findViewById(R.id.step_music_next);
		musicNext.setOnClickListener(this);

		camera = (ImageView) findViewById(R.id.step_camera);
		camera.setOnClickListener(this);
		
		
		  
		// Loads the digit font from assets once and shares it across the three figure views.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/abg.ttf"); 
		stepCount.setTypeface(fontFace);
		stepPace.setTypeface(fontFace);
		stepTime.setTypeface(fontFace); 

		ringPercentView=(RingPercentView)findViewById(R.id.ringPercentView);

		WheelIndicatorItem wheelIndicatorItem1=new WheelIndicatorItem(100,Color.parseColor("#C93E3B"));

		WheelIndicatorItem wheelIndicatorItem2=new WheelIndicatorItem(0,Color.parseColor("#C93E3B"));
		List<WheelIndicatorItem> wheelIndicatorItems=new ArrayList<WheelIndicatorItem>();
		wheelIndicatorItems.add(wheelIndicatorItem1);
		wheelIndicatorItems.add(wheelIndicatorItem2);

		// The display density read here is passed to the ring view together with its two items.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;

		ringPercentView.setWheelIndicatorItems(wheelIndicatorItems, this, density);
		
		ringPercentView.setOnClickListener(this);
		
		
		psView = findViewById(R.id.psView);
		psView.setOnClickListener(this);

		timeView = findViewById(R.id.timeView);
		timeView.setOnClickListener(this);
	}
	
	
	/**
	 * Request type 22002 with slogType 1, expecting a SloganEntity; the reply is handled in the
	 * 22002 case of onPostHandle.
	 */
	private void getSloganData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("slogType", "1");
		http.httpRequest(22002, map, false, SloganEntity.class, true, false);
	}
	
	/**
	 * Request type 22000 with no parameters, expecting a StepRanking; onPostHandle appends its
	 * friends to runFriendsList.
	 */
	private void getRankingData() {
		Map<String, String> map = new HashMap<String, String>();
		http.httpRequest(22000, map, false, StepRanking.class, true, false);
	}
	
	/**
	 * Sorts replies by the request type used when sending; the like request 22001 from the adapter
	 * has no case, so a successful like changes nothing here.
	 */
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean scucess, int errorCode, Object obj, Object tag) {
		super.onPostHandle(requestType, response, scucess, errorCode, obj, tag);
		if (scucess) {
			switch (requestType) {
			case 22000:
				StepRanking stepRanking = (StepRanking) response;
				List<StepRanking> runList = stepRanking.runFriendsList;
				// This appends rather than replaces, so a second ranking reply would add its rows
				// after those of the first.
				runFriendsList.addAll(runList);
				rankingAdapter.notifyDataSetChanged();
				// The adapter is attached to the menu only here, so the side list has no adapter
				// until the first ranking reply.
				resideMenu.setListViewAdapter(rankingAdapter);
				break;

			case 22002:
				SloganEntity sloganEntity = (SloganEntity) response;
				SloganEntity slogan = sloganEntity.sloganEntity;
				SloganEntity photoMood = sloganEntity.photoMoodEntity;
				
				// The slogan is shown at once, while the photo mood text is only kept for the
				// camera button.
				stepZan.setText(slogan.slogContent);
				photoMoodContent = photoMood.slogContent;
				
			break;
				
			default:
				break;
			}
		} else {
			// On failure the tag, when present, is shown as a toast; a null tag shows nothing.
			if (tag != null) {
				CustomToast.getInstance(this).showToast(tag.toString());
			}
		}
	}
	
	/**
	 * true plays the stop transition and false the restart transition. Both only animate and
	 * change visibility; the clock state is changed by the caller in onClick.
	 */
	private void startToStepView(boolean isStop){
		if(isStop){
			
			stepStop1.setVisibility(View.INVISIBLE);
			stepStop2.setVisibility(View.INVISIBLE);
			
			AnimationSet animationSet = new AnimationSet(true);
			// Slides stepStop1 sideways over 500 ms with acceleration, by a distance from
			// MetricsUtil (stepStop2 below uses the negated input); fill-after holds the end
			// position until the end listener clears it.
			TranslateAnimation translateAnimation = new TranslateAnimation(0,MetricsUtil.getCurrentWidthSize((int)(270*MetricsUtil.CURRENT_DENSITY/160)),0,0);
			translateAnimation.setDuration(500);
			translateAnimation.setInterpolator(new AccelerateInterpolator());
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillAfter(true);
			
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					stepStop.setVisibility(View.GONE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The restart panel appears only once this slide ends, and is brought to front
					// so it lies above the other views.
					restartView.bringToFront();
					restartView.setVisibility(View.VISIBLE);
					stepStop.setVisibility(View.GONE);
					stepStop1.clearAnimation();
				}
			});
			
			stepStop1.startAnimation(animationSet);
			
			
			AnimationSet animationSet1 = new AnimationSet(true);
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0,MetricsUtil.getCurrentWidthSize((int)(-270*MetricsUtil.CURRENT_DENSITY/160)),0,0);
			translateAnimation1.setDuration(500);
			translateAnimation1.setInterpolator(new AccelerateInterpolator());
			
			animationSet1.setFillAfter(true);
			animationSet1.addAnimation(translateAnimation1);
			animationSet1.cancel();
			animationSet1.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					stepStop2.clearAnimation();
				}
			});
			
			stepStop2.startAnimation(animationSet1);
			
			

			// One a6 instance drives the ranking button, the map button and the first background;
			// its start locks the right menu and swipe, and its end swaps in the second
			// background, which then plays a7.
			Animation at = AnimationUtils.loadAnimation(this, R.anim.a6);
			stepRanking.startAnimation(at);
			stepMap.startAnimation(at);
			backGroundView1.startAnimation(at);
			at.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					resideMenu.setRightVisibility(false);
					resideMenu.setSwipeDirectionDisable(1);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					backGroundView1.setVisibility(View.GONE);
					backGroundView2.setVisibility(View.VISIBLE);
					
					final Animation at = AnimationUtils.loadAnimation(StartStepActivity.this, R.anim.a7); 
					at.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							backGroundView2.setVisibility(View.VISIBLE);
						}
					});
					backGroundView2.startAnimation(at);
					
				}
			});
			
			// Set GONE right after their animations start, and they stay hidden while stopped
			// until the restart branch shows them again.
			stepRanking.setVisibility(View.GONE);
			stepMap.setVisibility(View.GONE);
			
			
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.a5); 
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
			animation.setInterpolator(new DecelerateInterpolator());
			// The a5 animation, shared by the three figures, repeats without end until the restart
			// branch clears it.
			animation.setRepeatCount(Animation.INFINITE);
			stepTime.startAnimation(animation);
			stepPace.startAnimation(animation);
			stepCount.startAnimation(animation);
		
		}else{
			// Stops the endless a5 repeat that the stop branch started on the figures.
			stepTime.clearAnimation();
			stepPace.clearAnimation();
			stepCount.clearAnimation();
			
			stepStop1.setVisibility(View.INVISIBLE);
			stepStop2.setVisibility(View.INVISIBLE);
			
			
			// Slides ringPercentView out over 500 ms; its end shows stepStop again and hides the
			// restart panel.
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0,MetricsUtil.getCurrentWidthSize((int)(270*MetricsUtil.CURRENT_DENSITY/160)),0,0);
			translateAnimation1.setDuration(500);
			translateAnimation1.setInterpolator(new AccelerateInterpolator());
			translateAnimation1.setFillAfter(true);
			translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					stepStop.setVisibility(View.VISIBLE);
					restartView.setVisibility(View.GONE);
					stepStop.setVisibility(View.VISIBLE);
					ringPercentView.clearAnimation();
				}
			});
			
			ringPercentView.startAnimation(translateAnimation1);
			
			TranslateAnimation translateAnimation = new TranslateAnimation(0,MetricsUtil.getCurrentWidthSize((int)(-270*MetricsUtil.CURRENT_DENSITY/160)),0,0);
			translateAnimation.setDuration(500);
			translateAnimation.setInterpolator(new AccelerateInterpolator());
			translateAnimation.setFillAfter(true);
			
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					stepRestart.clearAnimation();
				}
			});
			stepRestart.startAnimation(translateAnimation);
			
			
			// a4 plays on the ranking and map buttons as they are made visible again just below.
			Animation at = AnimationUtils.loadAnimation(this, R.anim.a4);
			at.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
			
			stepRanking.startAnimation(at);
			stepMap.startAnimation(at);
			
			stepRanking.setVisibility(View.VISIBLE);
			stepMap.setVisibility(View.VISIBLE);
			
			backGroundView2.setVisibility(View.VISIBLE);
			
			// The reverse of the stop branch: background2 plays a6, then background1 returns with
			// a7, and the right menu and swipe are enabled only when that ends, so the ranking
			// menu stays unreachable for the whole transition.
			final Animation at1 = AnimationUtils.loadAnimation(this, R.anim.a6);
			backGroundView2.startAnimation(at1);
			at1.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					backGroundView1.setVisibility(View.VISIBLE);
					backGroundView2.setVisibility(View.GONE);

					final Animation at = AnimationUtils.loadAnimation(StartStepActivity.this, R.anim.a7); 
					at.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							resideMenu.setRightVisibility(true);
							resideMenu.setSwipeDirectionVisibite(1);
							backGroundView1.setVisibility(View.VISIBLE);
						}
					});
					backGroundView1.startAnimation(at);
					
				}
			});
		
		}
	}
	
	

	/**
	 * 侧边栏监听
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
			is_closed = false;
		}

		@Override
		public void closeMenu() {
			is_closed = true;
		}
	};
	
	boolean isCanClick = true;
	
	
	/**
	 * 界面按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.step_map:
			CustomToast.getInstance(this).showToast("地图");
			break;
			
		// heldAt is set after the animation starts; from then on showFigures freezes the time and
		// the step callback moves stepBase. The text turns white for the stopped layout.
		case R.id.step_stop:
			startToStepView(true);
			heldAt = SystemClock.elapsedRealtime();
			
			stepTime.setTextColor(getResources().getColor(R.color.white));
			stepPace.setTextColor(getResources().getColor(R.color.white));
			stepKm.setTextColor(getResources().getColor(R.color.white));
			stepZan.setTextColor(getResources().getColor(R.color.white));
			
			break;
			
		// The distance figure and the pace and time areas all open the same subsection screen.
		case R.id.step_kmCount:
		case R.id.psView:
		case R.id.timeView:
			intent = new Intent(this, StepSubsectionActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ringPercentView:
			intent = new Intent(this, StepShareActivity.class);
			startActivity(intent);
			break;
			
		case R.id.step_ranking:
			resideMenu.openMenu(1);
			break;
			
		case R.id.step_restart:
			startToStepView(false);
			// Adds the paused span to startedAt so elapsed time skips it: start at 0, stop at 60
			// 000 ms and restart at 90 000 ms give startedAt 30 000, so the clock still reads 60 s
			// at 90 000 ms.
			startedAt += SystemClock.elapsedRealtime() - heldAt;
			// -1 marks the session as running again, so showFigures reads the live clock and the
			// step callback stops moving stepBase.
			heldAt = -1;
			stepTime.setTextColor(getResources().getColor(R.color.black));
			stepPace.setTextColor(getResources().getColor(R.color.black));
			stepKm.setTextColor(Color.parseColor("#501B21"));
			stepZan.setTextColor(Color.parseColor("#501B21"));
			break;
			
		case R.id.step_camera:
			intent = new Intent(this, CameraActivity.class);
			// photoMoodContent is still empty if the slogan reply has not arrived.
			intent.putExtra("photoMoodContent", photoMoodContent);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Every touch is handed to resideMenu and its result returned; the activity's own dispatch is
	 * not called here, so views get touches only as far as resideMenu passes them on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return resideMenu.dispatchTouchEvent(ev);
	}
	

	/**
	 * Back closes an open side menu first and finishes only when the menu is closed; other keys
	 * keep the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void back() {
		if (is_closed) {
			finish();
		} else {
			resideMenu.closeMenu();
		}
	}
	
	/**
	 * Builds the ranking rows of the side menu straight from runFriendsList. Like state lives in
	 * praised, keyed by runUserId, so it survives row recycling but not the activity.
	 */
	private class RankingAdapter extends BaseAdapter {

		private List<StepRanking> list;

		/**
		 * The users liked on this screen; as a set it holds each id once, though every click still
		 * sends a request.
		 */
		private Set<String> praised = new HashSet<String>();

		public RankingAdapter(List<StepRanking> list) {
			this.list = list;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final StepRanking entity = list.get(position);
			// A row is inflated only when no recycled view is given; the holder caches the lookups
			// and the like icon's original drawable.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(StartStepActivity.this).inflate(R.layout.item_ranking, parent, false);
				holder.head = (RoundImageView) convertView.findViewById(R.id.head);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.stepCount = (TextView) convertView.findViewById(R.id.step_count);
				
				holder.wifi = (ImageView) convertView.findViewById(R.id.wifi);
				holder.voice = (ImageView) convertView.findViewById(R.id.voice);
				
				holder.zan = (ImageView) convertView.findViewById(R.id.zans);
				// The layout's own like icon, kept to restore a recycled row that shows a user not
				// yet liked.
				holder.zanIcon = holder.zan.getDrawable();
				holder.line = (TextView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Only the last row hides its divider; recycled rows need it set back to visible.
			if(position+1 == getCount()){
				holder.line.setVisibility(View.GONE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			
			final String userId = entity.runUserId;
			final ImageView zans = holder.zan;
			if (praised.contains(userId)) {
				zans.setImageResource(R.drawable.step_ranking_red);
			} else {
				zans.setImageDrawable(holder.zanIcon);
			}
			// A new listener on each bind captures this row's userId and image, so a recycled row
			// never likes the user it showed before.
			holder.zan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("praUserId", userId);
					// Request 22001 expects no reply class; the icon turns red and the id is
					// remembered without waiting for the reply.
					http.httpRequest(22001, map, false, null, true, false);
					praised.add(userId);
					zans.setImageResource(R.drawable.step_ranking_red);
				}
			});
			
			ViewUtil.bindView(holder.head, entity.bigPicPath);
			ViewUtil.bindView(holder.name, entity.nickname);
			ViewUtil.bindView(holder.stepCount, "今日公里："+entity.totalMileage+"公里");
			
			return convertView;
		}

		class ViewHolder {
			private RoundImageView head;
			private TextView name, stepCount;
			private ImageView wifi, voice;
			private TextView line;
			private ImageView zan;
			private Drawable zanIcon;
		}
		
	}
}
