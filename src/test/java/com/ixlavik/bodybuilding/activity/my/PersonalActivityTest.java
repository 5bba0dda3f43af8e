/*
 * Drives PersonalActivity under Robolectric against a TestBackend, covering another user's page
 * and one's own: friend requests, the sport, club, venue and visitor tiles, profile edits, head
 * upload, dynamics and photos. setUp initialises the ImageLoader singleton, registers the 1019
 * home reply and signs in u1. open builds the screen for a userId and waits until the nickname
 * from the reply is shown, so every test that uses it starts with the home data applied. Child
 * screens are built from the intents the page starts, so each step runs through the real activity
 * that receives it. count tallies recorded requests of one type, which is how reloads are
 * detected.
 */
package com.ixlavik.bodybuilding.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.common.PhotoActivity;
import com.ixlavik.bodybuilding.activity.common.VisitorsActivity;
import com.ixlavik.bodybuilding.activity.images.ImagesMainActivity;
import com.ixlavik.bodybuilding.activity.login.RegisteredNewActivityTest;
import com.ixlavik.bodybuilding.activity.mood.MoodDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexActivity;
import com.ixlavik.bodybuilding.activity.my.venues.MyVenuesActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
	/**
	 * One profile, nickname Li, that open waits for; its province, city and district reappear
	 * joined as "江苏 南京 鼓楼" in the settings form, and visitorNum as the visitor count.
	 */
	private static final String HOME = "{\"personalInfoList\":[{\"isCoach\":\"1\",\"isCLubMan\":\"1\",\"sex\":\"2\",\"nickName\":\"Li\","
			+ "\"sigNature\":\"hi\",\"bigpicPath\":\"\",\"age\":\"25\",\"conStellName\":\"白羊\",\"sexUalityName\":\"异性\",\"height\":\"170\","
			+ "\"weight\":\"60\",\"cityName\":\"南京\",\"proName\":\"江苏\",\"districtName\":\"鼓楼\",\"hobbyProname\":\"跑步\","
			+ "\"movieHobbyName\":\"\",\"musicHobbyName\":\"\",\"storyHobbyName\":\"\",\"visitorNum\":\"3\"}],\"clubList\":[]}";
	private TestBackend backend;
	private PersonalActivity screen;
	private ShadowActivity shadow;

	@Before
	public void setUp() throws Exception {
		// The screens load pictures through this shared singleton, so it is initialised before any
		// screen is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		backend = new TestBackend();
		// Answers the home request, whose userId parameter the tests check.
		backend.reply(1019, HOME);
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("u1");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	private void open(String userId) throws Exception {
		screen = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("userId", userId)).setup().get();
		shadow = shadowOf(screen);
		// The nickname only appears once the 1019 reply has been applied, so this wait marks the
		// page as loaded.
		TestBackend.await(() -> "Li".equals(text(R.id.personal_name)));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int count(String type) {
		int n = 0;
		// Holds the request list's lock while reading it, so requests recorded meanwhile can't
		// change it mid-count; for example, count("1019") reaches 2 once the home reloads after an
		// edit.
		synchronized (backend.server.requests) {
			for (int i = 0; i < backend.server.requests.size(); i++) {
				n += backend.server.requests.get(i).type.equals(type) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void anotherUsersHomeAsksForFriendshipAndLeadsOn() throws Exception {
		// u2 differs from the signed-in u1, so the page shows the other-user title and the friend
		// button.
		open("u2");
		assertEquals("u2", backend.last("1019").param("userId"));
		assertEquals("她的主页", text(R.id.top_title));
		assertEquals("+好友", text(R.id.personal_bottom_addFriend));
		screen.findViewById(R.id.personal_bottom_addFriend).performClick();
		// The toast is checked right after the click, without waiting.
		assertEquals("已发送好友申请，请耐心等待！", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.personal_mySportView_sport).performClick();
		Intent sport = shadow.getNextStartedActivity();
		assertEquals(MySportActivity.class.getName(), sport.getComponent().getClassName());
		// The sport tile passes the page's userId together with the sex value "2" from the home
		// reply.
		assertEquals("u2", sport.getStringExtra("userId"));
		assertEquals("2", sport.getStringExtra("sex"));
		screen.findViewById(R.id.personal_mySportView_club).performClick();
		assertEquals(MyClubActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.personal_vistor_headMore).performClick();
		assertEquals(VisitorsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the venues of userId's page and gives the booked-venue row, once the 503 reply is shown. */
	private View venues(String userId, String title) throws Exception {
		open(userId);
		screen.findViewById(R.id.personal_mySportView_venue).performClick();
		// The started intent is replayed into a real MyVenuesActivity, which asks for 503 for the
		// page's user.
		MyVenuesActivity venues = Robolectric.buildActivity(MyVenuesActivity.class, shadow.getNextStartedActivity()).setup().get();
		final ListView orders = (ListView) venues.findViewById(R.id.my_venues_list);
		TestBackend.await(() -> orders.getAdapter() != null);
		assertEquals(userId, backend.last("503").param("userId"));
		assertEquals(title, ((TextView) venues.findViewById(R.id.top_title)).getText().toString());
		View order = orders.getAdapter().getView(0, null, orders);
		assertEquals("体育馆", ((TextView) order.findViewById(R.id.item_venues_name)).getText().toString());
		// The use time joins startdate and enddate with a dash, and the price "50" shows as "￥
		// 50元".
		assertEquals("8:00-9:30", ((TextView) order.findViewById(R.id.item_venues_use_time)).getText().toString());
		assertEquals("￥ 50元", ((TextView) order.findViewById(R.id.item_venues_order_price)).getText().toString());
		ListView booked = (ListView) venues.findViewById(R.id.my_venues_joined);
		View row = booked.getAdapter().getView(0, null, booked);
		assertEquals("体育馆", ((TextView) row.findViewById(R.id.tvVenuesName)).getText().toString());
		return row;
	}

	@Test
	public void theVenuesTileListsTheUsersVenuesWithTheCancelArrowOnOnesOwnPageOnly() throws Exception {
		// Registered once, yet used by both venues calls below, each of which opens a new page.
		backend.reply(503, "{\"venueList\":[{\"certainvenuname\":\"体育馆\",\"ventype\":\"羽毛球\",\"orderprice\":\"50\","
				+ "\"bigpicpath\":\"\",\"saledate\":\"2025-08-25\",\"startdate\":\"8:00\",\"enddate\":\"9:30\"}]}");
		// The cancel arrow (upCB) is hidden on u2's venues and shown on the signed-in u1's own.
		assertEquals(View.GONE, venues("u2", "她的场馆").findViewById(R.id.upCB).getVisibility());
		assertEquals(View.VISIBLE, venues("u1", "我的场馆").findViewById(R.id.upCB).getVisibility());
	}

	private static EditText input(Activity form, String hint) {
		// The form's fields are the siblings of its confirm button, and a field is found by its
		// hint text; a field with the given hint must exist among them.
		ViewGroup fields = (ViewGroup) form.findViewById(R.id.club_form_ok).getParent();
		for (int i = 0;; i++) {
			if (fields.getChildAt(i) instanceof EditText && hint.equals(String.valueOf(((EditText) fields.getChildAt(i)).getHint()))) {
				return (EditText) fields.getChildAt(i);
			}
		}
	}

	@Test
	public void ownProfileEditsAreSavedWith1018AndTheHomeReloads() throws Exception {
		// The save request carries the nickname and sport hobby from the login entity, which the
		// later asserts expect.
		BodyBuildingUtil.mLoginEntity.setNickname("Li");
		BodyBuildingUtil.mLoginEntity.setHobby("跑步");
		// A reply with retStatus 1 fails the save: its retMessage is toasted and the hobby form
		// stays open.
		backend.reply(1018, "{\"header\":{\"retStatus\":1,\"retMessage\":\"爱好太长\"}}");
		open("u1");
		screen.findViewById(R.id.personal_hobbyInfoEdt).performClick();
		final MyHobboyActivity hobbies = Robolectric.buildActivity(MyHobboyActivity.class,
				shadow.getNextStartedActivityForResult().intent).setup().get();
		assertEquals("跑步", input(hobbies, "运动爱好").getText().toString());
		input(hobbies, "音乐爱好").setText("摇滚");
		hobbies.findViewById(R.id.club_form_ok).performClick();
		TestBackend.await(() -> "爱好太长".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("摇滚", backend.last("1018").param("musicHobby"));
		assertFalse(hobbies.isFinishing());

		// An empty object counts as success, so this save finishes the settings form.
		backend.reply(1018, "{}");
		screen.findViewById(R.id.personal_basicInfoEdt).performClick();
		Intent edit = shadow.getNextStartedActivityForResult().intent;
		final MySettingActivity basic = Robolectric.buildActivity(MySettingActivity.class, edit).setup().get();
		assertEquals("江苏 南京 鼓楼", input(basic, "地区").getText().toString());
		input(basic, "星座").setText("金牛");
		// The region text is split on spaces and its middle word, "苏州", is sent as the city.
		input(basic, "地区").setText("江苏 苏州 姑苏");
		basic.findViewById(R.id.club_form_ok).performClick();
		TestBackend.await(() -> basic.isFinishing());
		BackendServer.Request save = backend.last("1018");
		assertEquals("金牛", save.param("conStell"));
		assertEquals("苏州", save.param("city"));
		assertEquals("Li", save.param("nickName"));
		assertEquals("跑步", save.param("hobbyproject"));
		// The music hobby typed into the failed save is not kept, so this save sends it empty.
		assertEquals("", save.param("musicHobby"));
		// A successful save also writes the new constellation into the login entity.
		assertEquals("金牛", BodyBuildingUtil.mLoginEntity.getConStell());
		// Handing the form's result back to the home makes it request 1019 again, the second such
		// request.
		shadow.receiveResult(edit, shadowOf(basic).getResultCode(), null);
		TestBackend.await(() -> count("1019") == 2);
	}

	@Test
	public void ownHeadIsUploadedAsTheSignedInUser() throws Exception {
		File picture = File.createTempFile("head", ".png");
		// A real 50x50 PNG is written so the picker has a readable picture to list.
		Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		RegisteredNewActivityTest.MediaStoreScan.pictures.add(picture.getPath());
		// Registers the scanning provider under the media authority so the picker lists the
		// picture added above.
		Robolectric.setupContentProvider(RegisteredNewActivityTest.MediaStoreScan.class, MediaStore.AUTHORITY);
		open("u1");
		screen.findViewById(R.id.personal_head).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		final ImagesMainActivity images = Robolectric.buildActivity(ImagesMainActivity.class, pick).setup().get();
		((ListView) images.findViewById(R.id.login_album_list)).performItemClick(null, 0, 0);
		TestBackend.await(() -> images.isFinishing());
		// The picture list is static, so it is emptied before the asserts for the tests that
		// follow.
		RegisteredNewActivityTest.MediaStoreScan.pictures.clear();
		assertEquals("u1", backend.last("upload").param("userId"));
		assertEquals("u1", backend.last("upload").param("createUser"));
		assertEquals(1102, shadowOf(images).getResultCode());
		// After the upload, the login entity's big picture path points into the upload folder.
		assertTrue(BodyBuildingUtil.mLoginEntity.getBigpicPath().contains("upload/"));
	}

	@Test
	public void ownDynamicsAreOpenedAndDeleted() throws Exception {
		// reply returns the backend, so replies for the dynamics list, the show lookup and the
		// delete are chained.
		backend.reply(11317, "{\"visitorPersonalInfoList\":[{\"visitorNum\":\"3\"}],\"visitorDynamicList\":[{\"dynamicId\":\"d1\","
				+ "\"dynamicType\":\"2\",\"fkId\":\"s9\",\"content\":\"跑了5公里\",\"createDate\":\"c1\"}]}")
				.reply(1032, "{\"showEntity\":{\"albumId\":\"a9\"}}").reply(20033, "{}");
		open("u1");
		// text2 opens the dynamics tab; the wait expects three adapter rows for the one dynamic
		// replied.
		screen.findViewById(R.id.text2).performClick();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		TestBackend.await(() -> screen.findViewById(R.id.personal_dynamic_View).getVisibility() == View.VISIBLE
				&& list.getAdapter().getCount() == 3);
		// The first page of dynamics is asked for with an empty createdate.
		assertEquals("", backend.last("11317").param("createdate"));
		assertEquals("访客\n3", text(R.id.personal_vistor_count));
		View row = list.getAdapter().getView(1, null, list);
		// Tapping a type "2" dynamic first looks up show s9 through 1032, which is asynchronous,
		// hence the wait for a started activity.
		row.performClick();
		TestBackend.await(() -> shadow.peekNextStartedActivity() != null);
		assertEquals("s9", backend.last("1032").param("showId"));
		assertEquals(MoodDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The looked-up show is stored in MoodIndexActivity's static field before the detail
		// screen opens.
		assertEquals("a9", MoodIndexActivity.mShowEntity.getAlbumId());

		// Deleting sends 20033 with the dynamic's id, removes the row and shows the empty view.
		row.findViewById(R.id.personal_dynamic_delete).performClick();
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("d1", backend.last("20033").param("dynamicId"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_dynamic_nothingView).getVisibility());
	}

	@Test
	public void ownPhotosAreChosenAndDeleted() throws Exception {
		// Two photos are replied; the wait expects four album rows, and the row at position 2
		// holds both, p1 in child 0 and p2 in child 1.
		backend.reply(210, "{\"albumList\":[{\"albumId\":\"p1\",\"createUser\":\"u1\",\"sex\":\"1\"},"
				+ "{\"albumId\":\"p2\",\"createUser\":\"u1\",\"sex\":\"2\"}]}").reply(217, "{}");
		open("u1");
		screen.findViewById(R.id.text3).performClick();
		final ListView album = (ListView) screen.findViewById(R.id.albumListView);
		TestBackend.await(() -> album.getVisibility() == View.VISIBLE && album.getAdapter().getCount() == 4);
		assertEquals("u1", backend.last("210").param("fkId"));
		View edit = album.getAdapter().getView(1, null, album).findViewById(R.id.editPhoto);
		long now = SystemClock.uptimeMillis();
		// A touch-down on the edit control switches the album to delete mode, which shows the
		// delete bar.
		edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.deleteView).getVisibility());
		for (int i = 0; i < 4; i++) { View v = album.getAdapter().getView(i, null, album); System.out.println("DBG " + i + " " + v + " " + (v.findViewById(R.id.pic))); }
		ViewGroup row = (ViewGroup) album.getAdapter().getView(2, null, album);
		// The picture in child 0 opens PhotoActivity with p1 as its albumId.
		row.getChildAt(0).findViewById(R.id.pic).performClick();
		Intent photo = shadow.getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("p1", photo.getStringExtra("albumId"));
		((CheckBox) row.getChildAt(1).findViewById(R.id.checkBox)).setChecked(true);
		// Deleting sends the checked ids as a JSON array with enterAlbumModule "4", then reloads
		// the album, making a second 210.
		screen.findViewById(R.id.btnDelete).performClick();
		TestBackend.await(() -> backend.last("217") != null && count("210") == 2);
		assertEquals("[\"p2\"]", backend.last("217").param("albumIdList"));
		assertEquals("4", backend.last("217").param("enterAlbumModule"));
	}

	@Test
	public void anAlbumShowsWithoutTheHomeData() throws Exception {
		// The home request fails with message 忙, yet the album tab still loads and lets a photo be
		// opened.
		backend.reply(1019, "{\"header\":{\"retStatus\":1,\"retMessage\":\"忙\"}}")
				.reply(210, "{\"albumList\":[{\"albumId\":\"p1\",\"createUser\":\"u1\",\"sex\":\"1\"}]}");
		screen = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("userId", "u1")).setup().get();
		TestBackend.await(() -> "忙".equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.text3).performClick();
		final ListView album = (ListView) screen.findViewById(R.id.albumListView);
		// Here the album adapter is a HeaderViewListAdapter, so the rows are counted and built on
		// the wrapped adapter.
		TestBackend.await(() -> album.getAdapter() != null
				&& ((HeaderViewListAdapter) album.getAdapter()).getWrappedAdapter().getCount() == 1);
		View row = ((HeaderViewListAdapter) album.getAdapter()).getWrappedAdapter().getView(0, null, album);
		row.findViewById(R.id.pic).performClick();
		assertEquals("p1", shadowOf(screen).getNextStartedActivity().getStringExtra("albumId"));
	}
}
