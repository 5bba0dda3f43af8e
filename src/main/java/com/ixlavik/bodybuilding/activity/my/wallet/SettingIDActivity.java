/*
 * Runs an identity-check screen whose send button starts a 60-second countdown. Once the button's
 * label has left its two idle texts, a tap opens SettingPwdActivity instead. A Timer ticks each
 * second; each tick decrements recLen on the UI thread and posts message 1, and the handler shows
 * the count and resets the button once it drops below zero.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SettingIDActivity extends BaseActivity {

	private Button send;
	TimerTask task;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_id);
		ViewUtil.bindView(findViewById(R.id.top_title), "身份验证");
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// During the countdown the label reads like "59S", so a tap takes the else branch.
				if (send.getText().equals("发送验证码") || send.getText().equals("重新发送")) {
					send.setBackgroundResource(R.drawable.my_button_bg2);
					send.setTextColor(Color.parseColor("#000000"));
					timer = new Timer();
					if (task != null) {
						task.cancel();
					}
					// 每秒倒计时一次
					task = new TimerTask() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									recLen--;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							});

						}
					};
					timer.schedule(task, 0, 1000);
				}
				else{
					Intent intent=new Intent(SettingIDActivity.this,SettingPwdActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	private int recLen = 60;

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				send.setText(recLen + "S");
				// The first tick shows 59S. On the 61st tick recLen is -1, so the timer stops, the
				// count goes back to 60, and the button reads 重新发送 again.
				if (recLen < 0) {
					timer.cancel();
					recLen = 60;
					send.setText("重新发送");
					send.setTextColor(Color.parseColor("#FFFFFF"));
					send.setBackgroundResource(R.drawable.my_button_bg1);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Removing queued message 1 keeps the handler from touching views after the screen is
		// gone.
		handler.removeMessages(1);
		super.onDestroy();
	}
}
