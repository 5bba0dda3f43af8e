package com.ixlavik.bodybuilding.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.base.ResHeadAndBody;
import com.ixlavik.bodybuilding.task.ActivityTack;
import com.ixlavik.bodybuilding.view.LoadingDialog;

/**
 * Base of the app's screens: server replies (HttpManger with bHandler) arrive in onPostHandle,
 * the current position in baseLat/baseLng/baseCityCode and the Configuration keys geoLat, geoLng
 * and curCityCode, and the bottom tabs lead to the main screens.
 */
public class BaseActivity extends Activity implements AMapLocationListener {

	/** Shown by HttpManger for a request made with showDialog, closed when its reply arrives. */
	public LoadingDialog loadingDialog;
	protected ActivityTack tack;
	protected double baseLat, baseLng;
	protected String baseCityCode;
	private LocationManagerProxy locationManager;

	/**
	 * Turns HttpManger's reply messages into onPostHandle calls. The loading dialog is closed first,
	 * so a request that onPostHandle sends can show it again.
	 */
	protected Handler bHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ResHeadAndBody reply = (ResHeadAndBody) msg.obj;
			if (reply == null) {
				onPostHandle(msg.what, null, false, -1, null, null);
			} else if (reply.getHeader().getRetStatus() == 0) {
				onPostHandle(msg.what, reply.getBody(), true, 0, null, null);
			} else {
				onPostHandle(msg.what, null, false, reply.getHeader().getRetStatus(), null,
						reply.getHeader().getRetMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tack = ActivityTack.getInstanse();
		tack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		tack.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * A reply to request type: ok is true when the server answered with success, then response is
	 * the reply body as the result class; otherwise message is the server's message (null when
	 * there was no answer).
	 */
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
	}

	public void Gc() {
		System.gc();
	}

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void hideSoftInputFromWindow() {
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showSoftInputFromWindow(View view) {
		view.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}

	public void initLocation() {
		initLocation(false);
	}

	/** Starts location updates (from GPS when gps is true, else from the network) unless started. */
	public void initLocation(boolean gps) {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
					5000, 10, this);
		}
	}

	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		baseLat = location.getLatitude();
		baseLng = location.getLongitude();
		Configuration configuration = new Configuration(this);
		configuration.putString("geoLat", baseLat + "");
		configuration.putString("geoLng", baseLng + "");
		if (location.getCityCode() != null) {
			baseCityCode = location.getCityCode();
			configuration.putString("curCityCode", baseCityCode);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/** No tab starts checked, so a tap on any tab is a change. */
	public void setTab(RadioGroup group) {
		group.clearCheck();
	}

	/** Opens the main screen of the bottom tab and closes this one. */
	public void onBottomtabCheckResult(int checkedId) {
		String screen;
		if (checkedId == R.id.bottom_find) {
			screen = "com.ixlavik.bodybuilding.activity.main.FindActivity";
		} else if (checkedId == R.id.bottom_chat) {
			screen = "com.obdeno.chat.ui.view.ChatViewActivity";
		} else if (checkedId == R.id.bottom_my) {
			screen = "com.ixlavik.bodybuilding.fragment.MyFragment2";
		} else {
			return;
		}
		startActivity(new Intent().setClassName(this, screen).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	/** Shows the title in the screen's title view, or as the window title when it has none. */
	public void setTitle(String title) {
		View view = findViewById(R.id.title);
		if (view instanceof TextView) {
			((TextView) view).setText(title);
		} else {
			super.setTitle(title);
		}
	}

	/** Opens the personal page of that user. */
	public void ToHisDynamicActivity(String userId) {
		startActivity(new Intent().setClassName(this, "com.ixlavik.bodybuilding.activity.my.PersonalActivity")
				.putExtra("userId", userId));
	}

	/** The number of system messages not yet handled. */
	public int setNotReadedMsgCount() {
		return new DataBaseManager(this).countSystemMessage();
	}

	/**
	 * While the soft keyboard covers more than 100 px of root, root is scrolled so that
	 * scrollToView stays above it; the view's first position is kept, as scrolling moves it.
	 */
	public void controlKeyboardLayouts(final View root, final View scrollToView) {
		final int[] offset = new int[1];
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				if (root.getRootView().getHeight() - rect.bottom > 100) {
					if (offset[0] == 0) {
						int[] location = new int[2];
						scrollToView.getLocationInWindow(location);
						offset[0] = location[1];
					}
					root.scrollTo(0, offset[0] + scrollToView.getHeight() - rect.bottom);
				} else {
					root.scrollTo(0, 0);
				}
			}
		});
	}

	/** text followed by link, the link in the highlight colour. */
	public CharSequence getClickableSpan(String text, String link) {
		SpannableString span = new SpannableString(text + link);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#7D8E2E")), text.length(), span.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
