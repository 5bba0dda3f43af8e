/*
 * Checks SportIndexActivity's list, gallery and two filter pops against the backend. Two
 * activities from 201 fill one list row side by side, and the 202 focus list fills the gallery.
 * The type pop and the order pop, which is filled by 1010, each send a new 201 search with the
 * chosen value. Pops are read through the application shadow's latest popup window, so each is
 * looked up after the click that opens it.
 */
package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.model.sport.Sport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SportIndexActivityTest extends SportBackendTest {

	private static PopupWindow latestPop() {
		// Returns whichever pop opened last, so it must be read after the click that shows the
		// wanted pop.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void listsActivitiesInPairsWithTheirPicturesAndFiltersByTypeAndOrder() throws Exception {
		// Rows hold activities in pairs, so these two give an adapter count of 1.
		backend.reply(201, "{\"activityEntityList\":[" + SportIndexPBLActivityTest.sport("7", "夜跑", "d1") + ","
				+ SportIndexPBLActivityTest.sport("8", "游泳", "d2") + "]}");
		backend.reply(202, "{\"focusActivityEntityList\":[{\"fkId\":\"9\",\"bigPicPath\":\"\"}]}");
		ActivityController<SportIndexActivity> controller = Robolectric.buildActivity(SportIndexActivity.class).setup();
		final SportIndexActivity activity = controller.get();
		TestBackend.await(() -> activity.adapter.getCount() == 1 && activity.galleryAdapter.getCount() == 1);
		// The first search sorts by 1001.
		assertEquals("1001", backend.last("201").param("sortType"));

		View row = activity.adapter.getView(0, null, activity.listV);
		// The pair's second activity fills title2. The left half opens SportDetailIndexActivity
		// with the first activity, 7.
		assertEquals("游泳", ((TextView) row.findViewById(R.id.title2)).getText().toString());
		row.findViewById(R.id.left).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportDetailIndexActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("7", ((Sport) opened.getSerializableExtra("sport")).getActId());
		Gallery gallery = null;
		// The gallery sits in one of listV's rows. The loop builds views from position 0 upward
		// until one holds R.id.gallery.
		for (int i = 0; gallery == null; i++) {
			gallery = (Gallery) activity.listV.getAdapter().getView(i, null, activity.listV).findViewById(R.id.gallery);
		}
		// Gallery item 0 starts a screen with the focus entry's fkId 9 as actId.
		gallery.getOnItemClickListener().onItemClick(gallery, null, 0, 0);
		assertEquals("9", shadowOf(activity).getNextStartedActivity().getStringExtra("actId"));

		// type pop: the chosen types go into the next search
		activity.findViewById(R.id.type).performClick();
		ListView types = (ListView) latestPop().getContentView().findViewById(R.id.find_type_list);
		// Checking list position 1 and confirming sends sportTypeList 2 in the next 201 search.
		types.setItemChecked(1, true);
		latestPop().getContentView().findViewById(R.id.find_type_ok).performClick();
		TestBackend.await(() -> "2".equals(backend.last("201").param("sportTypeList")));

		// order pop (1010): a price order pages by number
		backend.reply(1010, "{\"codemxList\":[{\"codeMx\":\"1001\",\"codemxValue\":\"综合\"},"
				+ "{\"codeMx\":\"1003\",\"codemxValue\":\"价格\"}]}");
		// The order pop loads its choices through 1010 with code 101. Picking the second choice,
		// 1003, sends a new search with pnum 1.
		activity.findViewById(R.id.order).performClick();
		final ListView orders = (ListView) latestPop().getContentView().findViewById(R.id.listview);
		TestBackend.await(() -> orders.getAdapter() != null);
		assertEquals("101", backend.last("1010").param("code"));
		orders.getAdapter().getView(1, null, orders).performClick();
		latestPop().getContentView().findViewById(R.id.ok).performClick();
		TestBackend.await(() -> "1003".equals(backend.last("201").param("sortType")));
		assertEquals("1", backend.last("201").param("pnum"));

		// Ends the screen's lifecycle before the base class stops the backend and the image
		// loader.
		controller.pause().stop().destroy();
	}
}
