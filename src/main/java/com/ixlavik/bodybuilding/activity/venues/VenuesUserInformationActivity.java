/*
 * Shows the notice page for a venue ticket in a WebView together with the ticket price, then
 * places an order for that ticket. The ticket and venue id come from the starting intent.
 * Submitting sends request 512 with one order line for the ticket. On success, a zero total goes
 * straight to the order list, and any other total opens the payment screen with the amount, order
 * number and pay types. The back button and the back key step back through the WebView's history
 * before leaving.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.model.venues.OrderForm;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.model.venues.SaleOrderMxList;
import com.ixlavik.bodybuilding.model.venues.VenuesTicket;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.MidLineTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenuesUserInformationActivity extends BaseActivity implements View.OnClickListener {

	private TextView topTitle;
	private HttpManger http;
	private WebView webView;
	private VenuesTicket ticket;
	private String venueId;
	private String totalAmount;
	private String bookNumber;
	private List<PayType> payTypeList;
	private MidLineTextView totalPrice;
	private Button submit;

	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.venues_user_information_activity);
		http = new HttpManger(this, bHandler, this);
		// initView reads this ticket without a null check, so the starting intent must carry a
		// "ticket" extra.
		ticket = (VenuesTicket) this.getIntent().getSerializableExtra("ticket");
		// Falls back to an empty string when the extra is absent.
		venueId = this.getIntent().getExtras().getString("venueId", "");

		this.initView();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("用户须知");
		findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.user_information_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		// The page is loaded only when the ticket has a non-empty URL; otherwise the WebView stays
		// blank.
		if (ticket.getShowUrl() != null &&!ticket.getShowUrl().equals("")) {
			webView.loadUrl(ticket.getShowUrl());
		}
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true after loading the URL here keeps every followed link inside this
				// WebView, so its history feeds the back handling.
				view.loadUrl(url);
				return true;
			}
		});

		totalPrice = (MidLineTextView) findViewById(R.id.user_information_totalprice);
		totalPrice.setText("¥" + ticket.getPerperPrice());
		submit = (Button) findViewById(R.id.user_information_submit_btn);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			// Web history is unwound first, and only a WebView with no history closes the screen.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				this.finish();
			}
			break;
		case R.id.user_information_submit_btn:
			this.subMitOrder();
			break;
		}
	}

	private void subMitOrder() {

		// The order always has exactly one line with a count of "1" for this ticket, and its sale
		// id and dates are left empty.
		List<SaleOrderMxList> saleList = new ArrayList<SaleOrderMxList>();
		SaleOrderMxList sale = new SaleOrderMxList();
		sale.setVenuSaleId("");
		sale.setGoodRelId(ticket.getVentBookId());// 用券关系ID
		sale.setGoodCount("1");
		sale.setGoodName(ticket.getTitle());
		sale.setOrderPrice(ticket.getPerperPrice());
		sale.setGoodId(ticket.getGoodId());
		sale.setGoodSource("2");
		sale.setStartDate("");
		sale.setEndDate("");
		saleList.add(sale);

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("saleOrderMxList", saleList);// 用券信息
		body.put("venueId", venueId);
		body.put("bookSource", "2");// 订单来源
		// The total equals one ticket's price because the single line has a count of 1.
		body.put("totalAmount", ticket.getPerperPrice());// 总价格

		// The request type 512 is the case onPostHandle matches, and the reply is parsed as an
		// OrderForm.
		http.httpRequest(512, body, false, OrderForm.class, true, false);
	}

	@Override
	protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {

		super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
		if (isSuccess) {
			switch (requestType) {
			case 512:// 订单生成
				OrderForm order = (OrderForm) response;
				totalAmount = order.getTotalAmount();// 支付价格
				bookNumber = order.getBookNumber();// 订单号
				payTypeList = order.getPayTypeList();// 支付方式
				// Only these four exact strings count as free. For example, "0.00" opens the order
				// list, while "12.50" opens payment for 12.50. Both branches finish this screen.
				if (totalAmount.equals("0") || totalAmount.equals("0.0") || totalAmount.equals(".0") || totalAmount.equals("0.00")) {
					CustomToast.getInstance(VenuesUserInformationActivity.this).showToast("订单生成成功~");
					Intent intent = new Intent(VenuesUserInformationActivity.this, MyOrderFormActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(VenuesUserInformationActivity.this, VenuesPaymentActivity.class);
					intent.putExtra("totalAmount", totalAmount);
					intent.putExtra("bookNumber", bookNumber);
					// The cast is needed because the pay types go into the intent as a
					// Serializable extra.
					intent.putExtra("payTypeList", (Serializable) payTypeList);
					intent.putExtra("payType", "2");
					startActivity(intent);
					finish();
				}
				break;
			}
		} else {
			if (obj2 != null) {
				CustomToast.getInstance(this).showToast(obj2.toString());
			}
		}
	}

	// 点返回键 不退出webview
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			// When there is no web history the screen is finished, and the key event is still
			// passed on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
