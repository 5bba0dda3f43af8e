/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, a billing service that is
 * not rebuilt here. WeChat is not installed, so nothing is paid. Only a test's own call may say it
 * is (setWXAppInstalled); then sendReq keeps the requests it is handed (getSentRequests) and
 * no answer ever comes back, so the order stays unpaid.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static boolean installed = false;
	private static final List<PayReq> sent = new ArrayList<PayReq>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return installed;
			}

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return installed;
			}

			@Override
			public boolean sendReq(PayReq req) {
				if (!installed || registered == null)
					return false;
				sent.add(req);
				return true;
			}
		};
	}

	/** Test hook. */
	public static void setWXAppInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** The requests handed to an installed WeChat, oldest first. */
	public static List<PayReq> getSentRequests() {
		return sent;
	}
}
