/*
 * Shows the search results screen for a query passed in by the launching Intent: it starts with a
 * "no results" message and five section panels (activities, venues, clubs, coaches, sparring
 * partners) that are hidden. onCreate inflates the layout and then runs initView, initImageView
 * and initTextView, in that order, because the last two look up children inside the section views
 * that initView finds. Each panel is filled once with fixed sample titles and three avatar images
 * loaded through Universal Image Loader. After that, onClick only toggles visibility: query shows
 * the panels and hides the message, clean clears the field and hides the panels, cancel closes the
 * screen.
 */
package com.ixlavik.bodybuilding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Listens to its own clean, query and cancel controls, so onClick tells them apart by view id.
 */
public class QueryResultsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Containers for the five result sections. Each holds the same child ids (text1 to text8,
	 * head1 to head3), so every child lookup goes through one of these and not through the
	 * activity.
	 */
	private View sportView;
	private View venuesView;
	private View clubView;
	private View coachView;
	private View supermanView;
	
	/**
	 * Holds the "no results" message. The query button hides it, and nothing in this class shows
	 * it again.
	 */
	private View resultsView;
	
	private EditText editText;
	private ImageView clean;
	private ImageView query;
	private TextView cancel;
	
	/**
	 * Text inside resultsView, set in onCreate to quote the query.
	 */
	private TextView resultsText;
	
	// 活动
	private TextView sportText1;
	private TextView sportText2;
	private ImageView sportHead1;
	private TextView sportText3;
	private TextView sportText4;
	private ImageView sportHead2;
	private TextView sportText5;
	private TextView sportText6;
	private ImageView sportHead3;
	private TextView sportText7;	
	private TextView sportText8;	
	// 场馆
	private TextView venuesText1;
	private TextView venuesText2;
	private ImageView venuesHead1;
	private TextView venuesText3;
	private TextView venuesText4;
	private ImageView venuesHead2;
	private TextView venuesText5;
	private TextView venuesText6;
	private ImageView venuesHead3;
	private TextView venuesText7;	
	private TextView venuesText8;
	// 俱乐部
	private TextView clubText1;
	private TextView clubText2;
	private ImageView clubHead1;
	private TextView clubText3;
	private TextView clubText4;
	private ImageView clubHead2;
	private TextView clubText5;
	private TextView clubText6;
	private ImageView clubHead3;
	private TextView clubText7;	
	private TextView clubText8;	
	// 教练
	private TextView coachText1;
	private TextView coachText2;
	private ImageView coachHead1;
	private TextView coachText3;
	private TextView coachText4;
	private ImageView coachHead2;
	private TextView coachText5;
	private TextView coachText6;
	private ImageView coachHead3;
	private TextView coachText7;	
	private TextView coachText8;	
	// 陪练
	private TextView supermanText1;
	private TextView supermanText2;
	private ImageView supermanHead1;
	private TextView supermanText3;
	private TextView supermanText4;
	private ImageView supermanHead2;
	private TextView supermanText5;
	private TextView supermanText6;
	private ImageView supermanHead3;
	private TextView supermanText7;	
	private TextView supermanText8;	
	
	/**
	 * The search string received in the Intent extra "queryText". It is only used to prefill the
	 * field and the message.
	 */
	private String queryText;
	
	/**
	 * The setup order matters: setContentView must come before any findViewById, and initView must
	 * run before initImageView and initTextView, which would otherwise call findViewById on null
	 * section views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_results);
		initView();
		initImageView();
		initTextView();
		queryText = getIntent().getStringExtra("queryText");
		editText.setText(queryText);
		// Puts the cursor at the end of the prefilled text. For "yoga", length 4 moves the cursor
		// after the "a". A missing extra makes queryText null, and length() then throws.
		editText.setSelection(queryText.length());
		// Builds the message "No results related to "<query>" found", with the query in quotes.
		resultsText.setText("没有找到  \"" + queryText + "\" 相关结果");
	}
	
	/**
	 * Finds the section containers, the results message, the edit field and the three buttons. It
	 * registers this activity as their click listener and hides all five sections, so the screen
	 * opens showing only the message.
	 */
	void initView() {
		sportView = findViewById(R.id.sportView);
		venuesView = findViewById(R.id.venuesView);
		clubView = findViewById(R.id.clubView);
		coachView = findViewById(R.id.coachView);
		supermanView = findViewById(R.id.supermanView);
		
		resultsView = findViewById(R.id.resultsView);
		
		resultsText = (TextView) findViewById(R.id.resultsText);
		editText = (EditText) findViewById(R.id.editText);
		clean = (ImageView) findViewById(R.id.clean);
		clean.setOnClickListener(this);
		query = (ImageView) findViewById(R.id.query);
		query.setOnClickListener(this);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		sportView.setVisibility(View.GONE);
		venuesView.setVisibility(View.GONE);
		clubView.setVisibility(View.GONE);
		coachView.setVisibility(View.GONE);
		supermanView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Labels each section's rows from fixed strings. text1 is the section heading ("Related
	 * activities" and so on) and text8 is the "see more related ..." link. text2, text4 and text6
	 * get the placeholder names 1 to 3, and text3, text5 and text7 keep whatever the layout gives
	 * them.
	 */
	void initTextView() {
		// 活动
		sportText1 = (TextView) sportView.findViewById(R.id.text1);
		sportText2 = (TextView) sportView.findViewById(R.id.text2);
		sportText3 = (TextView) sportView.findViewById(R.id.text3);
		sportText4 = (TextView) sportView.findViewById(R.id.text4);
		sportText5 = (TextView) sportView.findViewById(R.id.text5);
		sportText6 = (TextView) sportView.findViewById(R.id.text6);
		sportText7 = (TextView) sportView.findViewById(R.id.text7);
		sportText8 = (TextView) sportView.findViewById(R.id.text8);
		sportText1.setText("相关的活动");
		sportText8.setText("查看更多相关的活动");
		sportText2.setText("活动1");
		sportText4.setText("活动2");
		sportText6.setText("活动3");
		// 场馆
		venuesText1 = (TextView) venuesView.findViewById(R.id.text1);
		venuesText2 = (TextView) venuesView.findViewById(R.id.text2);
		venuesText3 = (TextView) venuesView.findViewById(R.id.text3);
		venuesText4 = (TextView) venuesView.findViewById(R.id.text4);
		venuesText5 = (TextView) venuesView.findViewById(R.id.text5);
		venuesText6 = (TextView) venuesView.findViewById(R.id.text6);
		venuesText7 = (TextView) venuesView.findViewById(R.id.text7);
		venuesText8 = (TextView) venuesView.findViewById(R.id.text8);
		venuesText1.setText("相关的场馆");
		venuesText8.setText("查看更多相关的场馆");
		venuesText2.setText("场馆1");
		venuesText4.setText("场馆2");
		venuesText6.setText("场馆3");
		// 俱乐部
		clubText1 = (TextView) clubView.findViewById(R.id.text1);
		clubText2 = (TextView) clubView.findViewById(R.id.text2);
		clubText3 = (TextView) clubView.findViewById(R.id.text3);
		clubText4 = (TextView) clubView.findViewById(R.id.text4);
		clubText5 = (TextView) clubView.findViewById(R.id.text5);
		clubText6 = (TextView) clubView.findViewById(R.id.text6);
		clubText7 = (TextView) clubView.findViewById(R.id.text7);
		clubText8 = (TextView) clubView.findViewById(R.id.text8);
		clubText1.setText("相关的俱乐部");
		clubText8.setText("查看更多相关的俱乐部");
		clubText2.setText("俱乐部1");
		clubText4.setText("俱乐部2");
		clubText6.setText("俱乐部3");
		// 教练
		coachText1 = (TextView) coachView.findViewById(R.id.text1);
		coachText2 = (TextView) coachView.findViewById(R.id.text2);
		coachText3 = (TextView) coachView.findViewById(R.id.text3);
		coachText4 = (TextView) coachView.findViewById(R.id.text4);
		coachText5 = (TextView) coachView.findViewById(R.id.text5);
		coachText6 = (TextView) coachView.findViewById(R.id.text6);
		coachText7 = (TextView) coachView.findViewById(R.id.text7);
		coachText8 = (TextView) coachView.findViewById(R.id.text8);
		coachText1.setText("相关的教练");
		coachText8.setText("查看更多相关的教练");
		coachText2.setText("教练1");
		coachText4.setText("教练2");
		coachText6.setText("教练3");
		// 陪练
		supermanText1 = (TextView) supermanView.findViewById(R.id.text1);
		supermanText2 = (TextView) supermanView.findViewById(R.id.text2);
		supermanText3 = (TextView) supermanView.findViewById(R.id.text3);
		supermanText4 = (TextView) supermanView.findViewById(R.id.text4);
		supermanText5 = (TextView) supermanView.findViewById(R.id.text5);
		supermanText6 = (TextView) supermanView.findViewById(R.id.text6);
		supermanText7 = (TextView) supermanView.findViewById(R.id.text7);
		supermanText8 = (TextView) supermanView.findViewById(R.id.text8);
		supermanText1.setText("相关的陪练");
		supermanText8.setText("查看更多相关的陪练");
		supermanText2.setText("陪练1");
		supermanText4.setText("陪练2");
		supermanText6.setText("陪练3");
	}
	
	
	/**
	 * Loads three avatar images into head1 to head3 of each section, fifteen fixed URLs in all,
	 * three per section in section order. Every call uses the same shared default display options.
	 */
	void initImageView() {
		String url1 = "http://99touxiang.com/public/upload/nansheng/19/09-072456_285.jpg";
		String url2 = "http://99touxiang.com/public/upload/qinglv/45/28-013844_26.jpg";
		String url3 = "http://99touxiang.com/public/upload/nvsheng/50/27-063132_181.jpg";
		
		String url4 = "http://img.postwhy.com/2011/507-082646.jpg";
		String url5 = "http://www.3gmfw.cn/qqtouxiang/UploadPic/2012-9/20129921285294.jpg";
		String url6 = "http://img1.touxiang.cn/uploads/20120509/09-014623_68.jpg";
		
		String url7 = "http://99touxiang.com/public/upload/nvsheng/88/16-020541_509.jpg";
		String url8 = "http://99touxiang.com/public/upload/nvsheng/76/16-053759_727.jpg";
		String url9 = "http://99touxiang.com/public/upload/zhuanti/shanggan/41/11-031303_517.jpg";
		
		String url10 = "http://f.hiphotos.baidu.com/image/pic/item/f2deb48f8c5494eeb528761b2ef5e0fe99257ead.jpg";
		String url11 = "http://a.hiphotos.baidu.com/image/pic/item/024f78f0f736afc3e9876f57b019ebc4b745127c.jpg";
		String url12 = "http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg";
		
		String url13 = "http://c.hiphotos.baidu.com/image/pic/item/314e251f95cad1c875d82d3b7c3e6709c93d514f.jpg";
		String url14 = "http://cdn.duitang.com/uploads/item/201208/27/20120827091237_YG3hN.thumb.600_0.jpeg";
		String url15 = "http://c.hiphotos.baidu.com/image/pic/item/314e251f95cad1c875d82d3b7c3e6709c93d514f.jpg";
		
		
		// The ids are scoped to sportView. The same ids inside the other sections resolve to
		// different ImageViews.
		sportHead1 = (ImageView) sportView.findViewById(R.id.head1);
		sportHead2 = (ImageView) sportView.findViewById(R.id.head2);
		sportHead3 = (ImageView) sportView.findViewById(R.id.head3);
		// ImageLoader.getInstance() returns the library's singleton, which must already have been
		// configured elsewhere before this screen opens. displayImage loads asynchronously, so the
		// image may appear after onCreate returns.
		ImageLoader.getInstance().displayImage(url1, sportHead1,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url2, sportHead2,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url3, sportHead3,
				MyValueFix.optionsDefault);

		venuesHead1 = (ImageView) venuesView.findViewById(R.id.head1);
		venuesHead2 = (ImageView) venuesView.findViewById(R.id.head2);
		venuesHead3 = (ImageView) venuesView.findViewById(R.id.head3);
		ImageLoader.getInstance().displayImage(url4, venuesHead1,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url5, venuesHead2,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url6, venuesHead3,
				MyValueFix.optionsDefault);
		
		clubHead1 = (ImageView) clubView.findViewById(R.id.head1);
		clubHead2 = (ImageView) clubView.findViewById(R.id.head2);
		clubHead3 = (ImageView) clubView.findViewById(R.id.head3);
		ImageLoader.getInstance().displayImage(url7, clubHead1,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url8, clubHead2,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url9, clubHead3,
				MyValueFix.optionsDefault);
		
		coachHead1 = (ImageView) coachView.findViewById(R.id.head1);
		coachHead2 = (ImageView) coachView.findViewById(R.id.head2);
		coachHead3 = (ImageView) coachView.findViewById(R.id.head3);
		ImageLoader.getInstance().displayImage(url10, coachHead1,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url11, coachHead2,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url12, coachHead3,
				MyValueFix.optionsDefault);
		
		supermanHead1 = (ImageView) supermanView.findViewById(R.id.head1);
		supermanHead2 = (ImageView) supermanView.findViewById(R.id.head2);
		supermanHead3 = (ImageView) supermanView.findViewById(R.id.head3);
		ImageLoader.getInstance().displayImage(url13, supermanHead1,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url14, supermanHead2,
				MyValueFix.optionsDefault);
		ImageLoader.getInstance().displayImage(url15, supermanHead3,
				MyValueFix.optionsDefault);
		
	}
	
	/**
	 * Handles the three buttons registered in initView. Views that are not listed fall through the
	 * switch and nothing happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the field and hides all five sections, then swaps the clean icon for the query
		// icon. resultsView is left hidden if a query ran earlier.
		case R.id.clean:
			editText.setText("");
			sportView.setVisibility(View.GONE);
			venuesView.setVisibility(View.GONE);
			clubView.setVisibility(View.GONE);
			coachView.setVisibility(View.GONE);
			supermanView.setVisibility(View.GONE);
			clean.setVisibility(View.GONE);
			query.setVisibility(View.VISIBLE);
			break;
		// Closes this screen and returns to whatever launched it.
		case R.id.cancel:
			finish();
			break;
		// Shows all five sections as they were filled in onCreate, without reading the current
		// text of editText. It then hides the query icon in favour of clean and hides the "no
		// results" message.
		case R.id.query:
			sportView.setVisibility(View.VISIBLE);
			venuesView.setVisibility(View.VISIBLE);
			clubView.setVisibility(View.VISIBLE);
			coachView.setVisibility(View.VISIBLE);
			supermanView.setVisibility(View.VISIBLE);
			clean.setVisibility(View.VISIBLE);
			query.setVisibility(View.GONE);
			resultsView.setVisibility(View.GONE);
			break;
		}
		
	}

}
