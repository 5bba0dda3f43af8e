/*
 * Runs the payment step for a booked order and then routes the user to a result screen. A subclass
 * sets mPayMethod, bookNumber and payTypeList, then calls checkPayType or checkPayRecharge. These
 * map the method to a pay-type name, take its id and send request 6248 through payOrder.
 * onPostHandle stores the returned transaction number in tn and starts the UnionPay plugin or an
 * Alipay task for it. Results come back through onActivityResult, mHandler or onNewIntent, and all
 * of them end in handlePayResult. On success it sets RESULT_OK and, after 1.2 s, opens a success
 * screen chosen by the "payType" extra; on failure it shows a short dialog.
 */
package com.ixlavik.bodybuilding.activity.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.club.ClubPaySuccessActivity;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.my.wallet.RechargeDetailActivity;
import com.ixlavik.bodybuilding.activity.sport.SportPaySuccessActivity;
import com.ixlavik.bodybuilding.model.payment.PaymentOrder;
import com.ixlavik.bodybuilding.model.payment.PaymentTypeListInfo;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.dialog.SprotDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 支付基类：银联支付和支付宝支付
 * 
 */
public class PaymentActivity extends BaseActivity {
	/**
	 * NONE makes both check methods return without a request. OBDENO and WX_PAY can send the order
	 * request, but onPostHandle starts no payment plugin for them.
	 */
	public enum PayMethod {
		NONE, BANK_UNION, ALI_PAY, OBDENO, WX_PAY
	};

	// 银联支付环境模式
	protected final String mMode = "00";
	// 订单号
	protected String bookNumber;
	// 付款类型编号
	protected String paytypeId;


	/**
	 * Holds only the latest dialog; each dialog() call replaces it, so a pending 1-second timer
	 * dismisses whichever dialog is current when it fires.
	 */
	protected SprotDialog dialog;

	protected PaymentTypeListInfo paymentTypeListInfo;

	/**
	 * Set by subclasses before checkPayType; it picks the pay-type name, the plugin that
	 * onPostHandle starts, and how handlePayResult reads its argument.
	 */
	protected PayMethod mPayMethod = PayMethod.NONE;

	protected float orderPrice;

	
	/**
	 * Transaction number from the 6248 response; null or empty stops the flow with a dialog and
	 * starts no plugin.
	 */
	protected String tn;

	/**
	 * Must be filled before checkPayType or checkPayRecharge; null or empty means no request is
	 * sent and nothing is shown.
	 */
	protected List<PayType> payTypeList;

	protected Intent resultIntent;

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity; the
	 * Alipay worker thread posts its result here so UI work stays on that thread.
	 */
	private Handler mHandler =  new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// For ALI_PAY, handlePayResult casts this argument to Boolean.
					handlePayResult(true);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PaymentActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					}
					// 非“9000”的值均按支付失败处理，包括用户主动取消支付，或者系统返回的错误
					handlePayResult(false);
				}
				
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PaymentActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Success screens for handlePayResult, picked by the "payType" intent extra.
	 */
	public interface IPaySuccess {
		public static Class VENUES = VenuesPaySuccessActivity.class;
		
		public static Class SPORT = SportPaySuccessActivity.class;
		
		public static Class Club = ClubPaySuccessActivity.class;
		
		public static Class Wallet = RechargeDetailActivity.class;
	}

	/**
	 * 按当前支付方式查找付款类型编号，找到则下单
	 */
	protected void checkPayType() {
		// For example, ALI_PAY gives "支付宝"; the first PayType with exactly that name supplies
		// paytypeId and sends the order, and no match leaves the screen silent.
		String strPayType = "";
		
		if (mPayMethod == PayMethod.BANK_UNION) {
			strPayType = "银联支付";
		} else if (mPayMethod == PayMethod.ALI_PAY) {
			strPayType = "支付宝";
		}else if(mPayMethod == PayMethod.OBDENO){
			strPayType = "慧动卡支付";
		}else if(mPayMethod == PayMethod.WX_PAY){
			strPayType = "微信支付";
		}else{
			return;
		}

		if (payTypeList != null && payTypeList.size() > 0) {
			Iterator<PayType> iterator = payTypeList.iterator();
			while (iterator.hasNext()) {
				PayType payType = iterator.next();
				if (strPayType.equals(payType.getPayName())) {
					paytypeId = payType.getPaytypeId();
					payOrder();
					break;
				}
			}
		}

	}

	/**
	 * 充值：按当前支付方式查找付款类型编号，找到则下单
	 */
	protected void checkPayRecharge() {
		// Same lookup as checkPayType, except that WX_PAY has no name here, so it returns without
		// a request.
		String strPayType = "";
		
		if (mPayMethod == PayMethod.BANK_UNION) {
			strPayType = "银联支付";
		} else if (mPayMethod == PayMethod.ALI_PAY) {
			strPayType = "支付宝";
		}else if(mPayMethod == PayMethod.OBDENO){
			strPayType = "慧动卡支付";
		}else{
			return;
		}

		if (payTypeList != null && payTypeList.size() > 0) {
			Iterator<PayType> iterator = payTypeList.iterator();
			while (iterator.hasNext()) {
				PayType payType = iterator.next();
				if (strPayType.equals(payType.getPayName())) {
					paytypeId = payType.getPaytypeId();
					payOrder();
					break;
				}
			}
		}

	}

	/**
	 * The 6248 response returns through bHandler to onPostHandle, which expects a PaymentOrder.
	 */
	protected void payOrder() {
		HttpManger httpManger = new HttpManger(this, bHandler);
		Map<String, String> reqMap = new HashMap<String, String>();
		Log.e("bookNumber", "zzzbookNumber:" + this.bookNumber);
		Log.e("paytypeId", "zzzpaytypeId:" + this.paytypeId);
		reqMap.put("bookNumber", this.bookNumber);
		reqMap.put("paytypeId", this.paytypeId);
		httpManger.httpRequest(6248, reqMap, false,
				PaymentOrder.class, true, false);
	}

	/**
	 * Sends request 6249 with a new Handler instead of bHandler, and onPostHandle has no case for
	 * 6249.
	 */
	protected void queryPayResult() {
		HttpManger httpManger = new HttpManger(this, new Handler());
		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("bookNumber", this.bookNumber);
		reqMap.put("paytypeId", this.paytypeId);
		Log.e("payResult:", "----------------------------");
		httpManger.httpRequest(6249, reqMap, false,
				Object.class, false, false);
	}

	/**
	 * The plugin reports back through onActivityResult with a "pay_result" string.
	 */
	protected void doStartUnionPayPlugin(Activity activity, String tn,
			String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, mode);
	}

	/**
	 * PayTask.pay blocks until Alipay finishes, so it runs on its own thread and its result string
	 * is handed to mHandler as SDK_PAY_FLAG.
	 */
	protected void doStartAliPayPlugin(final Activity activity, final String tn) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(tn);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void onPostHandle(int reqType, Object respInfo,
			boolean isSuccess, int reqId, Object obj1, Object obj2) {
		super.onPostHandle(reqType, respInfo, isSuccess, reqId, obj1, obj2);
		// This check covers every request type, so any failed or empty response shows the same
		// message.
		if (!isSuccess || respInfo == null) {
			dialog("请求失败！", 1, true);
			return;
		}else{
			Log.e("111", "zzz111");
			switch (reqType) {
			case 6248:
				Log.e("222", "zzz222");
				PaymentOrder paymentOrder = (PaymentOrder) respInfo;
				tn = paymentOrder.getPayTn();
				Log.e("payTn", "zzzzz:payTn:"+tn);
				if (tn == null || "".equals(tn)) {
					dialog("获取流水号失败！", 1, true);
				} else {
					Log.e("222", "zzz333");
					// Only these two methods launch a plugin; any other method ends here after tn
					// is stored.
					switch (mPayMethod) {
					case BANK_UNION:
						doStartUnionPayPlugin(this, tn, mMode);
						break;
					case ALI_PAY:
						doStartAliPayPlugin(this, tn);
						Log.i("dj", "tn--->" + tn);
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Drops pending messages, including the delayed success navigation and a late Alipay
			// result, so they do not run after the activity is gone.
			bHandler.removeCallbacksAndMessages(null);
			mHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}
	}

	/*
	 * 
	 * 银联支付
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result intent is ignored, and no message is shown.
		if (data == null) {
			return;
		}

		String payResult = data.getExtras().getString("pay_result");
		handlePayResult(payResult);
	}

	/** 微信支付: WXPayEntryActivity brings WeChat's errCode back here (0 = paid). */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If errCode is missing, the default of -1 counts as failure.
		handlePayResult(intent.getIntExtra("errCode", -1) == 0);
	}

	/**
	 * 支付结果处理
	 * 
	 */
	protected void handlePayResult(Object resultStr) {
		// The argument must be a String for BANK_UNION and a Boolean for WX_PAY or ALI_PAY, or the
		// cast throws ClassCastException.
		resultIntent = getIntent();
		boolean isPaySuccess = false;

		String msg = "";
		
		switch (mPayMethod) {
		case BANK_UNION:
			// A string that is not success, fail or cancel leaves msg empty, so an empty failure
			// dialog is shown.
			if (((String) resultStr).equalsIgnoreCase("success")) {
				msg = "支付成功！";
				isPaySuccess = true;
			} else if (((String) resultStr).equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (((String) resultStr).equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			} 
			break;
		case WX_PAY:
		case ALI_PAY:
			isPaySuccess = (Boolean)resultStr;
			if(isPaySuccess){
				msg = "支付成功！";
			}else{
				msg = "支付失败！";
			}
			break;
		default:
			break;
		}
		
		if (isPaySuccess) {
			setResult(Activity.RESULT_OK, resultIntent);
			// The 1200 ms delay lets the success state settle before this screen is replaced.
			bHandler.postDelayed(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					PaymentActivity.this.setButtonClickable();
					
					String payType = getIntent().getStringExtra("payType");
					
					// "pay_sport" forwards the "sport" extra; "2", "3" and "4" open the venue,
					// club and wallet screens; any other or missing value opens the order list.
					if("pay_sport".equals(payType)){//运动支付
							
							Intent intent = new Intent(PaymentActivity.this,IPaySuccess.SPORT);
							intent.putExtra("sport", getIntent().getSerializableExtra("sport"));
							startActivity(intent);
							finish();
					}else if("2".equals(payType)){//场馆
						
						Intent intent = new Intent(PaymentActivity.this,IPaySuccess.VENUES);
						startActivity(intent);
						finish();
					}else if("3".equals(payType)){//会员
						
						Intent intent = new Intent(PaymentActivity.this,IPaySuccess.Club);
						startActivity(intent);
						finish();
					}else if("4".equals(payType)){//充值
						
						Intent intent = new Intent(PaymentActivity.this,IPaySuccess.Wallet);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(PaymentActivity.this,MyOrderFormActivity.class);
						startActivity(intent);
						finish();
						Gc();
					}
					
					
				}
			}, 1200);

		} else {
			dialog(msg, 1, true);
		}
	}
	
	/**
	 * Empty hook that subclasses override; it is called after a timed dialog closes and before the
	 * success navigation.
	 */
	public void setButtonClickable() {

	}

	/**
	 * When show_time is true, the dialog closes itself after one second and then
	 * setButtonClickable runs.
	 */
	protected void dialog(String str, int dialog_type, boolean show_time) {
		dialog = new SprotDialog(this, R.style.PopularityDialog, str,
				dialog_type);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		if (show_time) {
			Handler dialog_timer = new Handler();
			dialog_timer.postDelayed(new Runnable() {

				public void run() {
					if (dialog.isShowing()) {

						dialog.dismiss();
					}
					PaymentActivity.this.setButtonClickable();
				}
			}, 1000);// 延时1s

		}
	}


	
}
