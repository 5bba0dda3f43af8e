/*
 * Shows one discount card passed in as the "card" extra and lets the user buy several of it. The
 * quantity picker rewrites both price labels as the count times the unit prices and stores the
 * count in currentValue. Tapping buy sends request 8002 with the count and a computed total. On
 * success, the returned order's total, book number and payment types are handed to
 * VenuesPaymentActivity.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.venues.OrderForm;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.model.venues.VenuesCard;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.MyAddSubView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenuesBuyCardActivity extends BaseActivity implements View.OnClickListener{
	private TextView topTitle;
	private View view1;
	private ImageView imgCard;
	private TextView tvCardName;
	private TextView cardNewPrice;
	private TextView cardOldPrice;
	private Button btnBuy;
	private TextView time;
	private HttpManger http;
	private VenuesCard venueCard;
	/**
	 * Quantity being bought; starts at 1 and changes only when the quantity listener reports a
	 * non-zero value.
	 */
	private int currentValue = 1;
	private MyAddSubView addView;
	private String totalAmount;
	private String bookNumber;
	private List<PayType> payTypeList;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.activity_venues_buy_card);
		http = new HttpManger(this, bHandler, this);
		MetricsUtil.getCurrentWindowMetrics(this);
		// The card must be present, since initView reads its fields without a null check.
		venueCard = (VenuesCard) getIntent().getSerializableExtra("card");
		initView();
		initListener();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("购买惠卡");
		view1 = findViewById(R.id.venues_buy_card_view1);
		imgCard = (ImageView) findViewById(R.id.venues_buy_card_pic);
		tvCardName = (TextView) findViewById(R.id.venues_buy_card_name);
		cardNewPrice = (TextView) findViewById(R.id.venues_buy_card_new_price);
		cardOldPrice = (TextView) findViewById(R.id.venues_buy_card_old_price);
		btnBuy = (Button) findViewById(R.id.venues_buy_card_button);
		btnBuy.setOnClickListener(this);
		time = (TextView) findViewById(R.id.venues_buy_card_time);
		//判断时间是否有值
		if(venueCard.getValidateDate() != null && !venueCard.getValidateDate().equals("")){
			time.setText("有效期: " + venueCard.getValidateDate());
		}
		addView = (MyAddSubView) findViewById(R.id.venues_buy_card_number);
		//按屏幕尺寸设置高宽
		MetricsUtil.setHeightLayoutParams(view1, 260);
		MetricsUtil.setLayoutParams(imgCard, 329, 202);
		// Strikes through the original price so it reads as the pre-discount amount.
		cardOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		tvCardName.setText(venueCard.getCardName());
		ImageLoader.getInstance().displayImage(venueCard.getCardPicpath(), imgCard, MyValueFix.optionsDefault);
		cardNewPrice.setText("￥" + venueCard.getCardSellPrice() +"元");
		cardOldPrice.setText("原价 ￥" + venueCard.getCardPrice() +"元");
	}

	private void initListener() {
		addView.setAddSubViewListener(new MyAddSubView.AddSubViewListener() {

			@Override
			public void returnEdtNumber(int values) {
				// A zero count is rewritten to 1 and leaves the prices and currentValue unchanged.
				// Otherwise each label is unit price times count, e.g. 2 × "25.5" gives "￥51.0元";
				// both prices are parsed as float on every change.
				if (values == 0) {
					addView.setEDTtext("1");
				} else {
					cardNewPrice.setText("￥" + values * Float.parseFloat(venueCard.getCardSellPrice()) + "元");
					cardOldPrice.setText("原价 ￥" + values * Float.parseFloat(venueCard.getCardPrice()) + "元");
					currentValue = values;
				}

			}
		});
	}

	private void orderConfirm(){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("paySource", "4");
		map.put("venuCardId",venueCard.getVenueCardId());
		map.put("cardName",venueCard.getCardName());
		// The total is computed the same way as the label, e.g. 3 × 10.0 = "30.0", and sent
		// alongside the count as goodCount.
		map.put("totalAmount",currentValue*Float.parseFloat(venueCard.getCardSellPrice())+"");
		map.put("goodId", venueCard.getGoodId());
		map.put("goodCount", currentValue + "");
		// OrderForm.class matches the cast applied to obj in onPostHandle for request 8002.
		http.httpRequest(8002, map, false, OrderForm.class, true, false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.venues_buy_card_button:
			orderConfirm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int requestType, Object obj, boolean isSuc,
			int resultCode, Object reason, Object extra) {
		super.onPostHandle(requestType, obj, isSuc, resultCode, reason, extra);
		if (isSuc) {
			switch (requestType) {
			case 8002:
				// The amount passed to the payment screen comes from the server's order, not from
				// the local calculation.
				OrderForm order = (OrderForm) obj;
				totalAmount = order.getTotalAmount();
				bookNumber = order.getBookNumber();
				payTypeList = order.getPayTypeList();
				Intent intent = new Intent(VenuesBuyCardActivity.this, VenuesPaymentActivity.class);
				intent.putExtra("totalAmount", totalAmount);
				intent.putExtra("bookNumber", bookNumber);
				// The cast selects the Serializable overload of putExtra for the list.
				intent.putExtra("payTypeList", (Serializable)payTypeList);
				intent.putExtra("payType", "2");
				startActivity(intent);
				break;
			default:
				break;
			}
		} else {
			if (extra != null) {
				CustomToast.getInstance(this).showToast(extra.toString());
			}
		}
	}
}
