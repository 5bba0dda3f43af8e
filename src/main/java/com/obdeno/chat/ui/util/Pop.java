/*
 * Builds and shows a small pop-up menu of text items next to an anchor view and sends every item's
 * click to one PopListener. A single shared instance keeps the most recent PopupWindow in a field,
 * which the MENU key handler closes. openPopupwin measures the menu before showing it so that the
 * size can place the window above the anchor, then hands the window to the listener for dismissal.
 */
package com.obdeno.chat.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.obdeno.chat.ui.listener.PopListener;
import com.obdeno.chat.utils.MetricUtil;

/**
 * 此类描述的是：聊天详情 多媒体弹框菜单管理类
 * 
 */
@SuppressLint("NewApi")
public class Pop {

	/**
	 * Replaced on each openPopupwin call, and the key listener reads it, so MENU closes whichever
	 * window was opened last.
	 */
	private PopupWindow popupWindow;
	private static Pop instance = new Pop();

	public static Pop getInstance() {
		return instance;
	}

	@SuppressLint("NewApi")
	public void openPopupwin(Context mContext, View v, String[] menu,boolean showUp, PopListener listener) {
		// 获取自定义布局的视图
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) layoutInflater.inflate(
				R.layout.hd_textmenu_pop_activity, null, true);
		ColorStateList csl = mContext.getResources().getColorStateList(
				R.color.chat_header_front);
		for (int i = 0; i < menu.length; i++) {
			TextView textView = new TextView(mContext);
			textView.setText(menu[i]);
			// The label doubles as the tag, and the listeners compare against it to pick an
			// action.
			textView.setTag(menu[i]);
			textView.setTextColor(csl);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(12);
			// showUp sets the selected state that the colour list and background selectors read.
			textView.setSelected(showUp);
			textView.setPadding(MetricUtil.getWidth(10),
					MetricUtil.getHeight(10), MetricUtil.getWidth(10),
					MetricUtil.getHeight(22));
			textView.setLayoutParams(new ViewGroup.LayoutParams(MetricUtil.getWidth(140),MetricUtil.getWidth(100)));
			// The first item gets the mune1 background, the last gets mune3 and the rest get
			// mune2. A one-item menu matches i==0 and gets mune1.
			if(i==0){
				textView.setBackgroundResource(R.drawable.hd_chat_mune1_selector);
			}else if(i==(menu.length-1)){
				textView.setBackgroundResource(R.drawable.hd_chat_mune3_selector);
			}else{
				textView.setBackgroundResource(R.drawable.hd_chat_mune2_selector);
			}
			textView.setOnClickListener(listener);
			menuView.addView(textView);
		}
		menuView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 可以在此处理所有按键事件
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU: // menu按钮处理事件
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					break;
				default:
					break;
				}
				System.out.println("menuGridfdsfdsfdfd");
				// Only MENU is consumed; BACK and the other keys go on.
				return keyCode == KeyEvent.KEYCODE_MENU;
			}
		});
		// Measuring before the window exists gives the content width and height used for the
		// offsets below.
		menuView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(menuView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置背景,使点击外部可以关闭PopupWindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
				.getResources(), (Bitmap) null));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 设置焦点为可点击
		popupWindow.setFocusable(true);
		// 计算popupwindow的坐标
		int[] location = new int[2];
		
		v.getLocationOnScreen(location);
		Log.e(getClass().getName(), ":"+location[0]+"======="+location[1]+"|"+popupWindow.getContentView().getMeasuredHeight()+"|"+v.getWidth()+"|"+showUp);
		// A y offset of minus content height minus anchor height lifts the menu above the anchor,
		// so a 100px menu on a 60px anchor gets -160. Without showUp, the x offset also lines up
		// the right edges, so a 420px menu on a 200px anchor moves 220px left.
		if(showUp){
			popupWindow.showAsDropDown(v, 0,
					-popupWindow.getContentView().getMeasuredHeight()-v.getHeight());
		}else{
			popupWindow.showAsDropDown(v, -(popupWindow.getContentView().getMeasuredWidth()-v.getWidth()),
					-popupWindow.getContentView().getMeasuredHeight()-v.getHeight());
		}
		
		popupWindow.update();
		
		listener.bindPop(popupWindow);
	}

}
