/*
 * Each flag of a stored system message gives its detail screen different buttons and actions.
 * Activity and club applications are audited through requests 1017 and 405. Appointment and mood
 * messages load their item through 1031 and 1032 before opening it. Club and venue messages open
 * their screens at once, and a refused friend request only deletes the message. A failing reply
 * header keeps the message stored.
 */
package com.ixlavik.bodybuilding.activity.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsDetailActivity;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsIndexActivity;
import com.ixlavik.bodybuilding.activity.club.ClubDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexActivity;
import com.ixlavik.bodybuilding.activity.venues.VenuesNewDetailsActivity;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.SystemMessageBaen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysMessageDetailActivityTest {
	/**
	 * A new backend is made for each test and stopped in tearDown, after AppReplies.settle.
	 */
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
	}

	/** Opens the detail of a stored message of that flag. */
	private SysMessageDetailActivity open(String flag, String userId) {
		// The flag picks the message kind, and userId carries the id the action targets. The
		// applicant is "77" in every message, and the date embeds the flag.
		SystemMessageBaen msg = new Gson().fromJson("{\"flag\":\"" + flag + "\",\"userId\":\"" + userId
				+ "\",\"fromUserId\":\"77\",\"userName\":\"小李\",\"message\":\"申请加入\",\"date\":\"d" + flag + "\"}", SystemMessageBaen.class);
		// Storing the message first lets stored() count it, so the screen's delete can be checked.
		new DataBaseManager(RuntimeEnvironment.getApplication()).insertSystemMessage(msg);
		return Robolectric.buildActivity(SysMessageDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SysMessageDetailActivity.class).putExtra("msgItem", msg)).setup().get();
	}

	private int stored() {
		return new DataBaseManager(RuntimeEnvironment.getApplication()).countSystemMessage();
	}

	@Test
	public void anActivityApplicationIsApprovedOrRejected_thenTheMessageIsGone() throws Exception {
		backend.reply(1017, "{}");
		final SysMessageDetailActivity screen = open("1", "act5");
		assertEquals(1, stored());
		assertEquals("小李", ((TextView) screen.findViewById(R.id.userName)).getText().toString());
		assertEquals("通过", ((Button) screen.findViewById(R.id.button1)).getText().toString());
		// On flag 1, button2 rejects, which is sent as auditStatus "2". The screen then deletes
		// the message, starts SysMessageActivity and finishes.
		screen.findViewById(R.id.button2).performClick();
		TestBackend.await(() -> screen.isFinishing());
		assertEquals("act5", backend.last("1017").param("actId"));
		assertEquals("77", backend.last("1017").param("applyUserId"));
		assertEquals("2", backend.last("1017").param("auditStatus"));
		assertEquals(0, stored());
		assertEquals(SysMessageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aClubApplicationIsApproved_aRefusalKeepsTheMessage() throws Exception {
		// A header with retStatus 1 makes the audit fail, so the stored message must stay.
		backend.reply(405, "{\"header\":{\"retStatus\":1,\"retMessage\":\"已处理\"}}");
		final SysMessageDetailActivity screen = open("8", "club9");
		screen.findViewById(R.id.button1).performClick();
		// Waiting for the loading dialog to close ensures the reply was handled before the count
		// is read.
		TestBackend.await(() -> backend.last("405") != null && !screen.loadingDialog.isShowing());
		// button1 approves, which is sent as auditStatus "1".
		assertEquals("1", backend.last("405").param("auditStatus"));
		assertEquals(1, stored());
	}

	@Test
	public void anAppointmentAMoodAClubAndAVenueAreOpened() throws Exception {
		// Both replies are queued up front, and each is consumed by the matching screen below.
		backend.reply(1031, "{\"sportEntity\":{\"nickName\":\"小王\",\"actName\":\"夜跑\"}}")
				.reply(1032, "{\"showEntity\":{\"albumId\":\"a1\",\"topic\":\"早安\"}}");
		final SysMessageDetailActivity appointment = open("17", "ap1");
		appointment.findViewById(R.id.button1).performClick();
		TestBackend.await(() -> appointment.isFinishing());
		assertEquals("ap1", backend.last("1031").param("appointId"));
		// The loaded entity ends up in a static field of AppointmentsIndexActivity, not in the
		// intent.
		assertEquals("夜跑", AppointmentsIndexActivity.sportEntity.getActName());
		assertEquals(AppointmentsDetailActivity.class.getName(), shadowOf(appointment).getNextStartedActivity().getComponent().getClassName());

		final SysMessageDetailActivity mood = open("19", "s1");
		mood.findViewById(R.id.button1).performClick();
		TestBackend.await(() -> mood.isFinishing());
		assertEquals("a1", MoodIndexActivity.mShowEntity.getAlbumId());
		assertEquals(MoodDetailActivity.class.getName(), shadowOf(mood).getNextStartedActivity().getComponent().getClassName());

		// Club messages need no request, so the started intent is read at once.
		SysMessageDetailActivity club = open("9", "club9");
		club.findViewById(R.id.button1).performClick();
		assertEquals("club9", shadowOf(club).getNextStartedActivity().getStringExtra("COMMUNITYID"));

		// The venue id is the part of userId before "$", which gives "v3".
		SysMessageDetailActivity venue = open("22", "v3$场馆");
		venue.findViewById(R.id.button1).performClick();
		Intent opened = shadowOf(venue).getNextStartedActivity();
		assertEquals(VenuesNewDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("v3", opened.getStringExtra("VenuesId"));

		// Flag 2 has no target, so button1 only finishes the screen.
		SysMessageDetailActivity notice = open("2", "n1");
		notice.findViewById(R.id.button1).performClick();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void aRejectedFriendRequestOnlyDropsTheMessage() throws Exception {
		// Flag 0 is a friend request. Its button2 drops the message without any request to the
		// backend.
		SysMessageDetailActivity screen = open("0", "77");
		assertEquals("拒绝", ((Button) screen.findViewById(R.id.button2)).getText().toString());
		screen.findViewById(R.id.button2).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(0, stored());
		assertTrue(backend.server.requests.isEmpty());
	}

	@Test
	public void aMessageWithoutFlagIsShown() {
		// An empty flag still shows the message body.
		SysMessageDetailActivity screen = open("", "u1");
		assertEquals("申请加入", ((TextView) screen.findViewById(R.id.message)).getText().toString());
	}
}
