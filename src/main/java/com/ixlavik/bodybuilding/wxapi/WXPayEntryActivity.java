package com.ixlavik.bodybuilding.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.bodybuilding.activity.my.wallet.RechargeActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.config.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调: WeChat opens this screen with the pay result; it hands the result (errCode, 0 = paid)
 * to the screen that paid, chosen by Constants.WX_PAY_SOURCE ("1" payment, "2" top-up), and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Class<?> screen = "1".equals(Constants.WX_PAY_SOURCE) ? VenuesPaymentActivity.class
				: "2".equals(Constants.WX_PAY_SOURCE) ? RechargeActivity.class : null;
		if (screen != null) {
			startActivity(new Intent(this, screen).putExtra("errCode", resp.errCode)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
	}
}
