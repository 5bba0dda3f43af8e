/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, a billing service that is
 * not rebuilt here. WeChat is not installed, so nothing is paid. Only a test's own call may say it
 * is (setWXAppInstalled); then sendReq keeps the requests it is handed (getSentRequests) and answers
 * as WeChat does, by opening the app's pay entry (<package>.wxapi.WXPayEntryActivity) with the
 * result, which handleIntent hands to the entry's onResp: not paid (errCode -2, cancelled) unless a
 * test's own call has set another code with setErrCode (0 = paid).
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String ERR_CODE = "wx_errCode";
	private static boolean installed = false;
	private static int errCode = -2;
	private static final List<PayReq> sent = new ArrayList<PayReq>();

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
				context.startActivity(new Intent().setClassName(context,
						context.getPackageName() + ".wxapi.WXPayEntryActivity").putExtra(ERR_CODE, errCode));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** Test hook. */
	public static void setWXAppInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** Test hook: the code that the next payments answer with (0 paid, -1 failed, -2 cancelled). */
	public static void setErrCode(int code) {
		errCode = code;
	}

	/** The requests handed to an installed WeChat, oldest first. */
	public static List<PayReq> getSentRequests() {
		return sent;
	}
}
