/*
 * Runs the wallet top-up screen: on creation it requests the pay types (request 21005) and shows
 * them in a single-choice list, and on confirm it checks the typed amount and posts a recharge
 * order (request 21006) with the chosen pay type. Both replies come back through onPostHandle via
 * the HttpManger built with this activity's handler. A successful order stores the amount in the
 * static rechAmount, which RechargeDetailActivity shows later. It then either builds and sends a
 * signed WX_PAY request or hands the returned tn to the ALI_PAY or BANK_UNION plugin, depending on
 * mPayMethod.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.payment.PaymentActivity;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.my.wallet.PayTypeList;
import com.ixlavik.bodybuilding.model.my.wallet.Recharge;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的钱包---充值包子
 * 
 */
public class RechargeActivity extends PaymentActivity {

	private ListView listView;
	private PaymentAdatper adapter;
	private List<PayType> list;
	/**
	 * Position in list of the ticked pay type; it starts at 0 and changes only when a row's select
	 * icon is tapped.
	 */
	private int selectItem = 0;
	/**
	 * Static so RechargeDetailActivity can show the amount later; it is set only when a recharge
	 * order succeeds.
	 */
	public static String rechAmount = "";
	private EditText edtAmount;
	private Button btnConfirm;
	private String perCost;
	private HttpManger http;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_recharge);
		http = new HttpManger(this, bHandler, this);
		mPayMethod = PayMethod.ALI_PAY;
		findViews();
		getData();
	}

	private void findViews() {
		list = new ArrayList<PayType>();
		ViewUtil.bindView(findViewById(R.id.top_title), "充值");
		edtAmount = (EditText) findViewById(R.id.recharge_amount);
		listView = (ListView) findViewById(R.id.recharge_listView);
		adapter = new PaymentAdatper(list);
		listView.setAdapter(adapter);
		btnConfirm = (Button) findViewById(R.id.recharge_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no pay types have loaded, the confirm click does nothing.
				if (list != null && list.size() > 0) {
					if (selectItem != -1) {
						// 发送请求
						if (checkAmount()) {
							Map<String, String> body = new HashMap<String, String>();
							body.put("paySource", "11");
							body.put("totalAmount", perCost);
							body.put("paytypeId", list.get(selectItem)
									.getPaytypeId());
							http.httpRequest(21006,
									body, false, Recharge.class, true, false);
						}
					} else {
						CustomToast.getInstance(RechargeActivity.this)
								.showToast("请选择充值方式~");
					}
				}
			}
		});
	}

	/**
	 * Returns true only when the text parses to a non-zero number. As a side effect it rewrites
	 * perCost to at most two decimals by cutting, not rounding. Empty text or zero shows a toast;
	 * text that does not parse returns false with no toast.
	 */
	protected boolean checkAmount() {
		boolean isOk = false;
		if (edtAmount.getText().toString().equals("")) {
			CustomToast.getInstance(RechargeActivity.this).showToast(
					"请输入充值金额~");
		} else {

			perCost = edtAmount.getText().toString();

			try {
				if (Double.parseDouble(perCost) == 0) {
					CustomToast.getInstance(RechargeActivity.this).showToast(
							"请输入正确的充值金额~");
					return isOk;
				}
			} catch (Exception e) {
				return isOk;
			}
			if (perCost.contains(".")) {
				if (perCost.indexOf(".") != perCost.lastIndexOf(".")) {
					CustomToast.getInstance(RechargeActivity.this).showToast(
							"请输入正确的充值金额~");
					return isOk;
				} else {
					// A leading dot gets a zero in front: ".555" is cut to ".55" and becomes
					// "0.55". ".5" is shorter than three characters, so substring throws and the
					// fallback gives "0.5".
					if (perCost.startsWith(".")) {
						try {
							perCost = "0" + perCost.substring(0, 3);
						} catch (Exception e) {
							perCost = "0" + perCost.substring(0, 2);
						}
					} else if (perCost.endsWith(".")) {
						perCost += "0";
					} else {
						// Keeps up to two digits after the dot: "12.345" becomes "12.34" and
						// "1.999" becomes "1.99". With one digit, as in "12.3", the end index is
						// past the string, so the fallback keeps "12.3".
						try {
							perCost = perCost.substring(0,
									perCost.indexOf(".") + 3);
						} catch (Exception e) {
							perCost = perCost.substring(0,
									perCost.indexOf(".") + 2);
						}
					}
				}
			}
			isOk = true;
		}
		return isOk;
	}

	private void getData() {
		Map<String, String> body = new HashMap<String, String>();
		http.httpRequest(21005, body, false,
				PayTypeList.class, true, false);
	}

	@Override
	protected void onPostHandle(int requestId, Object resultObj,
			boolean isSuccess, int code, Object content, Object objTag) {
		super.onPostHandle(requestId, resultObj, isSuccess, code, content,
				objTag);

		if (isSuccess) {
			switch (requestId) {
			case 21005:
				PayTypeList payTypeLists = (PayTypeList) resultObj;
				List<PayType> paytypelist = payTypeLists.payTypeList;
				if (paytypelist != null && paytypelist.size() > 0) {

					list.addAll(paytypelist);

				}
				// payTypeList points at the same list object the adapter holds, so the removals
				// below also change what the list view shows.
				payTypeList = list;

				// 移除支付类型为3的选项
				for (int i = 0; i < payTypeList.size(); i++) {
					if ("3".equals(payTypeList.get(i).getPayType())) {
						// Stepping i back after a removal stops the element that shifts into slot
						// i from being skipped: with types [2, 3, 3, 4], both 3s go and [2, 4]
						// remains.
						payTypeList.remove(i--);
					}
				}

				adapter.notifyDataSetChanged();
				break;
			case 21006:
				rechAmount = perCost;
				Recharge recharge = (Recharge) resultObj;
				bookNumber = recharge.bookNumber;
				tn = recharge.payTn;
				// WX_PAY goes straight to sendPayReq without looking at tn; the other methods need
				// a non-empty tn.
				if (mPayMethod == PayMethod.WX_PAY) {
					// 微信支付
					sendPayReq(recharge);
					break;
				}
				if (tn != null && !"".equals(tn)) {
					switch (mPayMethod) {
					case ALI_PAY:
						// AliPay
						doStartAliPayPlugin(RechargeActivity.this, tn);
						break;

					case BANK_UNION:
						// unionPay
						doStartUnionPayPlugin(RechargeActivity.this, tn, "00");
						break;

					default:
						break;
					}

				} else {
					CustomToast.getInstance(RechargeActivity.this).showToast(
							"流水号获取失败~");
				}
				break;
			}
		} else {
			if (objTag != null) {
				CustomToast.getInstance(RechargeActivity.this).showToast(
						objTag.toString());
			}
		}
	}

	/**
	 * 发送微信支付请求
	 * 
	 * @param recharge
	 *            请求参数数据
	 */
	private void sendPayReq(final Recharge recharge) {
		api = WXAPIFactory.createWXAPI(RechargeActivity.this, recharge.appid,
				false);
		// The SDK client is built from the appid in the order reply. If the WX app is missing or
		// does not support the API, only a toast is shown and no request is sent.
		if (!api.isWXAppInstalled()) {
			// 没有安装微信

			CustomToast.getInstance(RechargeActivity.this).showToast(
					"没有安装微信~");
		} else if (!api.isWXAppSupportAPI()) {
			// 当前版本不支持微信支付

			CustomToast.getInstance(RechargeActivity.this).showToast(
					"当前版本不支持支付功能~");
		} else {

			// 发送微信支付请求
			PayReq req = new PayReq();
			req.appId = recharge.appid;
			req.partnerId = recharge.partnerid;
			req.prepayId = recharge.prepayid;
			req.packageValue = "Sign=WXPay";
			req.nonceStr = recharge.noncestr;
			req.timeStamp = recharge.timestamp;
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
			req.sign = genAppSign(signParams);

			api.registerApp(req.appId);
			Constants.WX_PAY_SOURCE = "2";
			api.sendReq(req);

		}
	}

	/** 微信支付签名 */
	private String genAppSign(List<NameValuePair> params) {
		// Joins the pairs as name=value& in list order, appends key= and the partner key, and
		// returns the upper-case MD5 hex of that text. For sendPayReq's fields the text runs
		// appid, noncestr, package, partnerid, prepayid, timestamp, then key.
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

	/**
	 * Returns the MD5 of buffer as 32 lower-case hex characters, high nibble first, or null if the
	 * digest cannot be created.
	 */
	public static final String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// The mask after the shift drops the sign bits a negative byte brings when
				// widened: byte 0xA7 is -89, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10, so it
				// writes 'a' and then '7'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Draws each pay type as a row whose select icon shows whether it is selectItem. It holds the
	 * activity's list object, so changes made there appear after notifyDataSetChanged.
	 */
	private class PaymentAdatper extends BaseAdapter {

		private List<PayType> list;

		public PaymentAdatper(List<PayType> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RechargeActivity.this)
						.inflate(R.layout.item_recharge_payment, parent, false);

				holder.name = (TextView) convertView
						.findViewById(R.id.item_recharge_name);

				holder.tip = (TextView) convertView
						.findViewById(R.id.item_recharge_tip);

				holder.select = (ImageView) convertView
						.findViewById(R.id.item_recharge_select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tip.setVisibility(View.GONE);
			holder.name.setText(list.get(position).getPayName());

			if (position == selectItem) {
				holder.select
						.setImageResource(R.drawable.item_recharge_select);
			} else {

				holder.select
						.setImageResource(R.drawable.item_recharge_unselect);
			}

			// Only the select icon takes taps, not the whole row. Pay types 2, 3 and 4 map to
			// ALI_PAY, BANK_UNION and WX_PAY; any other type still moves the tick but leaves
			// mPayMethod unchanged. The redraw then clears the old tick.
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断选项
					if ("2".equals(list.get(position).getPayType())) {

						mPayMethod = PayMethod.ALI_PAY;
					} 
					else if ("3".equals(list.get(position).getPayType())) {
						
						mPayMethod = PayMethod.BANK_UNION;
					}else if ("4".equals(list.get(position).getPayType())) {
						
						mPayMethod = PayMethod.WX_PAY;
					}

					selectItem = position;
					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		class ViewHolder {
			private TextView name;
			private TextView tip;
			private ImageView select;
		}
	}
}
