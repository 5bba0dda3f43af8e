/*
 * Lets the user pick a daily step goal on a slider, snapped to 500-step increments with a
 * 2000-step floor. It shows an estimated calorie figure and a recommended goal based on the
 * birthdate. onCreate derives stride length from height, loads the stored goal and feeds it to the
 * slider, whose change listener does all snapping and text updates. Saving sends the goal as
 * request 5208 through HttpManger. onPostHandle then stores the server's goal locally, pushes the
 * user's device settings to the BLE provider and redraws the slider. The BLE provider is fetched
 * and used only on API levels above 17, and every access repeats that check.
 */
package com.mimetra.rtring_c.logic.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eva.android.widgetx.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.meetwalk.util.StringUtil;
import com.mimetra.android.bluetoothlegatt.BLEHandler;
import com.mimetra.android.bluetoothlegatt.BLEProvider;
import com.mimetra.rtring_c.logic.model.UpdateGoalDataFromService;
import com.mimetra.rtring_c.utils.DeviceInfoHelper;
import com.mimetra.rtring_c.utils.ToolKits;
import com.mimetra.utils._Utils;
import com.rtring.buiness.logic.dto.UserEntity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * <b>目标设定</b>
 */
@SuppressLint("NewApi")
public class GoalActivity extends BaseActivity
{
	private Button saveBtn = null;
	private SeekBar seekBar = null;
	private TextView stepView = null;
	private TextView caloryView=null;
	private TextView tuijianView=null;
	/**
	 * Recommended step count; it stays 0 until refreshToView computes it, so a refreshSuggestUI
	 * call before that compares against 0.
	 */
	private int tuijianProcess=0;
	/**
	 * Defaults used when the login entity has no height or weight; both feed the stride and
	 * calorie formulas.
	 */
	float height=170.0f;
	float weight=65.0f;
	private String dataGoal;
	
	private ImageView tv_head_back;
	
	float mStepLength=0.0f; // 步幅
	private HttpManger http;
	
	private BLEProvider provider;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		if(StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getHeight())){
			height=Float.parseFloat(BodyBuildingUtil.mLoginEntity.getHeight());
			
		}
		if(StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getWeight())){
			weight=Float.parseFloat(BodyBuildingUtil.mLoginEntity.getWeight());
		}
		// With the default height of 170 this gives (170-132)/0.54 ≈ 70.37; the calorie lines
		// divide steps times this by 100 and 1000, treating it as centimetres to get kilometres.
		mStepLength= (float) ((height -132.0f)/0.54); // 步幅
		initListeners();
		http = new HttpManger(GoalActivity.this, bHandler, GoalActivity.this);
		if(Build.VERSION.SDK_INT>17){
			provider=BodyBuildingApplication.getInstance(this).getCurrentHandlerProvider();
		}
    	// The stored goal must be an integer string, since parseInt throws NumberFormatException
    	// otherwise.
    	int goalstep=Integer.parseInt(BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getPlay_calory());
    	System.out.println("=====goalstep========"+goalstep);
        // Rounds down to a multiple of 500, e.g. 7320 becomes 7000.
        int progress=(goalstep/step)*step;
        refreshSuggestUI(progress);
        // The listeners are already attached, so this fires onProgressChanged, which may clamp the
        // value to 2000.
        seekBar.setProgress(progress);
        stepView.setText(seekBar.getProgress()/step*step+"");
        // Calories are kilometres times weight times 1.25: 10000 steps at a stride of 70.37 and 65
        // kg gives 7.037 km × 65 × 1.25 ≈ 571.8, shown as 571.
        caloryView.setText(((int)(CommonUtils.getIntValue(stepView.getText())*mStepLength/100/1000*weight*1.25))+"");//卡路里=距离*体重*1.25
        // Passes the unrounded stored goal; refreshToView sets the slider with it (the listener
        // snaps it again) and computes the recommendation.
        refreshToView(goalstep+"");
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT>17){
			// Registers the observer each time the activity returns to the foreground.
			provider.setBleProviderObserver(bleProviderObserver);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the observer only if the provider still holds this activity's one, so an observer
		// set by another screen is kept.
		if(Build.VERSION.SDK_INT>17&&provider.getBleProviderObserver() == bleProviderObserver){
			provider.setBleProviderObserver(null);
		}
	};
	
	protected void initViews()
	{
		setContentView(R.layout.goal_activity);
		setTitle(R.string.goal_title);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		// Hides the title when no device has been synced.
		if(!StringUtil.isNotEmpty(BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getLast_sync_device_id())){
			tv_title.setVisibility(View.INVISIBLE);
		}
		saveBtn = (Button) findViewById(R.id.goal_setting_saveBtn);
		stepView = (TextView) findViewById(R.id.goal_setting_steps);
		caloryView = (TextView) findViewById(R.id.goal_setting_calory);
		tuijianView = (TextView) findViewById(R.id.goal_setting_tuijianView);
		seekBar = (SeekBar) findViewById(R.id.goal_setting_seekbar);
		// Slider range is 0 to 20000; the listener pushes values below 2000 back up.
		seekBar.setMax(20000);
		
		tv_head_back=(ImageView)findViewById(R.id.tv_head_back);
		tv_head_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
	}
	
	private final int step=500;
	
	/**
	 * Limits the minimum-goal toast to once per activity instance.
	 */
	private boolean showDialogTimes=true;
	
	@SuppressLint("NewApi")
	protected void initListeners() 
	{
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Applies the same highlight rule as refreshSuggestUI after a drag ends.
				if(seekBar.getProgress()==tuijianProcess){
					tuijianView.setBackground(getResources().getDrawable(R.drawable.goal_tuijian_gaoliang));
					tuijianView.setClickable(false);
				}else{
					tuijianView.setBackground(getResources().getDrawable(R.drawable.goal_tuijian_btn_selector));
					tuijianView.setClickable(true);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				System.out.println("====>change:"+progress);
				// setProgress(2000) re-enters this method with 2000, which takes the else branch
				// and sets the same value, so the recursion stops.
				if(progress<2000){
					stepView.setText("2000");
					caloryView.setText(((int)(CommonUtils.getIntValue(stepView.getText())*mStepLength/100/1000*weight*1.25))+"");//卡路里=距离*体重*1.25
					refreshSuggestUI(2000);
					seekBar.setProgress(2000);
					if(showDialogTimes){
						showDialogTimes=false;
						CustomToast.getInstance(GoalActivity.this).showToast("目标步数不能少于2000步！");
					}
				}else{
					// Snaps down, e.g. 7320 to 7000; the setProgress below re-enters once with
					// 7000, which snaps to itself.
					int tempProgress=(progress/step)*step;
			        refreshSuggestUI(tempProgress);
			        seekBar.setProgress(tempProgress);
					stepView.setText(seekBar.getProgress()/step*step+"");
					caloryView.setText(((int)(CommonUtils.getIntValue(stepView.getText())*mStepLength/100/1000*weight*1.25))+"");//卡路里=距离*体重*1.25
					
				}
				
			}
		});

		tuijianView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Goes through onProgressChanged, which snaps the value and updates both texts.
				seekBar.setProgress(tuijianProcess);
			}
		});

		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isStringEmpty(stepView.getText().toString().trim())
						|| !CommonUtils.isNumeric(stepView.getText().toString().trim()))
				{
					new AlertDialog.Builder(GoalActivity.this)
							.setTitle(R.string.goal_step_error_title)
							.setMessage(R.string.goal_step_error_message)
							.setPositiveButton(R.string.general_ok, null).show();
					return;
				}
				dataGoal=stepView.getText().toString().trim();
				
				// Local storage and the slider change only after the server answers in
				// onPostHandle.
				doSetAlarm(dataGoal);
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void refreshSuggestUI(int progress) {
		// The recommendation label is highlighted and not clickable only when the slider sits
		// exactly on the recommended value.
		if (progress == tuijianProcess) 
		{
			tuijianView.setBackground(getResources().getDrawable(R.drawable.goal_tuijian_gaoliang));
			tuijianView.setClickable(false);
		}
		else
		{
			tuijianView.setBackground(getResources().getDrawable(R.drawable.goal_tuijian_btn_selector));
			tuijianView.setClickable(true);
		}
	}

	protected void refreshToView(String result)
	{
		int progress=0;
		// An empty result leaves the texts and slider unchanged and progress at 0.
		if(StringUtil.isNotEmpty(result)){
			stepView.setText(result);
			caloryView.setText(((int)(CommonUtils.getIntValue(stepView.getText())*mStepLength/100/1000*weight*1.25))+"");//卡路里=距离*体重*1.25
			progress=CommonUtils.getIntValue(result);
			seekBar.setProgress(progress);
		}
		if(StringUtil.isNotEmpty(BodyBuildingApplication.getInstance(GoalActivity.this).getLocalUserInfoProvider().getBirthdate())){
			tuijianProcess=_Utils.getDefultGoalByBirthdate(BodyBuildingApplication.getInstance(GoalActivity.this).getLocalUserInfoProvider().getBirthdate());
		}else{
			// Fixed fallback birthdate used when the user has none.
			tuijianProcess=_Utils.getDefultGoalByBirthdate("1988-01-01 00:00:00");
		}
		int i = (int)(tuijianProcess*1.0/seekBar.getMax() * seekBar.getWidth());
		tuijianView.setText("推荐"+tuijianProcess+"步");
		FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) tuijianView.getLayoutParams();
		// An UNSPECIFIED spec measures the label at its natural width so it can be centred.
		int w=android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		int h=android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		tuijianView.measure(w, h);
		int tuijianwidth=tuijianView.getMeasuredWidth();
		WindowManager wm = this.getWindowManager();      
		int width = wm.getDefaultDisplay().getWidth();
		// Centres the label at 12/20 of the screen width minus 50dp, then shifts it 23dp right; on
		// a 1080px screen where those convert to 150 and 69px, a 200px label gets 930*12/20 − 100
		// + 69 = 527.
		flp.setMargins((width-ToolKits.dip2px(GoalActivity.this, 50))*12/20 - (tuijianwidth/2)+ToolKits.dip2px(GoalActivity.this, 23), 0, 0, 0);
		tuijianView.setLayoutParams(flp);
		// Uses the unsnapped value parsed from result, now compared against the new
		// recommendation.
		refreshSuggestUI(progress);
		
	}

	private void doSetAlarm(String result)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("goal", result);
		// Request type 5208 must match the case in onPostHandle, which receives the response as
		// UpdateGoalDataFromService.
		http.httpRequest(5208, map, false, UpdateGoalDataFromService.class, true, false);
	}

	@Override
	protected void onPostHandle(int requestType, Object entites, boolean success, int from, Object eventSource, Object extra)
	{
		super.onPostHandle(requestType, entites, success, from, eventSource, extra);
		// Any failed request, of any type, shows the failure toast.
		if (success)
		{
			switch (requestType)
			{
			case 5208:
				UpdateGoalDataFromService mGoalmData = (UpdateGoalDataFromService) entites;
				if (mGoalmData != null)
				{
					// Stores the server's goal as the local goal, which onCreate reads the next
					// time the screen opens.
					BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().setPlay_calory(mGoalmData.getDataFromServer().getGoal());
					
					// The user entity now carries the new goal, and it is sent to the device as
					// its full settings.
					UserEntity userEntity = BodyBuildingApplication.getInstance(GoalActivity.this).getLocalUserInfoProvider();
					try {
						if (Build.VERSION.SDK_INT > 17) {
							provider.setAllDeviceInfo(GoalActivity.this, DeviceInfoHelper.fromUserEntity(userEntity));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Redraws from the server's value rounded down to 500, not from the text the
					// user submitted.
					int progress=(Integer.parseInt(mGoalmData.getDataFromServer().getGoal())/step)*step;
					refreshSuggestUI(progress);
					 seekBar.setProgress(progress);
				        stepView.setText(seekBar.getProgress()/step*step+"");
				        caloryView.setText(((int)(CommonUtils.getIntValue(stepView.getText())*mStepLength/100/1000*weight*1.25))+"");//卡路里=距离*体重*1.25
					CustomToast.getInstance(GoalActivity.this).showToast("设置目标步数成功");
				}
				break;
			default:
				break;
			}
		}else{
			CustomToast.getInstance(GoalActivity.this).showToast("设置目标步数失败");
		}
	}
	
	
	/**
	 * Observer that binds BLE callbacks to this activity; its sync-success callback does nothing.
	 */
	private BLEHandler.BLEProviderObserverAdapter bleProviderObserver = new BLEHandler.BLEProviderObserverAdapter()
	{

		@Override
		public void updateFor_notifyForDeviceAloneSyncSucess_D() {
		}
		
		@Override
		protected Activity getActivity() {
			return GoalActivity.this;
		}
	};
}
