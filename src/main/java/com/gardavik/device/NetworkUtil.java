/*
 * Classifies the active network as WIFI, 2G, 3G or 4G using the connectivity and telephony
 * services, and reports whether any active network exists.
 */
package com.gardavik.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

	/**
	 * Platform network-type codes for LTE and HSPA+, matched by number in the switch.
	 */
	private static final int NETWORK_TYPE_LTE = 13;
	private static final int NETWORK_TYPE_HSPAP = 15;

	public static String getNetworkType2(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// With no active network the method returns unknown before it queries the telephony
		// service.
		if (networkInfo == null) {
			return "unknown";
		}
		
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		
		// Any active network that is not WiFi is classified by the phone's cellular type; cellular
		// types not listed fall to unknown.
		TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		switch(tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			//gprs is 2g
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			//cdma is 2g
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
			//umts is 3g
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			//evdo_0 is 3g
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			//evdo_a is 3g
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			//hsdpa is 3g
		case TelephonyManager.NETWORK_TYPE_HSPA:
			//hspa is 3g
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			//hsupa is 3g
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			// evdo_b is 3g
			return "3G";
		case NETWORK_TYPE_LTE:
			//lte is 4g
			return "4G";
		case NETWORK_TYPE_HSPAP:
			// hspap is 3g
			return "3G";
		default:
			return "unknown";
		}
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager service = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (service != null) {
			NetworkInfo info = service.getActiveNetworkInfo();
			// Returns true for any active network whose type is not -1, without checking that it
			// is connected.
			if (info != null && info.getType() != -1)
				return true;
		}
		return false;
	}
	
	
}
