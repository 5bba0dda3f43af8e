/*
 * Checks the SMS code login screen with the phone number typed in setUp. The login helper asks for
 * a code, lets an incoming SMS fill it in and logs in. The tests check that a known user with a
 * sex opens Find. An unknown number shows the register view and goes to the profile step of
 * registration. A known user without a sex goes straight to that step.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class Login2NewActivityTest extends LoginScreens {

	private Login2NewActivity screen;

	@Before
	public void setUp() throws Exception {
		// A static flag, set before the screen below is built.
		Constants.IsGetYzm = true;
		// Registers the SMS content provider under the "sms" authority, through which receiveSms
		// delivers the code to the screen.
		Robolectric.setupContentProvider(SMSObserverTest.SmsStore.class, "sms");
		screen = Robolectric.setupActivity(Login2NewActivity.class);
		((TextView) screen.findViewById(R.id.login_name_edt)).setText("13800000000");
	}

	/** Asks for the code, which the SMS then fills in, and logs in. */
	private void login() throws Exception {
		// Successful replies for the code request and the code check; each test queues its own
		// 1007 login reply before calling this.
		backend.reply(1000, "{}").reply(1005, "{}");
		screen.findViewById(R.id.login_btn).performClick();
		TestBackend.await(() -> backend.last("1000") != null);
		// Sent only after the code request has gone out; the screen copies 246810 from the message
		// into the code field.
		SMSObserverTest.receiveSms("02500000000", "您的验证码是 246810");
		assertEquals("246810", ((TextView) screen.findViewById(R.id.login_pass_edt)).getText().toString());
		screen.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void smsCodeLoginOpensFind() throws Exception {
		// A login entity with a sex is a complete profile, so Find opens.
		backend.reply(1007, "{\"loginEntity\":{\"userId\":\"42\",\"sex\":\"1\"}}");
		login();
		assertEquals(FindActivity.class, shadowOf(awaitNext(screen)).getIntentClass());
		assertEquals("13800000000", backend.last("1000").param("mobileNumber"));
		assertEquals("246810", backend.last("1005").param("vailCode"));
		assertEquals("13800000000", backend.last("1007").param("loginID"));
		assertEquals("13800000000", new Configuration(screen).getString("userId"));
		assertEquals("42", BodyBuildingUtil.mLoginEntity.getUserId());
	}

	@Test
	public void anUnknownNumberRegistersAndCompletesTheProfile() throws Exception {
		// A refused login with this message brings up the register view; registration then returns
		// userId 99, which goes to page 2 of RegisteredNewActivity.
		backend.reply(1007, "{\"header\":{\"retStatus\":1,\"retMessage\":\"您的用户名不正确\"}}");
		backend.reply(1004, "{\"userId\":\"99\"}");
		login();
		final View register = screen.findViewById(R.id.view3);
		TestBackend.await(() -> register.getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.register_btn).performClick();
		Intent next = awaitNext(screen);
		assertEquals(RegisteredNewActivity.class, shadowOf(next).getIntentClass());
		assertEquals(2, next.getIntExtra("page", 0));
		assertEquals("99", next.getStringExtra("userId"));
		assertEquals("13800000000", backend.last("1004").param("mobile"));
	}

	@Test
	public void anExistingUserWithoutSexCompletesTheProfile() throws Exception {
		// No sex in the login entity, so the user is registered again with flag "1" and sent to
		// the profile step, and this screen finishes.
		backend.reply(1007, "{\"loginEntity\":{\"userId\":\"42\"}}");
		backend.reply(1004, "{\"userId\":\"42\"}");
		login();
		Intent next = awaitNext(screen);
		assertEquals(RegisteredNewActivity.class, shadowOf(next).getIntentClass());
		assertEquals("42", next.getStringExtra("userId"));
		assertEquals(2, next.getIntExtra("page", 0));
		assertEquals("1", backend.last("1004").param("flag"));
		assertTrue(screen.isFinishing());
	}
}
