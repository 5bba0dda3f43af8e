/*
 * Tests StepUserInfoActivity's profile edits against a TestBackend answering request 1018,
 * starting from a logged-in profile of sex 1, age 30, height 170 and weight 60. An edit clicks a
 * row, runs the setting screen with the intent the profile started, and hands its result back, and
 * the profile then sends 1018. On success the value reaches mLoginEntity, the row text and
 * DataBaseManager's stored user. A reply with retStatus 1 shows "修改失败" and leaves the login entity
 * unchanged. The second test feeds two results before the first reply, and both must be saved.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.setting.SettingHeightActivity;
import com.ixlavik.bodybuilding.activity.setting.SettingSexActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Step profile setup: each value picked on a setting screen is sent at once (1018). */
@RunWith(RobolectricTestRunner.class)
public class StepUserInfoActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		BodyBuildingUtil.mLoginEntity.setSex("1");
		BodyBuildingUtil.mLoginEntity.setAge("30");
		BodyBuildingUtil.mLoginEntity.setHeight("170");
		BodyBuildingUtil.mLoginEntity.setWeight("60");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/** The setting screen the profile started, run with the profile's intent. */
	private static Activity open(StepUserInfoActivity profile, Class<? extends Activity> setting) {
		// peek leaves the pending request in place so that back can remove it later.
		Intent started = shadowOf(profile).peekNextStartedActivityForResult().intent;
		assertEquals(setting.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(setting, started).setup().get();
	}

	/** Hands the setting screen's result back to the profile. */
	private static void back(StepUserInfoActivity profile, Activity setting) {
		// Removes the pending request and delivers the setting screen's own result code and intent
		// to the profile.
		Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(started, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
	}

	@Test
	public void aChangedHeightIsSentAndSavedOnSuccess() throws Exception {
		backend.reply(1018, "{}");
		final StepUserInfoActivity profile = Robolectric.setupActivity(StepUserInfoActivity.class);
		profile.findViewById(R.id.heightView).performClick();
		Activity height = open(profile, SettingHeightActivity.class);
		EditText value = (EditText) height.findViewById(R.id.step_setting_value);
		// The setting screen opens with the current height taken from the intent the profile
		// built.
		assertEquals("170", value.getText().toString());
		value.setText("175");
		height.findViewById(R.id.step_setting_ok).performClick();
		back(profile, height);
		TestBackend.await(() -> "175".equals(BodyBuildingUtil.mLoginEntity.getHeight()));
		assertEquals("175", backend.last("1018").param("height"));
		// Only the changed field carries a value; weight is sent empty.
		assertEquals("", backend.last("1018").param("weight"));
		// The row shows the saved height with a "cm" suffix.
		assertEquals("175cm", ((TextView) profile.findViewById(R.id.heightView).findViewById(R.id.textValue)).getText().toString());
		assertEquals("175", new DataBaseManager(profile).selectUserMessage().getHeight());

		// The queued reply is replaced with one whose header has retStatus 1, which the profile
		// treats as a failure.
		backend.reply(1018, "{\"header\":{\"retStatus\":1,\"retMessage\":\"busy\"}}");
		profile.findViewById(R.id.sexView).performClick();
		Activity sex = open(profile, SettingSexActivity.class);
		sex.findViewById(R.id.step_setting_woman).performClick();
		back(profile, sex);
		TestBackend.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", backend.last("1018").param("sex"));
		// "2" was sent, but after the failure the login entity keeps sex "1".
		assertEquals("1", BodyBuildingUtil.mLoginEntity.getSex());
	}

	@Test
	public void heightAndWeightChangedBeforeTheFirstAnswerAreBothSaved() throws Exception {
		backend.reply(1018, "{}");
		StepUserInfoActivity profile = Robolectric.setupActivity(StepUserInfoActivity.class);
		profile.findViewById(R.id.heightView).performClick();
		// The setting screens are skipped: result codes 13 (height) and 14 (weight) carry the
		// value under the "String" extra.
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 13, new Intent().putExtra("String", "180"));
		profile.findViewById(R.id.widthView).performClick();
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 14, new Intent().putExtra("String", "70"));
		// Both values must end up in the login entity and the database, so the second edit must
		// not be lost or overwritten by the first answer.
		TestBackend.await(() -> "180".equals(BodyBuildingUtil.mLoginEntity.getHeight()) && "70".equals(BodyBuildingUtil.mLoginEntity.getWeight()));
		assertEquals("180", new DataBaseManager(profile).selectUserMessage().getHeight());
		assertEquals("70", new DataBaseManager(profile).selectUserMessage().getWeight());
	}
}
