/*
 * Runs a first-run intro: a ViewPager of five blank image pages is built at runtime and added to a
 * layout, with four indicator images and two image buttons shown over it. Each page selection
 * updates the indicators and swaps the two buttons to that page's background pair. Reaching the
 * last page, or tapping the login button, opens Login2MainActivity and finishes this activity. The
 * other button opens RegisteredNewActivity and also finishes.
 */
package com.ixlavik.bodybuilding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.login.Login2MainActivity;
import com.ixlavik.bodybuilding.activity.login.RegisteredNewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FirstLoginActivity extends BaseActivity implements View.OnClickListener{
	private AtomicInteger atomicInteger;
	private LinearLayout pagerLayout;
	private ViewPager adViewPager;
	/**
	 * Its size sets the page count, and the page at size minus one ends the intro.
	 */
	private List<ImageView> pageViews;
	private AdPageAdapter adapter;
	private ImageView im1,im2,im3,im4;
	private ImageView login;
	private ImageView come;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.firstlogin);
		initViewPager();
		im1=(ImageView) findViewById(R.id.im1);
		im2=(ImageView)findViewById(R.id.im2);
		im3=(ImageView)findViewById(R.id.im3);
		im4=(ImageView)findViewById(R.id.im4);
		// Only the first indicator is set here; the other three keep their layout images until a
		// page is selected.
		im1.setImageResource(R.drawable.first_login_point);
		login=(ImageView)findViewById(R.id.login);
		come=(ImageView)findViewById(R.id.comeOn);
		// The buttons start on the page-0 pair, the same pair setBackGround(0) applies.
		login.setBackgroundResource(R.drawable.first_login_selector_login1);
		login.setOnClickListener(this);
		come.setBackgroundResource(R.drawable.first_login_selector_come1);
		come.setOnClickListener(this);
	}
	/**
	 * Positions 0 to 3 each set all four indicators to the same drawable; any other position
	 * leaves them unchanged.
	 */
	private void setImBg(int position){
		
		switch (position) {
		case 0:
			im1.setImageResource(R.drawable.first_login_point);
			im2.setImageResource(R.drawable.first_login_point);
			im3.setImageResource(R.drawable.first_login_point);
			im4.setImageResource(R.drawable.first_login_point);
			
			break;
		case 1:

			im1.setImageResource(R.drawable.first_login_point);
			im2.setImageResource(R.drawable.first_login_point);
			im3.setImageResource(R.drawable.first_login_point);
			im4.setImageResource(R.drawable.first_login_point);
			break;
		case 2:
			im1.setImageResource(R.drawable.first_login_point);
			im2.setImageResource(R.drawable.first_login_point);
			im3.setImageResource(R.drawable.first_login_point);
			im4.setImageResource(R.drawable.first_login_point);
			break;
		case 3:
			im1.setImageResource(R.drawable.first_login_point);
			im2.setImageResource(R.drawable.first_login_point);
			im3.setImageResource(R.drawable.first_login_point);
			im4.setImageResource(R.drawable.first_login_point);
			break;
		default:
			break;
		}
	}
	/**
	 * Picks the numbered selector pair matching the page, so position 2 applies login3 and come3;
	 * positions outside 0 to 3 keep the current backgrounds.
	 */
	public void setBackGround(int position){
		switch (position) {
		case 0:
			login.setBackgroundResource(R.drawable.first_login_selector_login1);
			come.setBackgroundResource(R.drawable.first_login_selector_come1);
			break;
		case 1:
			login.setBackgroundResource(R.drawable.first_login_selector_login2);
			come.setBackgroundResource(R.drawable.first_login_selector_come2);
			break;
		case 2:
			login.setBackgroundResource(R.drawable.first_login_selector_login3);
			come.setBackgroundResource(R.drawable.first_login_selector_come3);
			break;
		case 3:
			login.setBackgroundResource(R.drawable.first_login_selector_login4);
			come.setBackgroundResource(R.drawable.first_login_selector_come4);
			break;
		
		default:
			break;
		}
	}
	private void initViewPager() {
		atomicInteger = new AtomicInteger(0);
		pagerLayout = (LinearLayout) findViewById(R.id.view);
		adViewPager = new ViewPager(this);
		// The pager is sized to the full display in pixels rather than to its parent layout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
		adViewPager.setLayoutParams(params);
		pagerLayout.addView(adViewPager);

		// Builds the adapter field that the next line hands to the pager.
		initPageAdapter();
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
		adViewPager.setCurrentItem(0);
		adViewPager.setFocusable(true);

	}

	private void initPageAdapter() {
		pageViews = new ArrayList<ImageView>();
		// Five pages, so page index 4 is the one that triggers navigation in onPageSelected.
		for (int i = 0; i < 5; i++) {
			ImageView img1 = new ImageView(this);
			img1.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(img1);
		}
		adapter = new AdPageAdapter(pageViews);
	}

	private final class AdPageAdapter extends PagerAdapter {

		private List<ImageView> views = null;

		public AdPageAdapter(List<ImageView> views) {
			this.views = views;
		}

		/**
		 * Nothing is removed here, so pages stay attached to the pager after it has scrolled past
		 * them.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * A page may still be a child of the pager, so it is removed before being re-added at
		 * index 0; adding a view that already has a parent would throw.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).removeView(views.get(position));
			((ViewPager) container).addView(views.get(position), 0);

			// Every position from 0 to 4 gets the same white resource as its image.
			switch (position) {
			case 0:
				views.get(position).setImageResource(
						(R.color.white));

				break;
			case 1:

				views.get(position).setImageResource(
						(R.color.white));

				break;
			case 2:
				views.get(position).setImageResource(
						(R.color.white));

				break;

			case 3:

				views.get(position).setImageResource(
						(R.color.white));

				break;
			case 4:

				views.get(position).setImageResource(
						(R.color.white));
				break;

			default:
				break;
			}

			// The page view itself is the key object, which is why isViewFromObject can compare by
			// identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With five pages this matches only position 4, which leaves the intro instead of
			// updating the indicators.
			if (position == pageViews.size() - 1) {			
				Intent mainIntent = new Intent(FirstLoginActivity.this,
						Login2MainActivity.class);
				startActivity(mainIntent);
				FirstLoginActivity.this.finish();
			}else{
				// Only positions 0 to 3 reach here, all of which setImBg and setBackGround handle.
				setImBg(position);
				setBackGround(position);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id; any other id does nothing.
		switch(v.getId()){
		case R.id.login:
			Intent mainIntent = new Intent(FirstLoginActivity.this,
					Login2MainActivity.class);
			startActivity(mainIntent);
			FirstLoginActivity.this.finish();
			break;
		case R.id.comeOn:
			Intent registIntent= new Intent(FirstLoginActivity.this,RegisteredNewActivity.class);
			startActivity(registIntent);
			FirstLoginActivity.this.finish();
			break;
		}

	}
}
