/*
 * Asks the user to confirm joining the Sport passed in the intent and shows its name, time,
 * address, organiser and per-person cost in five key/value rows. On submit, a cost of "0" sends a
 * join request (206) directly; any other cost first creates an order (510) and then opens
 * VenuesPaymentActivity. onPostHandle routes both responses, showing a dialog or starting payment
 * on success and a toast on failure. A finished payment, or the join dialog when type is 1, closes
 * the screen with a result for the caller.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.venues.OrderForm;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.dialog.ConfirmOrCancelDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//报名确认
public class SportJoinConfirmationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView top_title;
	private View view1, view2, view3, view4, view5;
	private TextView textKey1, textKey2, textKey3, textKey4, textKey5;
	private TextView textValue1, textValue2, textValue3, textValue4, textValue5;
	private Button submit;
	private Sport mSport;
	/**
	 * Created in onCreate with bHandler; every response comes back through onPostHandle.
	 */
	private HttpManger http;
	
	private String createUserName;
	private int type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_joinconfirmation);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(R.string.sport_bmqr);
		http = new HttpManger(SportJoinConfirmationActivity.this, bHandler, SportJoinConfirmationActivity.this);
		// The extra key is "Sport" with a capital S. initView reads mSport without a null check,
		// so callers must supply it.
		mSport = (Sport) getIntent().getSerializableExtra("Sport");
		createUserName = getIntent().getStringExtra("createUserName");
		type = getIntent().getIntExtra("type", 0);//为1时加入成功后返回上一页
		// Runs after the extras are read, because it fills the rows from mSport and
		// createUserName.
		initView();
	}

	private void initView() {
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);
		// Every row uses the same textKey and textValue ids, so each lookup is scoped to its row
		// container.
		textKey1 = (TextView) view1.findViewById(R.id.textKey);
		textValue1 = (TextView) view1.findViewById(R.id.textValue);
		textKey1.setText(R.string.activity_name);
		textValue1.setText(mSport.getActName());
		textKey2 = (TextView) view2.findViewById(R.id.textKey);
		textValue2 = (TextView) view2.findViewById(R.id.textValue);
		textKey2.setText(R.string.activity_Time);
		textValue2.setText("" + mSport.getStartDate() + "——" + mSport.getEndDate());
		textKey3 = (TextView) view3.findViewById(R.id.textKey);
		textValue3 = (TextView) view3.findViewById(R.id.textValue);
		textKey3.setText(R.string.activity_address);
		textValue3.setText(mSport.getActAddress());
		textKey4 = (TextView) view4.findViewById(R.id.textKey);
		textValue4 = (TextView) view4.findViewById(R.id.textValue);
		textKey4.setText(R.string.activity_launchUser);
		textValue4.setText("" + createUserName);
		textKey5 = (TextView) view5.findViewById(R.id.textKey);
		textValue5 = (TextView) view5.findViewById(R.id.textValue);
		textKey5.setText(R.string.activity_capitaCost);
		textValue5.setText("" + mSport.getPerCost()+"元");
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The check is an exact string match: "0.00" would still go through the order and
			// payment path.
			if (mSport.getPerCost().equals("0")) {
				joinSport(mSport.getActId());
			} else {
				// The order amount is the per-person cost; goodId is sent empty.
				Map<String, Object> body=new HashMap<String, Object>();
				
				body.put("paySource", "1");
				body.put("actId",mSport.getActId());
				body.put("actName", mSport.getActName());
				body.put("totalAmount", mSport.getPerCost());// 费用
				body.put("goodId","");
				body.put("maxNum",mSport.getMaxNum());
				http.httpRequest(510, body, false, OrderForm.class, true, false);
			}
			break;
		}
	}

	// 参加活动
	private void joinSport(String actId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("actId", actId);
		// The response class is null, so no body is parsed; only success or failure is used.
		map.put("actGroupId", mSport.getActGroupId());
		http.httpRequest(206, map, false, null, true, false);
	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int errorCode, Object dialog, Object extra) {
		super.onPostHandle(requestType, response, isSuccess, errorCode, dialog,
				extra);
		if (isSuccess) {
			switch (requestType) {
			case 206:
				new ConfirmOrCancelDialog(SportJoinConfirmationActivity.this,getResources().getString(R.string.sport_nyjcgjrql), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only type 1 sets result 1 and finishes; for any other type this click
						// leaves the screen open.
						if(type==1){
							Intent aintent = new Intent(SportJoinConfirmationActivity.this,
									SportDetailIndexActivity.class);
							setResult(1, aintent);
							finish();
						}
					}
				}, null);
				break;
			case 510:
				OrderForm order = (OrderForm) response;
				String totalAmount = order.getTotalAmount();//订单金额
				String bookNumber = order.getBookNumber();//订单号码
				List<PayType> payTypeList = order.getPayTypeList();
				Intent intent = new Intent(
						SportJoinConfirmationActivity.this,
						VenuesPaymentActivity.class);
				intent.putExtra("totalAmount", totalAmount);// 费用
				intent.putExtra("bookNumber", bookNumber);
				// The cast picks the Serializable overload of putExtra; it fails at runtime if the
				// list's implementation is not serializable.
				intent.putExtra("payTypeList", (Serializable)payTypeList);
				intent.putExtra("payType", "pay_sport");
				// Request code 1000 must match the case in onActivityResult.
				startActivityForResult(intent, 1000);
				break;
			}
		} else {
			switch (requestType) {
			case 206:
				CustomToast.getInstance(SportJoinConfirmationActivity.this).showToast(
						"加入活动失败!");
				break;
			case 510:
				CustomToast.getInstance(SportJoinConfirmationActivity.this).showToast(
						"活动订单生成失败!");
				break;
			}
		}
	}
	/**
	 * A paid result for request 1000 is reported as RESULT_OK before finishing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			// A cancelled or failed payment leaves this screen open so the user can submit again.
			if (resultCode != RESULT_OK) {
				break;
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
