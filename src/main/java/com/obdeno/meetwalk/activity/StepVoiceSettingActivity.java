/*
 * Lets the user pick one of two sex options and one of four voice options; each choice shows a
 * check image next to the tapped row. The choices are kept in memory and only written to
 * Configuration when the screen is left through the back button or the back key. A group the user
 * did not touch stays empty, and its stored setting is not changed.
 */
package com.obdeno.meetwalk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;

public class StepVoiceSettingActivity extends BaseActivity implements View.OnClickListener{

	private View titleBar; 
	private View view1,view2,view3,view4,view5,view6;
	private ImageView img1,img2,img3,img4,img5,img6;
	
	/**
	 * Empty means no choice was made in this visit; back() skips saving a field while it is empty.
	 */
	private String  currentSex ="";
	private String  currentVoice ="";
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_step_voice_setting);
		// Runs before findViews, which sizes the six rows with MetricsUtil.
		MetricsUtil.getCurrentWindowMetrics(this);
		findViews();
		
	}
	
	private void findViews() {
		titleBar = findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.parseColor("#DA3434"));
		ViewUtil.bindView(findViewById(R.id.top_title), "播报语音");
		view1 = findViewById(R.id.stepVoiceView1);
		view2 = findViewById(R.id.stepVoiceView2);
		view3 = findViewById(R.id.stepVoiceView3);
		view4 = findViewById(R.id.stepVoiceView4);
		view5 = findViewById(R.id.stepVoiceView5);
		view6 = findViewById(R.id.stepVoiceView6);
		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);
		view4.setOnClickListener(this);
		view5.setOnClickListener(this);
		view6.setOnClickListener(this);
		MetricsUtil.setHeightLayoutParams(view1,
				126);
		MetricsUtil.setHeightLayoutParams(view2,
				126);
		MetricsUtil.setHeightLayoutParams(view3,
				126);
		MetricsUtil.setHeightLayoutParams(view4,
				126);
		MetricsUtil.setHeightLayoutParams(view5,
				126);
		MetricsUtil.setHeightLayoutParams(view6,
				126);
		img1 = (ImageView) findViewById(R.id.step_Voice_img1);
		img2 = (ImageView) findViewById(R.id.step_Voice_img2);
		img3 = (ImageView) findViewById(R.id.step_Voice_img3);
		img4 = (ImageView) findViewById(R.id.step_Voice_img4);
		img5 = (ImageView) findViewById(R.id.step_Voice_img5);
		img6 = (ImageView) findViewById(R.id.step_Voice_img6);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	/**
	 * Hides both sex marks and then shows img1 for 1 or img2 for 2; any other value shows no mark
	 * but is still recorded.
	 */
	private void setSexShow(int i){
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		switch (i) {
		case 1:
			img1.setVisibility(View.VISIBLE);
			break;
		case 2:
			img2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		currentSex = i+"";
	}
	/**
	 * Same pattern for voice: values 1 to 4 map to img3 to img6, and all four are hidden first, so
	 * at most one is visible.
	 */
	private void setVoiceShow(int i){
		img3.setVisibility(View.GONE);
		img4.setVisibility(View.GONE);
		img5.setVisibility(View.GONE);
		img6.setVisibility(View.GONE);
		switch (i) {
		case 1:
			img3.setVisibility(View.VISIBLE);
			break;
		case 2:
			img4.setVisibility(View.VISIBLE);
			break;
		case 3:
			img5.setVisibility(View.VISIBLE);
			break;
		case 4:
			img6.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		currentVoice = i+"";
	}


	@Override
	public void onClick(View v) {
		// Rows 1 and 2 select sex 1 and 2; rows 3 to 6 select voice 1 to 4.
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		case R.id.stepVoiceView1:
			setSexShow(1);
			break;
		case R.id.stepVoiceView2:
			setSexShow(2);
			break;
		case R.id.stepVoiceView3:
			setVoiceShow(1);
			break;
		case R.id.stepVoiceView4:
			setVoiceShow(2);
			break;
		case R.id.stepVoiceView5:
			setVoiceShow(3);
			break;
		case R.id.stepVoiceView6:
			setVoiceShow(4);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super is not called, so its default handling is skipped; back() saves
		// the choices and finishes the activity itself.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Saves each non-empty choice under step_setting_sex or step_setting_voice, then closes the
	 * screen.
	 */
	private void back(){
		if(currentSex!=null&&!currentSex.equals("")){
			new Configuration(StepVoiceSettingActivity.this).putString("step_setting_sex", currentSex);
		}
		if(currentVoice!=null&&!currentVoice.equals("")){
			new Configuration(StepVoiceSettingActivity.this).putString("step_setting_voice", currentVoice);
		}
		finish();
	}
	
}
