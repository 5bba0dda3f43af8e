/*
 * Builds a share screen for a workout: a four-page pager of editing panels with a dot indicator,
 * overlay pickers for mood and road type, slide-up panels for members and ranking, and toggles
 * over the pace, time and calorie labels. onCreate inflates the layout, findViews wires every view
 * and listener, and initListener then attaches the page-0 openers. initListener must come after
 * findViews, because the page list is built there. Clicks go through the single onClick switch,
 * which stores a pick in an int or flips a flag, then calls the animation helpers; setBQ and setLK
 * apply a pick and slide the picker away. The photo button goes to another activity with request
 * code 1003, and onActivityResult mirrors the chosen image into the silhouette background.
 */
package com.obdeno.meetwalk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.images.ImagesMainActivity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.dialog.StepShareIconDialog;
import com.ixlavik.bodybuilding.view.rotateanimation.view.TowRotateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener: each view registered with setOnClickListener(this) is
 * handled by id in onClick.
 */
public class StepShareActivity extends BaseActivity implements OnClickListener {

	private HttpManger http;

	private ViewGroup group;
	private ImageView imageView;
	/**
	 * One dot per pager page, filled in findViews; the index matches the page position, so
	 * onPageSelected can highlight by position.
	 */
	private ImageView[] imageViews = null;

	private ViewPager pager;
	private ViewPagerAdapter adapter;

	/**
	 * Pages in fixed order: 0 holds the mood and road buttons, 1 the add-member button, 2 the
	 * add-ranking button, 3 the stat toggles and the silhouette/map switches. Lookups below use
	 * these indices directly, so reordering the inflates in findViews breaks them.
	 */
	private List<View> list = null;

	private ImageView pace, time, calorie, silhouette, map;
	private View friendsView, achievementView;
	private Button btnShare;
	private ImageView friendsClose, achievementClose;
	private ImageView addFriends, addAchievement;
	/**
	 * False matches the starting look, so the first tap on a stat turns its label black and sets
	 * its flag.
	 */
	private boolean isPace = false;
	private boolean isTime = false;
	private boolean isCalorie = false;

	private TextView pactText, timeText, calorieText, zanText;
	private ImageView photo, silhouetteBg, mapBg;

	// 心情
	private ImageView bq1, bq2, bq3, bq4, bq5;
	/**
	 * Chosen mood, 1 to 5; 0 until a pick, and setBQ has no case for 0, so it would only reset the
	 * icons.
	 */
	private int bqItem = 0;
	private View bqInfo;
	private TextView bqTV;

	// 路况
	private ImageView lk1, lk2, lk3, lk4;
	/**
	 * Chosen road type, 1 to 4, 0 until a pick; same pattern as bqItem.
	 */
	private int lkItem = 0;
	private View lkInfo;
	private TextView lkTV;

	// 成员
	private GridView item2GridView;
	// 排名
	private ListView item2ListView;

	/**
	 * The order findViews then initListener is required; swapping it leaves list null when
	 * initListener reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_step_share);
		// Built with this activity and the bHandler inherited from BaseActivity.
		http = new HttpManger(this, bHandler, this);
		findViews();
		initListener();
	}

	/**
	 * Attaches the openers for the mood and road pickers on page 0; list and bqInfo/lkInfo are
	 * only set once findViews has run.
	 */
	private void initListener() {
		list.get(0).findViewById(R.id.bq).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Slides the mood picker in from the right; the road button below does the same
				// for lkInfo.
				setBQAnmation(true, bqInfo);
			}
		});
		list.get(0).findViewById(R.id.lk).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setBQAnmation(true, lkInfo);
			}
		});
	}

	/**
	 * Views inside pager pages are found through list.get(n), because those pages are inflated on
	 * their own and are not yet in the activity hierarchy, where findViewById would not reach
	 * them. The pickers, panels, labels and photo button are found on the activity layout.
	 */
	private void findViews() {
		item2GridView = (GridView) findViewById(R.id.item2GridView);
		item2GridView.setAdapter(new GridViewAdapter());
		item2ListView = (ListView) findViewById(R.id.item2ListView);
		item2ListView.setAdapter(new ListViewAdapter());

		list = new ArrayList<View>();
		// Inflated with a null parent; the pager adapter adds each one to its container when the
		// page is instantiated.
		list.add(getLayoutInflater().inflate(R.layout.activity_new_step_share_item1, null));
		list.add(getLayoutInflater().inflate(R.layout.activity_new_step_share_item2, null));
		list.add(getLayoutInflater().inflate(R.layout.activity_new_step_share_item3, null));
		list.add(getLayoutInflater().inflate(R.layout.activity_new_step_share_item4, null));

		adapter = new ViewPagerAdapter(list);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new GuidePageChangeListener());

		group = (ViewGroup) findViewById(R.id.viewGroup);
		// One dot per page, with 5 px left and right margins; dot 0 starts highlighted to match
		// the pager's first page.
		imageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LayoutParams layoutParams = new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0); // 设置点点点view的左边距和右边距
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.stet_share_dian_1);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.stet_share_dian_2);
			}
			group.addView(imageViews[i], layoutParams);
		}

		// The picker overlays sit in the activity layout rather than in a page, so they can cover
		// the pager when slid in.
		bqInfo = findViewById(R.id.bqInfo);
		lkInfo = findViewById(R.id.lkInfo);

		// 心情
		bqTV = (TextView) list.get(0).findViewById(R.id.bqTV);
		lkTV = (TextView) list.get(0).findViewById(R.id.lkTV);
		// 心情表情
		bq1 = (ImageView) findViewById(R.id.bq1);
		bq1.setOnClickListener(this);
		bq2 = (ImageView) findViewById(R.id.bq2);
		bq2.setOnClickListener(this);
		bq3 = (ImageView) findViewById(R.id.bq3);
		bq3.setOnClickListener(this);
		bq4 = (ImageView) findViewById(R.id.bq4);
		bq4.setOnClickListener(this);
		bq5 = (ImageView) findViewById(R.id.bq5);
		bq5.setOnClickListener(this);
		// 路况类型
		lk1 = (ImageView) findViewById(R.id.lk1);
		lk1.setOnClickListener(this);
		lk2 = (ImageView) findViewById(R.id.lk2);
		lk2.setOnClickListener(this);
		lk3 = (ImageView) findViewById(R.id.lk3);
		lk3.setOnClickListener(this);
		lk4 = (ImageView) findViewById(R.id.lk4);
		lk4.setOnClickListener(this);

		// 跑步|时间|卡路里
		pace = (ImageView) list.get(3).findViewById(R.id.pace);
		pace.setOnClickListener(this);
		time = (ImageView) list.get(3).findViewById(R.id.time);
		time.setOnClickListener(this);
		calorie = (ImageView) list.get(3).findViewById(R.id.calorie);
		calorie.setOnClickListener(this);
		// 剪映|地图
		silhouette = (ImageView) list.get(3).findViewById(R.id.silhouette);
		silhouette.setOnClickListener(this);
		map = (ImageView) list.get(3).findViewById(R.id.map);
		map.setOnClickListener(this);

		// 添加成员
		addFriends = (ImageView) list.get(1).findViewById(R.id.share_addFriend);
		addFriends.setOnClickListener(this);
		// 添加排名
		addAchievement = (ImageView) list.get(2).findViewById(R.id.share_addAchievement);
		addAchievement.setOnClickListener(this);
		// 添加成员VIEW
		friendsView = (View) findViewById(R.id.item2);
		achievementView = (View) findViewById(R.id.item3);
		// 添加成员关闭按钮
		friendsClose = (ImageView) findViewById(R.id.add_friendClose);
		friendsClose.setOnClickListener(this);
		achievementClose = (ImageView) findViewById(R.id.add_achievementClose);
		achievementClose.setOnClickListener(this);

		// 相框
		findViewById(R.id.frame).bringToFront();

		// 分享
		btnShare = (Button) findViewById(R.id.startShare);
		// Raised so the frame, which was brought to front just before, does not cover the share
		// button.
		btnShare.bringToFront();
		btnShare.setOnClickListener(this);

		// 跑步 | 时间 | 热量
		pactText = (TextView) findViewById(R.id.pace_text);
		timeText = (TextView) findViewById(R.id.time_text);
		calorieText = (TextView) findViewById(R.id.calorie_text);
		zanText = (TextView) findViewById(R.id.zans_text);
		// 更换头像
		photo = (ImageView) findViewById(R.id.photo);
		photo.setOnClickListener(this);
		// 剪影背景
		silhouetteBg = (ImageView) findViewById(R.id.jianyin_bg);
		// 地图背景
		mapBg = (ImageView) findViewById(R.id.map_bg);
	}

	/**
	 * Ids with no case here fall through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo:
				Intent intent = new Intent(StepShareActivity.this,
						ImagesMainActivity.class);
				// Request code 1003 is the one onActivityResult checks when it reads the picked
				// image.
				intent.putExtra("type", 1103);
				intent.putExtra("hotId", "");
				intent.putExtra("topTitle", "");
				startActivityForResult(intent, 1003);
				break;
			// 关闭查看好友界面
			case R.id.add_friendClose:
				// Slides the member panel down and out; the false branch of setFriendAnmation also
				// shows item1 again.
				setFriendAnmation(false, friendsView);
				break;
			// 关闭查看成绩单界面
			case R.id.add_achievementClose:
				setFriendAnmation(false, achievementView);
				break;
			// Each mood button stores its 1-based index; setBQ then redraws the icons and closes
			// the picker.
			case R.id.bq1:
				bqItem = 1;
				setBQ();
				break;
			case R.id.bq2:
				bqItem = 2;
				setBQ();
				break;
			case R.id.bq3:
				bqItem = 3;
				setBQ();
				break;
			case R.id.bq4:
				bqItem = 4;
				setBQ();
				break;
			case R.id.bq5:
				bqItem = 5;
				setBQ();
				break;
			case R.id.share_addFriend:
				// Slides in only when the panel is fully hidden, so a second tap while it is up
				// does not restart the slide.
				if (friendsView.getVisibility() == View.GONE) {
					setFriendAnmation(true, friendsView);
				}
				break;
			case R.id.lk1:
				lkItem = 1;
				setLK();
				break;
			case R.id.lk2:
				lkItem = 2;
				setLK();
				break;
			case R.id.lk3:
				lkItem = 3;
				setLK();
				break;
			case R.id.lk4:
				lkItem = 4;
				setLK();
				break;
			case R.id.share_addAchievement:
				if (achievementView.getVisibility() == View.GONE) {
					setFriendAnmation(true, achievementView);
				}
				break;
			case R.id.pace:
				// Flips between black text (selected) and white. Example: isPace starts false, so
				// a tap makes the pace text black and sets it true; the next tap makes it white
				// and false.
				if (isPace) {
					pactText.setTextColor(getResources().getColor(R.color.white));
					isPace = false;
				} else {
					pactText.setTextColor(getResources().getColor(R.color.black));
					isPace = true;
				}
				break;
			case R.id.time:
				if (isTime) {
					timeText.setTextColor(getResources().getColor(R.color.white));
					isTime = false;
				} else {
					timeText.setTextColor(getResources().getColor(R.color.black));
					isTime = true;
				}
				break;
			case R.id.calorie:
				if (isCalorie) {
					calorieText.setTextColor(getResources().getColor(R.color.white));
					isCalorie = false;
				} else {
					calorieText.setTextColor(getResources().getColor(R.color.black));
					isCalorie = true;
				}
				break;
			// Shows the map view and the photo button and hides the silhouette view; the rotate
			// helper is called with true.
			case R.id.silhouette:
				setSilhouetteAnmation(true);
				list.get(3).findViewById(R.id.silhouetteView).setVisibility(View.GONE);
				list.get(3).findViewById(R.id.mapView).setVisibility(View.VISIBLE);
				photo.setVisibility(View.VISIBLE);
				break;
			// The reverse of the silhouette case: the silhouette view comes back, and the map view
			// and photo button are hidden.
			case R.id.map:
				setSilhouetteAnmation(false);
				list.get(3).findViewById(R.id.silhouetteView).setVisibility(View.VISIBLE);
				list.get(3).findViewById(R.id.mapView).setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Runs TowRotateAnimation over the stepShareView container with mapBg and silhouetteBg. True
	 * calls the front-view animation and shows jianyin_icon; false calls the back-view animation
	 * and hides it.
	 */
	private void setSilhouetteAnmation(boolean isMap) {
		TowRotateAnimation animaton = new TowRotateAnimation();

		if (isMap) {
			animaton.clickFrontViewAnimation(findViewById(R.id.stepShareView), mapBg, silhouetteBg);
			findViewById(R.id.jianyin_icon).setVisibility(View.VISIBLE);
		} else {
			animaton.clickBackViewAnimation(findViewById(R.id.stepShareView), mapBg, silhouetteBg);
			findViewById(R.id.jianyin_icon).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a horizontally mirrored copy of bmp at the same size. postScale(-1, 1) flips x, and
	 * createBitmap with that matrix places the result back at positive coordinates, so for w = 200
	 * the pixel at x = 0 ends at x = 199. The flipped bitmap is then drawn full size into a new
	 * ARGB_8888 bitmap, and that new bitmap is returned.
	 */
	public Bitmap convertBmp(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Bitmap convertBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(convertBmp);
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
		cv.drawBitmap(newBmp, new Rect(0, 0, newBmp.getWidth(), newBmp.getHeight()), new Rect(0, 0, w, h), null);
		return convertBmp;
	}

	/**
	 * Slides a picker overlay sideways over 500 ms. To show, the view is made visible first so the
	 * animation draws, and it moves from one own width right of its place into position; at the
	 * end the dot row is hidden and the overlay is raised. To hide, it moves one width right, then
	 * is set GONE and the dots return. The end listener must set visibility, since a
	 * TranslateAnimation alone leaves the view shown back at its layout position.
	 */
	private void setBQAnmation(final boolean isShow, final View view) {
		if (isShow) {
			view.setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					group.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
					view.bringToFront();
				}
			});
			view.startAnimation(translateAnimation);
		} else {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					group.setVisibility(View.VISIBLE);
				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * Slides a bottom panel vertically over 800 ms with deceleration. Showing starts one own
	 * height below its place and rises, hiding item1 as it starts. Hiding drops one height down,
	 * shows item1 at the start and sets the panel GONE at the end. Both branches set the panel
	 * VISIBLE so the animation is drawn.
	 */
	private void setFriendAnmation(final boolean isShow, final View view) {
		if (isShow) {
			view.setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			translateAnimation.setDuration(800);
			translateAnimation.setInterpolator(new DecelerateInterpolator());
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					findViewById(R.id.item1).setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			view.startAnimation(translateAnimation);
		} else {
			view.setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

			translateAnimation.setDuration(800);
			translateAnimation.setInterpolator(new DecelerateInterpolator());
			translateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					findViewById(R.id.item1).setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * Resets all five picker icons to their unselected drawable, then highlights only the picked
	 * one. It also copies that drawable to the page-0 mood button background, sets the label, and
	 * slides the picker away.
	 */
	private void setBQ() {
		bq1.setImageResource(R.drawable.stet_share_bq_1_1);
		bq2.setImageResource(R.drawable.stet_share_bq_2_1);
		bq3.setImageResource(R.drawable.stet_share_bq_3_1);
		bq4.setImageResource(R.drawable.stet_share_bq_4_1);
		bq5.setImageResource(R.drawable.stet_share_bq_5_1);
		switch (bqItem) {
			case 1:
				list.get(0).findViewById(R.id.bq).setBackgroundResource(R.drawable.stet_share_bq_1_2);
				bq1.setImageResource(R.drawable.stet_share_bq_1_2);
				bqTV.setText("所向无敌");
				break;
			case 2:
				list.get(0).findViewById(R.id.bq).setBackgroundResource(R.drawable.stet_share_bq_2_2);
				bq2.setImageResource(R.drawable.stet_share_bq_2_2);
				bqTV.setText("非常棒");
				break;
			case 3:
				list.get(0).findViewById(R.id.bq).setBackgroundResource(R.drawable.stet_share_bq_3_2);
				bq3.setImageResource(R.drawable.stet_share_bq_3_2);
				bqTV.setText("还好啦");
				break;
			case 4:
				list.get(0).findViewById(R.id.bq).setBackgroundResource(R.drawable.stet_share_bq_4_2);
				bq4.setImageResource(R.drawable.stet_share_bq_4_2);
				bqTV.setText("好累啊");
				break;
			case 5:
				list.get(0).findViewById(R.id.bq).setBackgroundResource(R.drawable.stet_share_bq_5_2);
				bq5.setImageResource(R.drawable.stet_share_bq_5_2);
				bqTV.setText("糟糕透了");
				break;
		}

		setBQAnmation(false, bqInfo);
	}

	/**
	 * Sets the page-0 road button background and label for lkItem, then slides the picker away;
	 * unlike setBQ, it leaves the four picker icons as they are.
	 */
	private void setLK() {
		switch (lkItem) {
			case 1:
				list.get(0).findViewById(R.id.lk).setBackgroundResource(R.drawable.stet_share_lk_1);
				lkTV.setText("石子路");
				break;
			case 2:
				list.get(0).findViewById(R.id.lk).setBackgroundResource(R.drawable.stet_share_lk_2);
				lkTV.setText("泥泞路");
				break;
			case 3:
				list.get(0).findViewById(R.id.lk).setBackgroundResource(R.drawable.stet_share_lk_3);
				lkTV.setText("塑胶路");
				break;
			case 4:
				list.get(0).findViewById(R.id.lk).setBackgroundResource(R.drawable.stet_share_lk_4);
				lkTV.setText("水泥路");
				break;
		}

		setBQAnmation(false, lkInfo);
	}

	/**
	 * Only request 1003 is handled. The image path is read from the static
	 * ImagesMainActivity.stepShareIcon, not from data, and it must be non-null and non-empty to be
	 * used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int resultcode2 = requestCode;
		switch (resultcode2) {
			case 1003:
				if (ImagesMainActivity.stepShareIcon != null
						&& !ImagesMainActivity.stepShareIcon.equals("")) {
					// decodeFile gives null for a file it cannot decode, and then the background
					// is left as it was; otherwise the mirrored copy from convertBmp is shown.
					Bitmap bitmap = BitmapFactory.decodeFile(ImagesMainActivity.stepShareIcon);
					if (bitmap != null) {
						silhouetteBg.setImageBitmap(convertBmp(bitmap));
					}
				}
				break;
		}
	}

	/**
	 * Keeps the dot row and the side panels in step with the current page.
	 */
	class GuidePageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {

			// Highlights the dot at position and resets the others. Example with 4 pages and
			// position 2: each pass marks dot 2, and dots 0, 1 and 3 get the unselected drawable.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.stet_share_dian_1);

				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.stet_share_dian_2);
				}
			}

			// Leaving page 1 closes the member panel and leaving page 2 closes the ranking panel,
			// both without animation. item1 is then shown in every case, undoing the hide done
			// when a panel slid in.
			if (friendsView.getVisibility() == View.VISIBLE && position != 1) {
				friendsView.setVisibility(View.GONE);
			}

			if (achievementView.getVisibility() == View.VISIBLE && position != 2) {
				achievementView.setVisibility(View.GONE);
			}

			findViewById(R.id.item1).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Serves the four prebuilt page views; nothing is inflated per page.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> list = null;

		public ViewPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * The page view itself is returned as the key object, which is why isViewFromObject
		 * compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		/**
		 * Only detaches the view. It stays in list and is added back when the page is instantiated
		 * again, so edits made on it are kept.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Member grid with a fixed 10 cells, each showing a default head image; tapping a head toggles
	 * its check mark. getItem and getItemId return fixed values because no data backs the cells.
	 */
	class GridViewAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater = null;

		public GridViewAdapter() {
			mLayoutInflater = LayoutInflater.from(StepShareActivity.this);
		}

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			// A recycled cell brings its holder in the tag, so findViewById runs only once per
			// inflated cell.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mLayoutInflater.inflate(R.layout.activity_new_step_share_gridview_item,
						null);

				holder.head = (RoundImageView) convertView.findViewById(R.id.head);
				holder.yes = (ImageView) convertView.findViewById(R.id.yes);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewUtil.bindView(holder.head, R.drawable.head_man29);
			final ImageView yesView = holder.yes;
			// The listener is attached again on every bind and captures this cell's check view, so
			// a tap toggles the mark of the tapped cell.
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (yesView.getVisibility() == View.VISIBLE) {
						yesView.setVisibility(View.GONE);
					} else {
						yesView.setVisibility(View.VISIBLE);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			RoundImageView head;
			ImageView yes;
		}

	}

	/**
	 * Ranking list with a fixed 6 rows; tapping a row's head opens StepShareIconDialog.
	 */
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater = null;

		public ListViewAdapter() {
			mLayoutInflater = LayoutInflater.from(StepShareActivity.this);
		}

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mLayoutInflater.inflate(R.layout.activity_new_step_share_listview_item,
						null);

				holder.choice = (ImageView) convertView.findViewById(R.id.choice);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.text1 = (TextView) convertView.findViewById(R.id.share_text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.share_text2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					StepShareIconDialog dialog = new StepShareIconDialog(StepShareActivity.this,
							R.style.dialog_exit, "",
							new StepShareIconDialog.StepShareListener() {

								@Override
								public void refreshPriorityUI(String clickbtn) {
									if (clickbtn.equals("dialog_step_share_confirm")) {
									} else if (clickbtn.equals("dialog_step_share_share")) {
									}

								}
							});

					// The window attributes are fetched and set back, with gravity set to CENTER
					// before show, so the dialog opens centered.
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);

					dialogWindow.setAttributes(lp);
					dialog.show();
				}
			});

			ImageView choice = holder.choice;

			return convertView;
		}

		class ViewHolder {
			ImageView head, choice;
			TextView text1, text2;
		}
	}
}
