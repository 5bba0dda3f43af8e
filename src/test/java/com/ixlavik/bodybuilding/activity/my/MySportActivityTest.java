/*
 * Drives MySportActivity under Robolectric against a TestBackend that answers numbered request
 * types with canned JSON, then checks the parameters the screen sends and the activities it
 * starts. setUp signs in user u1 through the static BodyBuildingUtil.mLoginEntity, opens the
 * screen for u1 and waits until the one-row list from the 301 reply is on screen, so every test
 * starts from that state. menuSize and tapMenu rebuild the first row through the adapter and reach
 * into its second child, which holds the swipe menu buttons. Each test builds its own backend, and
 * tearDown stops its server.
 */
package com.ixlavik.bodybuilding.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.EditingSportActivity;
import com.ixlavik.bodybuilding.activity.sport.MemberManagementActivity;
import com.ixlavik.bodybuilding.activity.sport.SportCreateNewActivity;
import com.ixlavik.bodybuilding.activity.sport.SportDetail2Activity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

@RunWith(RobolectricTestRunner.class)
public class MySportActivityTest {
	/**
	 * One activity, a1 in group g1; its actId and actGroupId come back later as parameters of the
	 * quit (303) and cancel (302) requests.
	 */
	private static final String SPORTS = "{\"activityEntityList\":[{\"actId\":\"a1\",\"actName\":\"Run\",\"actGroupId\":\"g1\","
			+ "\"status\":\"0\",\"activityNum\":\"0\",\"endDate\":\"2026-01-01 10:00:00\"}]}";
	private TestBackend backend;
	private MySportActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// Registered before the screen is built, because the list is requested while the screen
		// starts up and the wait below expects its single row.
		backend.reply(301, SPORTS);
		// The signed-in user lives in this static field, so it is set before the screen reads it.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("u1");
		screen = Robolectric.buildActivity(MySportActivity.class,
				new Intent().putExtra("userId", "u1").putExtra("sex", "1")).setup().get();
		list = (ListView) screen.findViewById(R.id.listView);
		// The list fills in asynchronously, so setup waits for exactly the one row that SPORTS
		// holds.
		TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		AppReplies.settle();
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/** How many buttons the swipe menu of the first row has: 1 for a joined, 3 for a created activity. */
	private int menuSize() {
		// A null convertView makes the adapter build a fresh row, so the button count reflects the
		// list type currently loaded.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		return ((ViewGroup) row.getChildAt(1)).getChildCount();
	}

	/** Taps the index-th button of the swipe menu of the first row. */
	private void tapMenu(int index) {
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
	}

	@Test
	public void joinedActivitiesOpenAndQuitWithAReason() throws Exception {
		// The first load, with no tab tapped, asks for joined activities, sent as actRelType "2".
		assertEquals("u1", backend.last("301").param("userId"));
		assertEquals("2", backend.last("301").param("actRelType"));
		// Tapping a row opens the detail screen with that row's actId as an extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(SportDetail2Activity.class.getName(), open.getComponent().getClassName());
		assertEquals("a1", open.getStringExtra("actId"));

		// On a joined row the only menu button is quit, which opens a dialog of preset reasons.
		tapMenu(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.radio2)).setChecked(true);
		// Confirming sends 303 with the activity, the signed-in user, the group and the chosen
		// reason.
		dialog.findViewById(R.id.ok).performClick();
		TestBackend.await(() -> backend.last("303") != null);
		assertEquals("a1", backend.last("303").param("actId"));
		assertEquals("u1", backend.last("303").param("signUserid"));
		assertEquals("g1", backend.last("303").param("actGroupId"));
		// A checked preset is sent as the text of its string resource, not as an index.
		assertEquals(screen.getString(R.string.exitReason2), backend.last("303").param("otherReasonValue"));
	}

	@Test
	public void aTypedReasonReplacesAPresetAndNoReasonIsKeptForTheNextQuit() throws Exception {
		tapMenu(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.radio1)).setChecked(true);
		EditText typed = (EditText) dialog.findViewById(R.id.otherReasonValue);
		// The field is tapped and then filled after radio1 was checked; the typed text is what 303
		// carries, not the preset.
		typed.performClick();
		typed.setText("搬家了");
		dialog.findViewById(R.id.ok).performClick();
		TestBackend.await(() -> backend.last("303") != null);
		assertEquals("搬家了", backend.last("303").param("otherReasonValue"));

		// A second quit opens a fresh dialog with nothing chosen, so confirming it sends nothing
		// and only shows the toast asking for a reason.
		tapMenu(0);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("请选择或填写退出原因", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createdActivitiesAreEditedAndCancelledAndNewOnesCreated() throws Exception {
		// text2 switches to created activities; the wait covers both the reload with actRelType
		// "1" and the rebuilt row with three menu buttons.
		screen.findViewById(R.id.text2).performClick();
		TestBackend.await(() -> "1".equals(backend.last("301").param("actRelType")) && menuSize() == 3);
		// Button 0 of a created row opens the editing screen.
		tapMenu(0);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(EditingSportActivity.class.getName(), edit.getComponent().getClassName());

		screen.findViewById(R.id.addButton).performClick();
		assertEquals(SportCreateNewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Button 2 asks for confirmation, then sends 302 with the activity id.
		tapMenu(2);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		TestBackend.await(() -> backend.last("302") != null);
		assertEquals("a1", backend.last("302").param("actId"));
	}

	@Test
	public void aCreatedActivitysMembersAreListedAndOpenTheirPages() throws Exception {
		// Registered before the member screen exists, because that screen asks for 305 as soon as
		// it starts.
		backend.reply(305, "{\"memberList\":[{\"userId\":\"u7\",\"userName\":\"Wang\",\"actMemid\":\"3\",\"sex\":\"1\","
				+ "\"age\":\"30\",\"hobbyProname\":\"跑步\",\"bigPicPath\":\"\"}]}");
		screen.findViewById(R.id.text2).performClick();
		TestBackend.await(() -> "1".equals(backend.last("301").param("actRelType")) && menuSize() == 3);
		tapMenu(1);
		// The intent the sport screen started is replayed into a real MemberManagementActivity.
		MemberManagementActivity members = Robolectric.buildActivity(MemberManagementActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		final ListView names = (ListView) members.findViewById(R.id.venues_list);
		TestBackend.await(() -> names.getAdapter() != null);
		assertEquals("a1", backend.last("305").param("actId"));
		View row = names.getAdapter().getView(0, null, names);
		assertEquals("Wang", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The view with id sex shows the member's age value "30".
		assertEquals("30", ((TextView) row.findViewById(R.id.sex)).getText().toString());
		assertEquals("跑步", ((TextView) row.findViewById(R.id.sportType)).getText().toString());
		// Tapping a member's head opens that member's personal page, passing the member's userId.
		row.findViewById(R.id.head).performClick();
		Intent page = shadowOf(members).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("u7", page.getStringExtra("userId"));
	}

	@Test
	public void anEmptyListShowsTheEmptyViewWithALink() throws Exception {
		// Overrides the 301 reply, so the reload after switching tabs comes back empty, shows the
		// empty view and hides the list container.
		backend.reply(301, "{\"activityEntityList\":[]}");
		screen.findViewById(R.id.text2).performClick();
		TestBackend.await(() -> screen.findViewById(R.id.my_sport_nothingView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.my_sport_View).getVisibility());
	}
}
