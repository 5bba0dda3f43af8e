/*
 * Turns a club membership fee into a payment. The "clubInfo" extra supplies the id and name that
 * are shown and sent. The reply becomes an OrderForm, whose amount, booking number and pay-type
 * list become the payment screen's extras. Each press builds a new HttpManger and sends its own
 * request.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.venues.OrderForm;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Joining a paid club: shows the club and its founder that it is handed. The pay button places the
 * membership order (request 8003 {clubId, clubName}) and hands the order to VenuesPaymentActivity
 * with payType "3", whose success opens ClubPaySuccessActivity. A refused order shows the server's
 * message and stays.
 */
public class ClubChargeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("入会缴费");
		// The caller must pass a ClubInfo under "clubInfo", because its name is read at once on
		// the next line.
		final ClubInfo clubInfo = (ClubInfo) getIntent().getSerializableExtra("clubInfo");
		((TextView) findViewById(R.id.club_form_info)).setText(clubInfo.getClubName() + "\n" + getIntent().getStringExtra("createUser"));
		Button pay = (Button) findViewById(R.id.club_form_ok);
		pay.setText("缴费");
		pay.setVisibility(View.VISIBLE);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clubId", clubInfo.getClubId());
				map.put("clubName", clubInfo.getClubName());
				new HttpManger(ClubChargeActivity.this, bHandler, ClubChargeActivity.this).httpRequest(8003, map,
						false, OrderForm.class, true, false);
			}
		});
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		super.onPostHandle(type, response, ok, code, extra, message);
		if (!ok) {
			// A failure with no message shows nothing at all, unlike the notice screen, which
			// falls back to a fixed text.
			if (message != null) {
				CustomToast.getInstance(this).showToast(message.toString());
			}
			return;
		}
		// The reply is cast to OrderForm, the class handed to the request in onClick.
		OrderForm order = (OrderForm) response;
		// This activity does not finish, so it stays beneath the payment screen.
		startActivity(new Intent(this, VenuesPaymentActivity.class).putExtra("totalAmount", order.getTotalAmount())
				.putExtra("bookNumber", order.getBookNumber()).putExtra("payTypeList", order.getPayTypeList())
				.putExtra("payType", "3"));
	}
}
