/*
 * Tests SportIndexPBLActivity's list and its screening filter. sport() builds one activity's JSON
 * for the 201 reply, and SportIndexActivityTest uses it too. The list shows that activity with its
 * join count and distance, sending the stored longitude and an empty createDate. A result from
 * SportScreeningActivity then sends a new 201 search with the chosen type, sort and time.
 */
package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.pbl.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportIndexPBLActivityTest extends SportBackendTest {

	/**
	 * Only the id, name and createDate vary. Every row is 3 of 20 joined, 1.5 away, not an HTML
	 * activity and free.
	 */
	static String sport(String id, String name, String createDate) {
		return "{\"actId\":\"" + id + "\",\"actName\":\"" + name + "\",\"status\":\"0\",\"isUserHtml\":\"0\","
				+ "\"createDate\":\"" + createDate + "\",\"activityNum\":\"3\",\"maxNum\":\"20\",\"distance\":\"1.5\","
				+ "\"nickName\":\"Li\",\"sportType\":\"跑步\",\"isOfficial\":\"1\",\"isToll\":\"0\"}";
	}

	@Test
	public void listsActivitiesAndFilters() throws Exception {
		// The stored geoLng is sent as longiTude in the 201 request.
		new Configuration(RuntimeEnvironment.getApplication()).putString("geoLng", "116.4");
		backend.reply(201, "{\"activityEntityList\":[" + sport("7", "夜跑", "2026-01-02") + "]}");
		final SportIndexPBLActivity activity = Robolectric.setupActivity(SportIndexPBLActivity.class);
		final XListView list = (XListView) activity.findViewById(R.id.list);
		TestBackend.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals("116.4", backend.last("201").param("longiTude"));
		// The first search sends an empty createDate.
		assertEquals("", backend.last("201").param("createDate"));

		ListAdapter rows = list.getAdapter();
		// Each row is a ViewGroup whose first child shows the activity, and the position is offset
		// by the header count.
		ViewGroup row = (ViewGroup) rows.getView(list.getHeaderViewsCount(), null, list);
		assertEquals("夜跑", ((TextView) row.getChildAt(0).findViewById(R.id.sportName)).getText().toString());
		// activityNum 3 and maxNum 20 give 3/20, and distance 1.5 gives 1.5km.
		assertEquals("参与者(3/20)丨距离(1.5km)",
				((TextView) row.getChildAt(0).findViewById(R.id.sportJoinerAndDis)).getText().toString());

		// filter: the screening screen's choices restart the list from the first page
		activity.findViewById(R.id.rightButton).performClick();
		Intent screening = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SportScreeningActivity.class.getName(), screening.getComponent().getClassName());
		backend.reply(201, "{\"activityEntityList\":[" + sport("8", "游泳", "2026-01-03") + "]}");
		// RESULT_OK with these three extras makes the list search again with the chosen values.
		// createDate stays empty even though a row has already been loaded.
		shadowOf(activity).receiveResult(screening, Activity.RESULT_OK,
				new Intent().putExtra("sportType", "游泳").putExtra("sortType", "2").putExtra("timeType", "3"));
		TestBackend.await(() -> "游泳".equals(backend.last("201").param("sportType")));
		assertEquals("2", backend.last("201").param("sortType"));
		assertEquals("3", backend.last("201").param("timeType"));
		assertEquals("", backend.last("201").param("createDate"));
	}
}
