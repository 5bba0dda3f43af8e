package com.ixlavik.bodybuilding.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuesPaySuccessActivityTest {

	@Test
	public void confirmsTheBookingAndOpensMyOrders() {
		VenuesPaySuccessActivity activity = Robolectric.setupActivity(VenuesPaySuccessActivity.class);
		assertEquals("预定成功!", ((TextView) activity.findViewById(R.id.success_pay_txt)).getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.success_pay_pinchang).getVisibility());
		activity.findViewById(R.id.success_pay_dingdan).performClick();
		assertEquals(MyOrderFormActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
