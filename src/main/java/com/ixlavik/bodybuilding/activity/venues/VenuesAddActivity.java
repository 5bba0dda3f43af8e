/*
 * Collects the options for posting a group booking of an ordered venue and sends them to the
 * server as request 11308. onCreate reads the venue order id, total price and order detail id from
 * the launching intent. initView then wires the widgets, and initData preselects the custom price
 * and online payment. The price and payment icons act as radio groups whose choices live in
 * currentPriceType and currentPayType, while the requirement row round-trips through
 * AddFightVenuesRequirementActivity to fill fightDescription. btnOk turns those fields into
 * request codes, and onPostHandle closes the screen once the post succeeds.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.MyAddSubView;

import java.util.HashMap;

/***
 * 添加活动Activity 
 *
 */

public class VenuesAddActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Price modes; btnOk maps AA to costType "1", free to "2" and a custom price to "3".
	 */
	private static final int TAG_AA = 1;
	private static final int TAG_FREE = 2;
	private static final int TAG_MY = 3;
	/**
	 * Payment modes, sent as payType "0" for online and "1" for in person.
	 */
	private static final int PAY_ONLINE = 0;
	private static final int PAY_ONFACE = 1;
	private ImageView aaPrice;
	private ImageView freePrice;
	private ImageView myPrice;
	private ImageView payOnline;
	private ImageView payOnFace;
	private Button btnOk;
	
	/**
	 * -1 means nothing is selected; initData replaces both with the custom-price and online
	 * defaults right after the views are bound.
	 */
	private int currentPriceType = -1;
	private int currentPayType = -1;
	
	/**
	 * Number of people sought, sent as fightNum; the add/sub listener raises 0 to 1 and caps
	 * anything above 10 at 10.
	 */
	private int fightNum = 1;
	
	/**
	 * Text returned by the requirement screen; stays empty if the user never opens it.
	 */
	private String fightDescription = "";
	
	private String costType = "";
	
	private String perCost = "";
	
	private String payType = "0";
	
	private String venueId = "";
	
	private String sellOrderMxId = "";
	
	private String totalAmount = "";
	
	private MyAddSubView addView;
	
	private EditText etPrice;
	
	private View requirement;
	
	private HttpManger http;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.venues_add_pingchang);
		// getExtras() is dereferenced directly, so the intent must carry extras; a missing key
		// falls back to the given default, with totalPrice defaulting to "0".
		venueId = getIntent().getExtras().getString("orderVenId","");
		totalAmount = getIntent().getExtras().getString("totalPrice","0");
		sellOrderMxId = getIntent().getExtras().getString("sellOrderMxId","");
		http = new HttpManger(this, bHandler, this);
		initView();
		initData();
	}
	
	private void initView(){
		ViewUtil.bindView(this.findViewById(R.id.top_title), "发起拼场");
		
		this.findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
		requirement = this.findViewById(R.id.requirement);
		requirement.setOnClickListener(this);
		btnOk = (Button) this.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		
		addView = (MyAddSubView)this.findViewById(R.id.fightNum);
		addView.setAddSubViewListener(new MyAddSubView.AddSubViewListener() {
			
			@Override
			public void returnEdtNumber(int values) {
				// A 0 is rewritten to 1 in the field, and a larger number is forced back to 10, so
				// fightNum matches what the field shows.
				if(values == 0){
					addView.setEDTtext("1");
					fightNum = 1;
				}else if(values>10){
					addView.setEDTtext("10");
					fightNum = 10;
				}else{
					fightNum = values;
				}
			}
		});
		
		aaPrice = (ImageView)this.findViewById(R.id.check_aa);
		aaPrice.setOnClickListener(this);
		freePrice = (ImageView)this.findViewById(R.id.check_free);
		freePrice.setOnClickListener(this);
		myPrice = (ImageView)this.findViewById(R.id.check_my_price);
		myPrice.setOnClickListener(this);
		payOnline = (ImageView)this.findViewById(R.id.check_online_pay);
		payOnline.setOnClickListener(this);
		payOnFace = (ImageView)this.findViewById(R.id.check_pay_in_person);
		payOnFace.setOnClickListener(this);
		etPrice = (EditText)this.findViewById(R.id.etPrice);
		etPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
	}
	
	private void initData(){
		// The icons and the fields are set together here because setPriceTypeSelection and
		// setPayTypeSelection return early when the tag equals the current value.
		myPrice.setImageResource(R.drawable.site_selected);
		currentPriceType = TAG_MY;
		payOnline.setImageResource(R.drawable.site_selected);
		currentPayType = PAY_ONLINE;
	}
	
	private void setPriceTypeSelection(int tag){
		// Re-tapping the selected option does nothing; otherwise all three price icons are cleared
		// before the chosen one is marked, so only that one shows as selected.
		if(tag==currentPriceType){
			return;
		}else{
			aaPrice.setImageResource(R.drawable.site_unselect);
			freePrice.setImageResource(R.drawable.site_unselect);
			myPrice.setImageResource(R.drawable.site_unselect);
			// Leaving free pricing does not restore a payment choice: currentPayType stays -1
			// until a payment icon is tapped, and btnOk refuses to submit before that.
			switch (tag) {
			case TAG_AA:
				aaPrice.setImageResource(R.drawable.site_selected);
				currentPriceType = TAG_AA;
				break;
			case TAG_FREE:
				freePrice.setImageResource(R.drawable.site_selected);
				currentPriceType = TAG_FREE;
				// A free match has no payment type, so the payment choice is cleared with its icons.
				payOnline.setImageResource(R.drawable.site_unselect);
				payOnFace.setImageResource(R.drawable.site_unselect);
				currentPayType = -1;
				break;
			case TAG_MY:
				myPrice.setImageResource(R.drawable.site_selected);
				currentPriceType = TAG_MY;
				break;
			}
		}
	}
	
	private void setPayTypeSelection(int tag){
		// Same pattern as the price group: no-op on a repeat tap, otherwise clear both icons and
		// mark the chosen one.
		if(tag==currentPayType){
			return;
		}else{
			payOnline.setImageResource(R.drawable.site_unselect);
			payOnFace.setImageResource(R.drawable.site_unselect);
			switch (tag) {
			case PAY_ONLINE:
				payOnline.setImageResource(R.drawable.site_selected);
				currentPayType = PAY_ONLINE;
				break;
			case PAY_ONFACE:
				payOnFace.setImageResource(R.drawable.site_selected);
				currentPayType = PAY_ONFACE;
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPostHandle(int requestType, Object obj, boolean isSuc, int resultCode, Object reason, Object extra) {
		super.onPostHandle(requestType, obj, isSuc, resultCode, reason, extra);
		// Only request 11308 is acted on; on success it toasts and finishes, and any failure shows
		// the message carried in extra, if there is one.
		if(isSuc){
			switch (requestType) {
			case 11308:
				CustomToast.getInstance(this).showToast("发布拼场成功");
				finish();
				break;
			default:
				break;
			}
		}else{
			if(extra != null){
				CustomToast.getInstance(this).showToast(extra.toString());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted; when no Intent comes back, data is null, the exception is
		// swallowed and the previous description is kept.
		if(requestCode == 10001){
			try {
				fightDescription = data.getStringExtra("content");
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_aa:
			setPriceTypeSelection(TAG_AA);
			break;
		case R.id.check_my_price:
			setPriceTypeSelection(TAG_MY);
			break;
		case R.id.check_free:
			setPriceTypeSelection(TAG_FREE);
			break;
		case R.id.requirement:
			Intent intent = new Intent(this,AddFightVenuesRequirementActivity.class);
			// Hands over the text entered so far; the reply comes back in onActivityResult under
			// request code 10001.
			intent.putExtra("fightDescription", fightDescription);
			startActivityForResult(intent, 10001);
			break;
		case R.id.check_online_pay:
			// a free venue needs no payment type
			if(currentPriceType!=TAG_FREE){
				setPayTypeSelection(PAY_ONLINE);
			}
			break;
		case R.id.check_pay_in_person:
			// Same guard as online payment: taps are ignored while free pricing is selected.
			if(currentPriceType!=TAG_FREE){
				setPayTypeSelection(PAY_ONFACE);
			}
			break;
		case R.id.btnOk:
			// Validation runs price mode first, then payment mode; each failure shows a toast and
			// returns before any request is built.
			if(currentPriceType==TAG_MY){
				if(etPrice.getText().toString().equals("")){
					CustomToast.getInstance(VenuesAddActivity.this).showToast("请输入自定义价格");
					return;
				}
				costType = "3";
				perCost = etPrice.getText().toString();
				// Normalises a decimal entry to one fractional digit: "12.345" becomes "12.3",
				// "12." becomes "12.0", and ".55" becomes "0" + ".5" = "0.5"; input with two or
				// more dots is rejected.
				if(perCost.contains(".")){
					if(perCost.indexOf(".")!=perCost.lastIndexOf(".")){
						CustomToast.getInstance(VenuesAddActivity.this).showToast("请输入正确的自定义价格");
						return;
					}
					if(perCost.startsWith(".")){
						perCost = "0"+perCost.substring(0, Math.min(2, perCost.length()));
					}else if(perCost.endsWith(".")){
						perCost+="0";
					}else{
						perCost = perCost.substring(0, perCost.indexOf(".")+2);
					}
				}
				try {
					// The zero check parses the normalised perCost, so "0.00" and "0.05" are rejected. A
					// parse exception is ignored and submission continues.
					if(Float.parseFloat(perCost)==0){
						CustomToast.getInstance(VenuesAddActivity.this).showToast("请输入正确的自定义价格");
						return;
					}
				} catch (Exception e) {
				}
			}else if(currentPriceType == TAG_AA){
				costType = "1";
			}else if(currentPriceType == TAG_FREE){
				costType = "2";
			}else{
				CustomToast.getInstance(VenuesAddActivity.this).showToast("请选择人均费用");
				return;
			}
			if(currentPayType == PAY_ONLINE){
				payType = "0";
			}else if(currentPayType == PAY_ONFACE){
				payType = "1";
			}else{
				// Free pricing is the one case allowed without a payment choice, and it sends an
				// empty payType.
				if(currentPriceType==TAG_FREE){
					payType = "";
				}else{
					CustomToast.getInstance(VenuesAddActivity.this).showToast("请选择拼场人员支付方式");
					return;
				}
			}
			// perCost is only reassigned in the custom-price branch, so with AA or free it carries
			// whatever an earlier submit left in it.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("fightNum", fightNum+"");
			map.put("fightDescription", fightDescription);
			map.put("orderVenId", venueId);
			map.put("costType", costType);
			map.put("perCost", perCost);
			map.put("payType", payType);
			// The total price from the launching intent is sent under the key perPrice.
			map.put("perPrice", totalAmount);
			map.put("sellOrderMxId", sellOrderMxId);
			http.httpRequest(11308, map, false, null, true, false);
			break;
		default:
			break;
		}
	}

}
