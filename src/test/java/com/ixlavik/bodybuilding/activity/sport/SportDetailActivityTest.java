package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.sport.SportUserDes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportDetailActivityTest extends SportBackendTest {
	/** The join button's label once joined, as the screen writes it. */
	private static final String JOINED = "\u8fdb\u5165\u7fa4\u804a";

	@Before
	public void setUp() throws Exception {
		backend.reply(203, "{\"activityPlanExtendInfo\":{\"planContent\":\"<p>plan</p>\",\"actDescription\":\"晨跑五公里\"}}");
	}

	static Sport sport(String isToll) {
		Sport sport = new Sport();
		sport.actId = "7";
		sport.actName = "晨跑";
		sport.actGroupId = "g7";
		sport.isOfficial = "1";
		sport.status = "0";
		sport.isToll = isToll;
		sport.perCost = "30";
		sport.maxNum = "20";
		sport.startDate = "2026-01-02 07:00";
		sport.endDate = "2026-01-02 08:00";
		return sport;
	}

	private SportDetailActivity open(String isToll) throws Exception {
		SportUserDes sud = new SportUserDes();
		sud.nickName = "Li";
		sud.sex = "1";
		sud.age = "30";
		sud.attentionNum = "5";
		sud.isJoin = "1";
		sud.isAttention = "1";
		Intent intent = new Intent().putExtra("sport", sport(isToll)).putExtra("sud", sud);
		final SportDetailActivity activity = Robolectric.buildActivity(SportDetailActivity.class, intent).setup().get();
		TestBackend.await(() -> "晨跑五公里".equals(text(activity, R.id.sport_info)));
		assertEquals("7", backend.last("203").param("actId"));
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePlanFollowsUnfollowsAndJoinsAFreeActivity() throws Exception {
		final SportDetailActivity activity = open("0");
		backend.reply(211, "{}").reply(212, "{}").reply(206, "{}");
		activity.findViewById(R.id.attation).performClick();
		TestBackend.await(() -> text(activity, R.id.attation).startsWith("6"));
		assertEquals("1", backend.last("211").param("attType"));
		assertEquals("7", backend.last("211").param("fkId"));
		activity.findViewById(R.id.attation).performClick();
		TestBackend.await(() -> text(activity, R.id.attation).startsWith("5"));
		assertEquals("7", backend.last("212").param("fkId"));

		activity.findViewById(R.id.join).performClick();
		TestBackend.await(() -> JOINED.equals(text(activity, R.id.join)));
		assertEquals("g7", backend.last("206").param("actGroupId"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tel).getVisibility());
	}

	@Test
	public void aPaidActivityIsJoinedOnlyWhenTheConfirmationSucceeds() throws Exception {
		SportDetailActivity activity = open("1");
		activity.findViewById(R.id.join).performClick();
		Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SportJoinConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("Li", confirm.getStringExtra("createUserName"));
		assertEquals(1, confirm.getIntExtra("type", 0));

		shadowOf(activity).receiveResult(confirm, Activity.RESULT_CANCELED, null);
		assertTrue(!JOINED.equals(text(activity, R.id.join)));
		shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, null);
		assertEquals(JOINED, text(activity, R.id.join));
	}
}
