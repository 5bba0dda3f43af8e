/*
 * Runs the checkout screen for one order: it reads the order number, total and offered pay types
 * from the launching intent, shows one selectable row per pay type, and counts down the payment
 * time the server reports. Tapping a row sets the inherited mPayMethod. The pay button then either
 * sends request 21010, whose reply opens a password dialog that submits request 21008, or hands
 * off to the inherited checkPayType. All server replies arrive in onPostHandle keyed by request
 * code: 6003 starts the countdown, 6248 carries a PaymentOrder sent to the WeChat SDK or to the
 * inherited plugin launchers, and 21008 opens a success screen. The countdown Timer posts each
 * tick to the UI thread and closes the screen when time runs out, and onDestroy cancels it.
 */
package com.ixlavik.bodybuilding.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.my.TiePhoneActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.payment.PaymentOrder;
import com.ixlavik.bodybuilding.model.payment.PaymentRemainTime;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.dialog.PayPasswordDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VenuesPaymentActivity extends PaymentActivity implements
		View.OnClickListener {

	/**
	 * Built in onCreate with the inherited bHandler; replies come back through onPostHandle under
	 * the same code that was passed to httpRequest.
	 */
	private HttpManger http;

	// 绑定View组件流程

	// 基本View
	private TextView topTitle;
	/**
	 * view6 to view9 are the pay type rows, whose visibility initView sets from payTypeList;
	 * setMetrics sizes all of them.
	 */
	private View view1, view2, view3, view4, view5, view6, view7, view8, view9,
			viewTime;
	private TextView line1, line2;

	// 计时器
	private int recLen;
	/**
	 * Drives the countdown of recLen, the seconds left to pay, which the 6003 reply sets;
	 * onDestroy cancels it.
	 */
	private Timer timer;
	private TextView restTime;

	// 信息
	private TextView number;
	// 总价格
	private TextView totalPrice;
	// 支付金额
	private TextView price;

	/**
	 * Tappable selector images; onClick swaps their backgrounds so exactly one shows as selected.
	 */
	private ImageView obdeno, zhifubao, bankCard, wxPay;

	/**
	 * Kept as the raw intent string; it is displayed and also sent unchanged as totalAmount in
	 * request 21008.
	 */
	private String totalAmount;

	/**
	 * Icons loaded from each PayType's picture path, not tappable.
	 */
	private ImageView imgObdeno, imgZhifubao, imgBankCard, imgWx;

	// 按钮
	private Button btnPay;

	private IWXAPI api;

	/**
	 * Created on the 21010 reply and dismissed on the 21008 reply, so 21008 handling relies on
	 * 21010 having come first.
	 */
	private PayPasswordDialog dialog;

	// 汇动支付方式的id
	private String paytypeId;

	// 控件 结束

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_venues_payment);
		this.http = new HttpManger(this, this.bHandler, this);
		MetricsUtil.getCurrentWindowMetrics(this);
		// The extras must be read before initView, which writes bookNumber and totalAmount into
		// the labels and builds rows from payTypeList.
		totalAmount = getIntent().getStringExtra("totalAmount"); // 订单总金额
		bookNumber = getIntent().getStringExtra("bookNumber"); // 运动订单编号
		payTypeList = (ArrayList<PayType>) getIntent().getSerializableExtra(
				"payTypeList");

		initView();
		// Runs after initView because its reply starts the timer, which writes into restTime.
		this.getRemainTime();
	}

	/*
	 * 剩余付款时间
	 */
	private void getRemainTime() {
		// Asks the server for the seconds remaining on this bookNumber; the reply is parsed as
		// PaymentRemainTime and handled under case 6003.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bookNumber", bookNumber);
		this.http.httpRequest(6003, params, false,
				PaymentRemainTime.class, true, false);

	}

	/**
	 * On failure the base handler runs and, if obj is not null, its text is also shown as a toast;
	 * on success the reply is routed by request code.
	 */
	@Override
	protected void onPostHandle(int method, Object data, boolean isSuccess,
			int code, Object exData, Object obj) {
		if (!isSuccess) {
			// the base shows the failure and makes the pay button clickable again
			super.onPostHandle(method, data, isSuccess, code, exData, obj);
		}
		if (isSuccess) {
			// 根据成功方法类型进行分别处理
			switch (method) {
			// 获取流水号
			case 6248:
				// tn is stored on the inherited field before the method check, so it is set even
				// on the WeChat path.
				PaymentOrder order = (PaymentOrder) data;
				this.tn = order.getPayTn();
				// The WeChat path does not use tn; it signs and sends the order's own fields, so
				// an empty tn does not stop it.
				if (mPayMethod == PayMethod.WX_PAY) {
					sendPayReq(order);
					break;
				}
				// For the other methods an empty or null tn shows the error dialog, and no plugin
				// is started.
				if (tn != null && !"".equals(tn)) {
					switch (mPayMethod) {
					case ALI_PAY:
						doStartAliPayPlugin(this, tn);
						break;
					case BANK_UNION:
						doStartUnionPayPlugin(this, tn, "00");
						break;
					default:
						break;
					}
					break;
				} else {
					dialog("获取流水号失败！", 1, true);
				}
				break;

			// 剩余付款时间
			case 6003:
				PaymentRemainTime paymentrematime = (PaymentRemainTime) data;
				// A count that is not an integer makes parseInt throw NumberFormatException. A
				// negative count closes the screen at once. A count of zero still starts the
				// timer, whose immediate first tick drops it to -1 and closes.
				recLen = Integer.parseInt(paymentrematime.getCount());
				if (recLen >= 0) {
					downTime();
				} else {
					finish();
				}

				break;

			// 钱包支付
			case 21008:
				// Assumes the 21010 reply already created dialog.
				dialog.dismiss();
				setResult(RESULT_OK);
				// The payType extra picks the success screen: "pay_sport" also forwards the
				// "sport" extra, "2", "3" and "4" open the matching IPaySuccess target, and
				// anything else, including null, opens MyOrderFormActivity.
				String payType = getIntent().getStringExtra("payType");
				if ("pay_sport".equals(payType)) {
					Intent it = new Intent(VenuesPaymentActivity.this,
							IPaySuccess.SPORT);
					it.putExtra("sport",
							getIntent().getSerializableExtra("sport"));
					startActivity(it);
					finish();
				} else if ("2".equals(payType)) {
					Intent intent = new Intent(VenuesPaymentActivity.this,
							IPaySuccess.VENUES);
					startActivity(intent);
					finish();
				} else if ("3".equals(payType)) {
					Intent intent = new Intent(VenuesPaymentActivity.this,
							IPaySuccess.Club);
					startActivity(intent);
					finish();
				} else if ("4".equals(payType)) {
					Intent intent = new Intent(VenuesPaymentActivity.this,
							IPaySuccess.Wallet);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(VenuesPaymentActivity.this,
							MyOrderFormActivity.class);
					startActivity(intent);
					finish();
					// Gc is called only on this fallback branch.
					Gc();
				}
				CustomToast.getInstance(this).showToast("钱包支付成功~");
				break;
			// 汇动支付，弹出支付密码框
			case 21010:
				// Shows totalAmount and reports taps through refreshPriorityUI; only a string
				// starting with "password" triggers the wallet payment request.
				dialog = new PayPasswordDialog(this, R.style.dialog_exit,
						totalAmount, new PayPasswordDialog.PayPasswordListener() {

							@Override
							public void refreshPriorityUI(String clickBtn) {
								if (clickBtn.startsWith("password")) {
									Map<String, Object> params = new HashMap<String, Object>();
									// substring(8) drops the 8-character "password" prefix, so
									// "password123456" sends payPsw "123456".
									params.put("payPsw",
											clickBtn.substring(8));
									params.put("totalAmount", totalAmount);
									params.put("bookNumber", bookNumber);
									http.httpRequest(21008,
											params, false, null, true, false);
								}
							}
						});
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				// Touching outside does not close it; it closes only through its own controls or
				// the 21008 reply.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

				break;
			default:
				break;
			}
		} else if (obj != null) {
			CustomToast.getInstance(VenuesPaymentActivity.this).showToast(
					obj.toString());
		}
	}

	/*
	 * MD5摘要，转为16进制字符串
	 */
	public static final String getMessageDigest(byte[] buffer) {
		// Returns the MD5 of buffer as 32 lowercase hex characters, two per digest byte, or null
		// if MD5 is unavailable.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is sign-extended to int, so & 0xf keeps only the wanted nibble; byte 0xAB
				// (-85) gives 'a' then 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Creates the WeChat API for the order's appid, checks that the app is installed and supports
	 * the API, and only then builds, signs and sends the pay request.
	 */
	private void sendPayReq(PaymentOrder paymentOrder) {
		api = WXAPIFactory.createWXAPI(VenuesPaymentActivity.this,
				paymentOrder.appid, false);

		boolean isPaySupported = api.isWXAppInstalled();
		if (!isPaySupported) {
			CustomToast.getInstance(VenuesPaymentActivity.this).showToast(
					"没有安装微信~");
		} else if (!api.isWXAppSupportAPI()) {
			CustomToast.getInstance(VenuesPaymentActivity.this).showToast(
					"当前版本不支持支付功能~");
		} else {
			PayReq req = new PayReq();
			req.appId = paymentOrder.appid;
			req.partnerId = paymentOrder.partnerid;
			req.prepayId = paymentOrder.prepayid;
			// This fixed value goes both into the request and into the signed string, so the two
			// must match.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = paymentOrder.noncestr;
			req.timeStamp = paymentOrder.timestamp;

			// 在客户端生成签名参数sign
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			// The six keys are added in ascending alphabetical order, and genAppSign joins them in
			// list order, so this order is the one that gets signed.
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

			// Signing uses the same field values just placed on req.
			req.sign = genAppSign(signParams);

			api.registerApp(req.appId);
			// 设置微信支付回调的值
			Constants.WX_PAY_SOURCE = "1";
			api.sendReq(req);
		}
	}

	/**
	 * Builds "name=value&" for each pair, appends "key=" plus Constants.WX_PARTNER_KEY, and
	 * returns the MD5 hex in upper case. For example, with the pairs a=1 and b=2 the hashed text
	 * is "a=1&b=2&key=" followed by the key.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(Constants.WX_PARTNER_KEY);
		String appSign = getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("订单支付");
		viewTime = (View) findViewById(R.id.view_time);
		restTime = (TextView) findViewById(R.id.venues_payment_time);
		view1 = (View) findViewById(R.id.venues_payment_view1);
		view2 = (View) findViewById(R.id.venues_payment_view2);
		view3 = (View) findViewById(R.id.venues_payment_view3);
		view4 = (View) findViewById(R.id.venues_payment_view4);
		view5 = (View) findViewById(R.id.venues_payment_view5);
		view6 = (View) findViewById(R.id.venues_payment_view6);
		view7 = (View) findViewById(R.id.venues_payment_view7);
		view8 = (View) findViewById(R.id.venues_payment_view8);
		view9 = (View) findViewById(R.id.venues_payment_view9);
		line1 = (TextView) findViewById(R.id.venues_payment_line1);
		line2 = (TextView) findViewById(R.id.venues_payment_line2);
		number = (TextView) findViewById(R.id.venues_payment_no);
		totalPrice = (TextView) findViewById(R.id.venues_order_price);
		price = (TextView) findViewById(R.id.venues_order_total_price);

		obdeno = (ImageView) findViewById(R.id.venues_payment_radio_huidongcard);
		zhifubao = (ImageView) findViewById(R.id.venues_payment_radio_zhifubao);
		bankCard = (ImageView) findViewById(R.id.venues_payment_radio_backcard);
		obdeno.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		bankCard.setOnClickListener(this);
		wxPay = (ImageView) findViewById(R.id.venues_payment_radio_wx);
		wxPay.setOnClickListener(this);
		imgObdeno = (ImageView) findViewById(R.id.venues_payment_huidongcard_img);
		imgZhifubao = (ImageView) findViewById(R.id.venues_payment_zhifubao_img);
		imgBankCard = (ImageView) findViewById(R.id.venues_payment_bankcard_img);
		imgWx = (ImageView) findViewById(R.id.venues_payment_wx_img);

		btnPay = (Button) findViewById(R.id.venues_payment_buttom);
		btnPay.setOnClickListener(this);
		// 绑定单号和金额
		number.setText(bookNumber);
		totalPrice.setText(totalAmount + "元");
		price.setText("支付金额：" + totalAmount + "元");
		// setMetrics runs after every view it sizes has been found.
		setMetrics();
		// Each PayType code shows one row: "1" also records paytypeId, which the pay button needs
		// for the OBDENO method. If "1" appears twice, the last entry's id wins. A null list
		// leaves the rows as the layout defines them.
		if (payTypeList != null) {
			for (int i = 0; i < payTypeList.size(); i++) {
				PayType mPayType = payTypeList.get(i);
				if (mPayType.getPayType().equals("1")) {
					paytypeId = payTypeList.get(i).getPaytypeId();
					view6.setVisibility(View.VISIBLE);
					ViewUtil.bindView(imgObdeno, mPayType.getPicPath());
				} else if (mPayType.getPayType().equals("2")) {
					view7.setVisibility(View.VISIBLE);
					ViewUtil.bindView(imgZhifubao, mPayType.getPicPath());
				} else if (mPayType.getPayType().equals("3")) {
					view8.setVisibility(View.GONE);
					ViewUtil.bindView(imgBankCard, mPayType.getPicPath());
				} else if (mPayType.getPayType().equals("4")) {
					view9.setVisibility(View.VISIBLE);
					ViewUtil.bindView(imgWx, mPayType.getPicPath());
				}
			}
		}
	}

	/**
	 * 
	 * @desc: 设置View的大小属性
	 */
	private void setMetrics() {
		// Heights, widths and sizes are passed to MetricsUtil, whose window metrics were read in
		// onCreate before initView called this.
		MetricsUtil.setHeightLayoutParams(this.viewTime, 80);
		MetricsUtil.setHeightLayoutParams(this.view1, 140);
		MetricsUtil.setHeightLayoutParams(this.view2, 140);
		MetricsUtil.setHeightLayoutParams(this.view3, 140);
		MetricsUtil.setHeightLayoutParams(this.view4, 140);
		MetricsUtil.setHeightLayoutParams(this.view5, 100);
		MetricsUtil.setHeightLayoutParams(this.view6, 160);
		MetricsUtil.setHeightLayoutParams(this.view7, 160);
		MetricsUtil.setHeightLayoutParams(this.view8, 160);
		MetricsUtil.setHeightLayoutParams(this.view9, 160);

		MetricsUtil.setWidthLayoutParams(this.line1, 310);
		MetricsUtil.setWidthLayoutParams(this.line2, 310);

		MetricsUtil.setLayoutParams(this.imgObdeno, 160, 120);
		MetricsUtil.setLayoutParams(this.imgZhifubao, 160, 120);
		MetricsUtil.setLayoutParams(this.imgBankCard, 160, 120);
		MetricsUtil.setLayoutParams(this.imgWx, 160, 120);
	};

	// 绑定View组件流程 结束

	@Override
	public void onClick(View v) {

		// The four selector cases differ only in which image gets the selected background and
		// which PayMethod is stored.
		switch (v.getId()) {
		case R.id.venues_payment_radio_huidongcard:
			this.obdeno.setBackgroundResource(R.drawable.venues_payment_selected);
			this.zhifubao.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.bankCard.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.wxPay.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.mPayMethod = PayMethod.OBDENO;
			break;
		case R.id.venues_payment_radio_zhifubao:
			this.obdeno.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.zhifubao.setBackgroundResource(R.drawable.venues_payment_selected);
			this.bankCard.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.wxPay.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.mPayMethod = PayMethod.ALI_PAY;
			break;
		case R.id.venues_payment_radio_backcard:
			this.obdeno.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.zhifubao.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.bankCard.setBackgroundResource(R.drawable.venues_payment_selected);
			this.wxPay.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.mPayMethod = PayMethod.BANK_UNION;
			break;
		case R.id.venues_payment_radio_wx:
			this.obdeno.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.zhifubao.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.bankCard.setBackgroundResource(R.drawable.venues_payment_unselect);
			this.wxPay.setBackgroundResource(R.drawable.venues_payment_selected);
			this.mPayMethod = PayMethod.WX_PAY;
			break;

		/* 支付方式选择 - 完 */

		case R.id.venues_payment_buttom:
			// PayMethod.NONE means no row has been tapped yet.
			if (mPayMethod == PayMethod.NONE) {
				CustomToast.getInstance(VenuesPaymentActivity.this).showToast(
						"请选择一种支付方式！");
			} else {
				if (mPayMethod == PayMethod.OBDENO) {
					// If no "1" pay type was offered, paytypeId stays empty and the tap does
					// nothing.
					if (paytypeId != null && !"".equals(paytypeId)) {
						Map<String, Object> payParams = new HashMap<String, Object>();
						payParams.put("paytypeId", paytypeId);
						payParams.put("bookNumber", bookNumber);
						http.httpRequest(21010,
								payParams, false, null, true, false);
					}
					break;
				}
				if (mPayMethod == PayMethod.ALI_PAY
						|| mPayMethod == PayMethod.BANK_UNION) {
				}
				if (mPayMethod != PayMethod.OBDENO) {// 输入手机号绑定

					// Methods other than OBDENO need a bound mobile number. An empty one opens
					// TiePhoneActivity instead of paying, and the button stays clickable.
					if (BodyBuildingUtil.mLoginEntity.getMobile().equals("")) {
						Intent intent = new Intent(VenuesPaymentActivity.this,
								TiePhoneActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("isForm", "2");
						startActivity(intent);
						CustomToast.getInstance(VenuesPaymentActivity.this)
								.showToast("请先绑定手机号~");
						break;
					}
					// The button stays disabled until setButtonClickable runs, which the existing
					// failure comment says the base does on a failed reply.
					v.setClickable(false); // 防止短时间内按钮被重复点击
					this.checkPayType();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setButtonClickable() {
		// Re-enables this screen's own pay button before the base class does its part.
		btnPay.setClickable(true);
		super.setButtonClickable();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks so none call finish or touch views after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 计时器倒计时
	 */
	private void downTime() {
		// Each tick is posted with runOnUiThread, so recLen and restTime are changed only on the
		// UI thread.
		this.timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Decrementing happens before display, so a count of 60 first shows 59.
						recLen = recLen - 1;
						if (recLen < 0) {
							timer.cancel();
							finish();
						} else {
							restTime.setText(getResources().getString(
									R.string.sport_zfsysj)
									+ "   " + getTime(recLen));
						}
					}
				});
			}
		};
		// Zero delay and a 1000 ms period: the first tick runs at once, then once per second.
		this.timer.schedule(task, 0, 1000);
	}

	/**
	 * Formats seconds as m:ss, or h:mm:ss once an hour is reached. For example, 3725 gives hour 1,
	 * minute 2 and second 5, so "1:02:05", and 65 gives "1:05".
	 */
	public String getTime(int time) {
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		int second = (time % 3600) % 60;
		String tempTime = null;
		if (second < 10) {
			tempTime = "0" + second;
		} else {
			tempTime = String.valueOf(second);
		}
		if (hour > 0) {
			return String.valueOf(hour) + ":" + (minute < 10 ? "0" : "")
					+ minute + ":" + tempTime;
		}
		return String.valueOf(minute) + ":" + tempTime;
	}

}
