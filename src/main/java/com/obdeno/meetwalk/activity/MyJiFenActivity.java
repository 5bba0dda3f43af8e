package com.obdeno.meetwalk.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.fragment.MyFragment2;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.XListView;
import com.obdeno.chat.ui.view.ChatViewActivity;
import com.obdeno.chat.utils.HDCache;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;

public class MyJiFenActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout mBacklayout;
	TextView topTitle;
	ImageView mRightBtn;
	Button yudingBtn;//预定按钮
	XListView myJifenList;//我的装备
	private RadioButton btnChat;//聊天按钮
	private RadioButton btnFind;//发现按钮
	private RadioButton btnJifen;//积分按钮
	private RadioButton btnMy;//我的按钮
	private TextView tvColor;//横线
	private ImageView arcMenu;
	//我的装备图片集合
	public int [] myImageList = {R.drawable.jifen_three,R.drawable.jifen_four,R.drawable.jifen_five
			,R.drawable.jifen_six,R.drawable.jifen_seven,R.drawable.jifen_eight,
			R.drawable.jifen_nine,R.drawable.jifen_ten,R.drawable.jifen_elen,R.drawable.jifen_twl,
			R.drawable.jifen_thir};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jifen_activity);
		initView();
		initData();
		handler.post(unReadTask);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}
	private Handler handler = new Handler();
	private boolean cando = true;
	/**
	 * 消息提示任务
	 */
	Runnable unReadTask = new Runnable() {
		@Override
		public void run() {
			if (cando) {
				isShowRed();
				handler.postDelayed(unReadTask, 1000 * 20);
			}
		}
	};
	private void initView(){
		mBacklayout = (LinearLayout) findViewById(R.id.back);
		topTitle = (TextView) findViewById(R.id.top_title);
		mRightBtn = (ImageView) findViewById(R.id.rightButton);
		yudingBtn = (Button) findViewById(R.id.jifen_yuding);
		mRightBtn.setVisibility(View.INVISIBLE);
		topTitle.setText("装备");
		
		myJifenList = (XListView) findViewById(R.id.my_jifen_list);
		
		//底部“发现”按钮
		btnFind = (RadioButton) findViewById(R.id.new_bottom_find);
		btnFind.setOnClickListener(this);
		//底部“消息”按钮
		btnChat = (RadioButton) findViewById(R.id.new_bottom_chat);
		btnChat.setOnClickListener(this);
		//底部“积分”按钮
		btnJifen = (RadioButton) findViewById(R.id.new_bottom_jifen);
		//底部“我的”按钮
		btnMy = (RadioButton) findViewById(R.id.new_bottom_my);
		btnMy.setOnClickListener(this);
		// 记录横线显示的位置
		tvColor = (TextView) findViewById(R.id.bottom_top_color);
		tvColor.setBackgroundColor(Color.parseColor("#f4f4f4"));
		Drawable myJifen = getResources().getDrawable(R.drawable.jifen_check);
		myJifen.setBounds(0, 0, myJifen.getMinimumWidth(), myJifen.getMinimumHeight());
		btnJifen.setCompoundDrawables(null, myJifen, null, null);
		
		arcMenu = (ImageView) findViewById(R.id.arc_menu);
		arcMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent lSetIntent = new Intent(MyJiFenActivity.this, WristStrapTabActivity.class);
					lSetIntent.putExtra("gpsLineFLg", "1");
					startActivity(lSetIntent);
					MyJiFenActivity.this.overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
			}
		});
		addHeadView();
		myJifenList.setPullRefreshEnable(false);
		myJifenList.setPullLoadEnable(false);
		//我的装备
		MyFifenAdapter mMyFifenAdapter = new MyFifenAdapter();
		myJifenList.setAdapter(mMyFifenAdapter);
		myJifenList.stopRefresh();
		myJifenList.setPullLoadEnable(false);
	}
	private void initData(){
		mBacklayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backToMainActivity();
			}
		});
		yudingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(MyJiFenActivity.this, MyYuyueActivity.class);//我的预约
				startActivity(mIntent);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMainActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回到首页
	 */
	private void backToMainActivity() {
		startActivity(new Intent(this, FindActivity.class));
		Gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_bottom_find:
			Intent intent = new Intent(this, FindActivity.class);
			startActivity(intent);
			Gc();
			break;
		case R.id.new_bottom_chat:
			Intent intent2 = new Intent(this, ChatViewActivity.class);
			startActivity(intent2);
			Gc();
			break;
		case R.id.new_bottom_my:
			Intent intent4 = new Intent(this, MyFragment2.class);
			startActivity(intent4);
			Gc();
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void isShowRed() {
		System.out.println("isshow=");
		try {
				int k = HDCache.unreadMsgCount(this);
				System.out.println("isshow="+k);
				if (k > 0) {
					btnChat.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.main_chat_check_point),null,null);
				} else {
					btnChat.setCompoundDrawablesRelativeWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.main_chat_check),null,null);
				}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onDestroy() {
		cando = false;
		super.onDestroy();
	}
	private void addHeadView(){
		View mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_jifen_topview, null);
		myJifenList.addHeaderView(mHeadView);
	}
	// 我的装备适配器
		public class MyFifenAdapter extends BaseAdapter {
			public MyFifenAdapter() {

			}

			@Override
			public int getCount() {
				return myImageList.length;
			}

			@Override
			public Object getItem(int arg0) {
				return arg0;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup arg2) {
				ViewHolder mViewHolder;
				if(convertView==null){
					convertView = LayoutInflater.from(MyJiFenActivity.this).inflate(R.layout.my_jifen_img, null);
					mViewHolder=new ViewHolder();
					mViewHolder.myJifenImg = (ImageView) convertView.findViewById(R.id.my_jifen_imageview);
					convertView.setTag(mViewHolder);
				}else{
					mViewHolder=(ViewHolder) convertView.getTag();
				}
				ViewUtil.bindView(mViewHolder.myJifenImg,myImageList[position]);
				return convertView;
			}
		}

		static class ViewHolder {
			ImageView myJifenImg;
		}
}
