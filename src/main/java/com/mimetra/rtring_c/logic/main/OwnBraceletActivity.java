/*
 * Shows the bound bracelet's MAC address, firmware version, battery level and last sync time,
 * opens help and device-info screens, and lets the user unbind the bracelet. Stored device info
 * fills the view on newer systems, with "--" placeholders otherwise. Unbinding passes a network
 * check and a confirmation dialog, then doUnBound sends request type 5203 through HttpManger.
 * onPostHandle receives the reply; on a "true" return value it clears the last-synced device id in
 * preferences and in the local user info provider, unbinds the device handler and closes the
 * screen. The isBounding flag, shared by the dialog handler and onPostHandle, keeps a second
 * request from going out while one is pending.
 */
package com.mimetra.rtring_c.logic.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eva.android.widgetx.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.mimetra.rtring_c.logic.model.LocalInfoVO;
import com.mimetra.rtring_c.logic.model.UnBoundFromService;
import com.mimetra.rtring_c.utils.IntentFactory;
import com.mimetra.rtring_c.utils.ToolKits;
import com.rtring.buiness.logic.dto.UserEntity;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的手环
 */
public class OwnBraceletActivity extends BaseActivity {

	private Button backButton;

	private Button unBoundButton;

	private TextView viewNickName;

	private LinearLayout braceletLinear;
	
	private LinearLayout helpLinear;
		
	private TextView version;
	
	private TextView battery;
	
	private ImageView batteryImg;
	
	private TextView syncTime;
	
	private TextView mac;
	
	private HttpManger http;

	private LocalInfoVO vo;

	private Dialog diaLogger;
	/**
	 * Set just before a request is sent and cleared when a reply fails; while true, further
	 * confirmations send nothing.
	 */
	private boolean isBounding = false;

	private final static String TAG = OwnBraceletActivity.class.getSimpleName(); // log tag

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_bracelet);
		// Local device info is read only on SDK levels above 17; below that vo stays null, so
		// initView skips updateView and the placeholders remain.
		if(Build.VERSION.SDK_INT > 17){
		 vo = PreferencesToolkits.getLocalDeviceInfo(this);}
		init();
	}

	private void init() {
		// Requests sent through this manager are answered in onPostHandle, which matches them by
		// request type.
		http = new HttpManger(this, bHandler, this);
		initView();
		bindListener();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.button1);
		unBoundButton = (Button) findViewById(R.id.button2);
		braceletLinear = (LinearLayout) findViewById(R.id.bracelet_info_linear);
		helpLinear = (LinearLayout) findViewById(R.id.help_linear);
		mac = (TextView) findViewById(R.id.textView2);
		battery = (TextView) findViewById(R.id.textView7);
		String b = ToolKits.getStringbyId(this, R.string.bracelet_battery);
		// MessageFormat substitutes "--" for the pattern's first argument until updateView
		// supplies real data.
		battery.setText(MessageFormat.format(b, "--"));
		batteryImg = (ImageView) findViewById(R.id.imageView1);
		
		syncTime = (TextView) findViewById(R.id.textView5);
		// Formats the epoch instant with the sync-time pattern as a placeholder; the shown text
		// depends on the device time zone.
		syncTime.setText(new StringBuilder(String.valueOf(new SimpleDateFormat(
				ToolKits.getStringbyId(this, R.string.bracelet_sync_format))
				.format(new Date(0)))).toString());
		viewNickName = (TextView) findViewById(R.id.activity_own_bracelet_viewNickName);
		version = (TextView) findViewById(R.id.textView4);
		String v = ToolKits.getStringbyId(this, R.string.bracelet_version);
		version.setText(MessageFormat.format(v, "--"));
		
		String m = ToolKits.getStringbyId(this, R.string.bracelet_mac_address);
		// The MAC line comes from the current handler provider, so it is filled only on the same
		// SDK levels where vo is loaded.
		if(Build.VERSION.SDK_INT > 17){
		mac.setText(MessageFormat.format(m,BodyBuildingApplication
				.getInstance(this).getCurrentHandlerProvider().getCurrentDeviceMac()));}
		if (vo != null) {
			updateView(vo);
		}
		// Reads the static login entity, so a logged-in user must already be set when this screen
		// opens.
		viewNickName.setText(BodyBuildingUtil.mLoginEntity.getNickname());
	}

	private void updateView(LocalInfoVO vo) {

		String v = ToolKits.getStringbyId(this, R.string.bracelet_version);
		// A null or empty version string falls back to "Unknow".
		if (!CommonUtils.isStringEmpty(vo.version)) {
			version.setText(MessageFormat.format(v, vo.version));
		} else {
			version.setText(MessageFormat.format(v, "Unknow"));
		}
		String b = ToolKits.getStringbyId(this, R.string.bracelet_battery);
		battery.setText(MessageFormat.format(b, vo.battery));
		// Casting before dividing keeps the fraction, so a battery value of 85 gives 0.85 for the
		// power-level image.
		Bitmap bitmap=ToolKits.getBlueboothPowerLevel((float)vo.battery/100, this);
		batteryImg.setImageBitmap(bitmap);
		// A sync time of zero or less means no sync has been recorded, so the "none" string
		// replaces a date.
		if (vo.syncTime > 0) {
			syncTime.setText(new StringBuilder(String.valueOf(new SimpleDateFormat(
					ToolKits.getStringbyId(this, R.string.bracelet_sync_format))
					.format(new Date(vo.syncTime)))).toString());
		} else {
			syncTime.setText(ToolKits.getStringbyId(this,
					R.string.bracelet_sync_none));
		}
	}

	private void bindListener() {
		
		helpLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(IntentFactory.createHelpActivityIntent(OwnBraceletActivity.this, 0, true));
			}
		});
		
		braceletLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The device-info screen is opened only on SDK levels above 17; older systems get
				// a toast instead.
				if(Build.VERSION.SDK_INT > 17){
					startActivity(new Intent(OwnBraceletActivity.this,DeviceInfoActivity.class));
				}else {
					CustomToast.getInstance(OwnBraceletActivity.this).showToast("您的系统版本过低，请将您的系统升级到android4.3以上,否则无法查看手环信息！");
				}

			}

		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		unBoundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a network connection no dialog appears; an alert reports that unbinding
				// failed.
				if (ToolKits.isNetworkConnected(OwnBraceletActivity.this)) {

					diaLogger = new Dialog(OwnBraceletActivity.this,
							R.style.Theme_no_back_dialog);

					View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.dialog_exit_meetwalk, null);
					TextView mTextViewOne = (TextView) view
							.findViewById(R.id.dialog_exit_text1);

					TextView mTextViewTwo = (TextView) view
							.findViewById(R.id.dialog_exit_text2);

					mTextViewOne.setText(ToolKits.getStringbyId(
							OwnBraceletActivity.this,
							R.string.bracelet_unbound_msg));

					mTextViewTwo.setText("");

					diaLogger.setContentView(view);
					// Not cancelable, so only the ok or cancel text closes the dialog.
					diaLogger.setCancelable(false);

					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					TextView ok = (TextView) view.findViewById(R.id.ok);
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							diaLogger.dismiss();

							Log.d(TAG, "unBound click!!!!!!!!!!!!!!!!!!!");
							String last_sync_device_id=BodyBuildingApplication.getInstance(OwnBraceletActivity.this).getLocalUserInfoProvider().getLast_sync_device_id();
							
							Log.d(TAG, "last_sync_device_id...................."+last_sync_device_id);
							// A request goes out only when a last-synced device id exists and none
							// is already pending.
							if(!CommonUtils.isStringEmpty(last_sync_device_id)){
								if(isBounding == false){
									isBounding = true;
                                    doUnBound(last_sync_device_id);
                                }
							}
							// Runs on every confirmation, even when no request is sent, so the
							// stored device info is reset to an empty LPDeviceInfo before any
							// server reply.
							PreferencesToolkits.updateLocalDeviceInfo(OwnBraceletActivity.this,new LPDeviceInfo());
							
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							diaLogger.dismiss();
						}
					});

					diaLogger.show();
				} else {
					new AlertDialog.Builder(OwnBraceletActivity.this)
							.setTitle(
									ToolKits.getStringbyId(OwnBraceletActivity.this,
											R.string.bracelet_unbound_failed))
							.setMessage(
									ToolKits.getStringbyId(OwnBraceletActivity.this,
											R.string.bracelet_unbound_failed_msg))
							.setPositiveButton(R.string.general_ok, null).show();
				}

			}

		});
	}

	
	private void doUnBound(String Mac) {
		Map<String, String> map = new HashMap<String, String>();
		// The request body carries the logged-in user's id under "user_id"; the reply is parsed as
		// UnBoundFromService.
		map.put("user_id", BodyBuildingUtil.mLoginEntity.getUserId());
		http.httpRequest(5203, map, false,
				UnBoundFromService.class, true, false);
	}
	

	@Override
	protected void onPostHandle(int requestType, Object response,
			final boolean isSuccess, final int errorCode, Object obj1, Object obj2) {
		// The base class handles the reply first; the code below adds the unbinding result on top.
		super.onPostHandle(requestType, response, isSuccess, errorCode,obj1, obj2);
		
		if(isSuccess){
			switch (requestType) {
			case 5203:
				UnBoundFromService mDataFromServer = (UnBoundFromService) response;
				if (null != mDataFromServer) {
					// The server's return value is compared in its string form, so only a value
					// whose toString is exactly "true" counts as unbound.
					if(mDataFromServer.getDataFromServer().getReturnValue().toString().equals("true")){
						Log.d(TAG,"解绑成功！！！！");

						UserEntity userEntity =PreferencesToolkits.getLocalUserInfo(OwnBraceletActivity.this);
						// The id is cleared both in stored preferences and in the in-memory
						// provider, so a later confirmation finds it empty and sends no request.
						userEntity.setLast_sync_device_id("");
						PreferencesToolkits.setLocalUserInfo(OwnBraceletActivity.this,userEntity);
						BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().setLast_sync_device_id(null);
						BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().setLast_sync_device_id2(null);
                        // Tells the device handler to unbind only on SDK levels above 17, the same
                        // ones where this screen uses the handler provider.
                        if(Build.VERSION.SDK_INT > 17){
						    BodyBuildingApplication.getInstance(this).getCurrentHandlerProvider().unBoundDevice(this);
                        }

						ToolKits.showCommonTosat(this, true, getResources().getString(R.string.unbound_success), Toast.LENGTH_LONG);
						this.finish();
					}else{
						// Resetting the flag lets the user confirm again and send a new request.
						isBounding = false;
						Log.d(TAG, "解绑失败！！！！");
						Toast.makeText(OwnBraceletActivity.this,
								ToolKits.getStringbyId(OwnBraceletActivity.this, R.string.debug_device_unbound_failed),
								Toast.LENGTH_LONG).show();
					}

				}
				break;
			default:
				break;
			}
		}else{
			// Any failed reply resets the flag and shows the unbind-failed toast, whatever its
			// request type; this screen sends only type 5203.
			isBounding = false;
			Toast.makeText(OwnBraceletActivity.this,
					ToolKits.getStringbyId(OwnBraceletActivity.this, R.string.debug_device_unbound_failed),
					Toast.LENGTH_LONG).show();
		}
		
	}
}
