/*
 * Shows the splash screen, then routes the user onward. It configures the image loader, posts an
 * ongoing notification and, when the network is available, requests an ad list as request type
 * 1026. With no network it waits two seconds and calls showMianView. A successful reply with at
 * least one picture loads the first picture, fades it in and starts a seven-second countdown that
 * the user can skip. A failed request, an empty list or a failed or cancelled load goes straight
 * to showMianView.
 */
package com.ixlavik.bodybuilding;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.activity.base.SystemBarTintManager;
import com.ixlavik.bodybuilding.activity.login.Login2MainActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.utils.HDCache;
import com.obdeno.meetwalk.model.QueryAdsList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class SplashScreenActivity extends Login2MainActivity{

	
	private ImageView imageView;
	
	private HttpManger http;
	
	public NotificationManager mNotificationManager;
	
	private View time;
	private TextView timeTV;
	
	/**
	 * Created only after the ad image finishes loading, so it stays null until then.
	 */
	private TimeCount mTimeCount;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		 getWindow().setFormat(PixelFormat.RGBA_8888);
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		// The disc cache is capped at 500 MB, and init on 307 runs before onPostHandle can call
		// displayImage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
							.discCacheSize(500 * 1024 * 1024).build();// 缓存500MB
		// Posted on every launch; notify reuses id 100, so a second launch replaces the
		// notification instead of adding one.
		showCzNotify();
		ImageLoader.getInstance().init(config);
		setContentView(R.layout.splashscreen);
		
		imageView = (ImageView) findViewById(R.id.imageView);
		PackageManager pm=this.getPackageManager();
		time=findViewById(R.id.time);
		timeTV=(TextView)findViewById(R.id.timeTV);
		try {
			pm.getPackageInfo("org.wordpress.android", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		this.http = new HttpManger(this, bHandler,this);
		// isNetworkAvailable comes from Login2MainActivity; offline, the splash image stays up for
		// 2 seconds before routing.
		if(isNetworkAvailable(this)){
			getQueryAdsList();
		}else{			
			new Handler().postDelayed(new Runnable(){
				public void run() {
					showMianView();					
				}
			}, 2000);
		}
		
		// Any exception from status-bar tinting is swallowed so the splash still proceeds.
		try{
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    tintManager.setStatusBarTintResource(R.color.white_90);// 通知栏所需颜色
	    }catch(Exception e){}
	}
	/**
	 * A non-empty stored userId is checked first, then a non-empty third-party UUID. Either one
	 * restores the user from the local database, logs chat in again and opens FindActivity. With
	 * neither, the intro opens on the app's first run and the login screen after that. Either way
	 * this activity finishes.
	 */
	private void showMianView(){
		if (new Configuration(SplashScreenActivity.this).getString("userId") != null && 
				!new Configuration(SplashScreenActivity.this).getString("userId").equals("")) {
			BodyBuildingUtil.mLoginEntity = new DataBaseManager(SplashScreenActivity.this).selectUserMessage();
			HDCache.getInstance(getApplicationContext()).setHeadIconBaseURL(Constants.SERVER_URL);
			ChatSRV.getInstance().reLogin(getApplicationContext());
			Intent mainIntent = new Intent(SplashScreenActivity.this,
					FindActivity.class);
			startActivity(mainIntent);
			finish();
		}else if(new Configuration(SplashScreenActivity.this).getString("DS_THIRDPARTYUUID")!= null
				&& !new Configuration(SplashScreenActivity.this).getString("DS_THIRDPARTYUUID").equals("")){
			BodyBuildingUtil.mLoginEntity = new DataBaseManager(SplashScreenActivity.this).selectUserMessage();
			HDCache.getInstance(getApplicationContext()).setHeadIconBaseURL(Constants.SERVER_URL);
			ChatSRV.getInstance().reLogin(getApplicationContext());
			Intent mainIntent = new Intent(SplashScreenActivity.this,FindActivity.class);
			    startActivity(mainIntent);
			    finish();
		}else{
			// The app's first run shows the intro first; later runs go to the login landing.
			Configuration config = new Configuration(SplashScreenActivity.this);
			boolean firstRun = config.getBooleanTrue("firstrun");
			// Cleared before navigating, so only this first call sends the user to the intro.
			config.putBoolean("firstrun", false);
			Intent mainIntent = new Intent(SplashScreenActivity.this,
					firstRun ? FirstLoginActivity.class : Login2MainActivity.class);
			    startActivity(mainIntent);
			    SplashScreenActivity.this.finish();
		}
	}
	/**
	 * 显示持续性通知消息
	 */
	public void showCzNotify() {
		mNotificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		 // 通过Builder得到Notification对象.  
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		 // Tapping the notification relaunches with the intent that started this activity.
		 PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, this.getIntent(), 0);
		
		// 通过对象调用方法进行设置  
		   mBuilder.setSmallIcon(R.drawable.icon_app)  
		   .setTicker(this.getResources().getString(R.string.app_name))  
		   .setContentTitle(this.getResources().getString(R.string.app_name)).setContentText("计步器")
		   .setContentIntent(pendingIntent); 
		   
		   // 使用已经创建好的NotificationCompat.Builder构造器  
		  Notification mNotification = mBuilder.build(); 
		  mNotification.icon=R.drawable.icon_app;
		  mNotification.when= 0;
		  // Assigning rather than OR-ing replaces every flag the builder set with
		  // FLAG_ONGOING_EVENT alone, which keeps the notification from being swiped away.
		  mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		  mNotificationManager.notify(100, mNotification);
		

	}
   public void getQueryAdsList(){
	   Map<String, String> mHashMap = new HashMap<String, String>();
	   mHashMap.put("moudleCode", "1");
		
		// onPostHandle below switches on this same request type, 1026.
		this.http.httpRequest(1026, mHashMap, false, QueryAdsList.class,
				false,false);
   }
   
   @Override
   protected void onPostHandle(int requestType, Object response, boolean isSuccess,
			int errorCode, Object errorData, Object responseBody) {
	   // The superclass handles the response first, then this class routes on the result.
	   super.onPostHandle(requestType, response, isSuccess, errorCode, errorData, responseBody);
	   
	   if(isSuccess){
		   switch (requestType) {
			case 1026:	
				final QueryAdsList mQueryAdsList = (QueryAdsList)response;					
				if(mQueryAdsList !=null){
					// An empty picture list goes straight to showMianView on 472.
					if(mQueryAdsList.getPicManagerList().size()>0){
						 // This blocks whichever thread runs the callback for 2 seconds before the
						 // image request starts.
						 SystemClock.sleep(2000);// 显示系统提供的启动图片2秒
						String imgname = mQueryAdsList.getPicManagerList().get(0).getPicUrl();
			   			ImageLoader.getInstance().displayImage(imgname, imageView, null ,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
								showMianView();
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
								// The same 1-second fade from 0.1 to full opacity is applied to
								// both the image and the countdown view.
								AlphaAnimation aa = new AlphaAnimation(0.1f,1.0f);
								 aa.setDuration(1000); 
								 imageView.startAnimation(aa);
		 						time.startAnimation(aa);
		 						
		 						time.setVisibility(View.VISIBLE);
		 						// Skipping cancels the timer so its onFinish does not call
		 						// showMianView a second time.
		 						time.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										try {
											mTimeCount.cancel();
										} catch (Exception e) {
											e.printStackTrace();
										}
										showMianView();
									}
								});
		 						// 7000 ms total with a 1000 ms tick, so the label counts down
		 						// about once a second.
		 						mTimeCount=new TimeCount(7000,1000);
		 						mTimeCount.start();
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								showMianView();
							}
						});
			   			// The image becomes clickable only when the first picture has a non-empty
			   			// link.
			   			if(!AbStrUtil.isEmpty(mQueryAdsList.getPicManagerList().get(0).getPicLinkUrl())){
			   				imageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try
									{
										// Exceptions are swallowed, for example when no installed
										// activity can open the URI.
										Uri uri=Uri.parse(mQueryAdsList.getPicManagerList().get(0).getPicLinkUrl());
										Intent it=new Intent(Intent.ACTION_VIEW,uri);
										startActivity(it);
									}
									catch(Exception e){}								
								}
							});
						}						
					}else{
						showMianView();
					}					
				}else{
					showMianView();
				}		
				break;
			default:
				break;
		   }
	   }else{
		   // A failed request routes onward at once, with no delay.
		   showMianView();
	   }
   }
   /*倒计时*/
   class TimeCount extends CountDownTimer{ 
       /**
        * The total time and the tick interval are both in milliseconds.
        */
       public TimeCount(long millisInFuture,long countDownInterval) { 
           super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
       }   
       /**
        * Shows 0, hides the countdown and routes onward once the full time has passed without a
        * skip.
        */
       @Override  
       public void onFinish() {
    	   timeTV.setText("0");
    	   time.setVisibility(View.GONE);          
           showMianView();
       }   
       @Override  
       public void onTick(long millisUntilFinished){  
    	   // Integer division drops the remainder, so 6500 ms left shows as 6.
    	   timeTV.setText(millisUntilFinished/1000+"");//+""convert to string
    	   
       }   
   }
}
