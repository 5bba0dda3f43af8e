/*
 * Drives the venue activity list screen against the test backend. The first test has it fetch one
 * page of ten activities and then a shorter second page, and taps an item, which opens the
 * activity detail screen. The second test checks that an empty list hides the list view and shows
 * the empty view. The page helper builds the reply JSON, and the assertions look for its ids,
 * names and dates.
 */
package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.activity.sport.SportDetail2Activity;
import com.ixlavik.pbl.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuesSportActivityTest extends SportBackendTest {

	/**
	 * Builds a reply listing count activities numbered from `from`, each with id a<i>, name 活动<i>,
	 * status 1 and date d<i>. The comma is left off only before the first entry. For example,
	 * page(10, 3) lists a10 to a12, and the last date is d12.
	 */
	private static String page(int from, int count) {
		StringBuilder list = new StringBuilder();
		for (int i = from; i < from + count; i++) {
			list.append(i == from ? "" : ",").append("{\"actId\":\"a").append(i).append("\",\"actName\":\"活动")
					.append(i).append("\",\"status\":\"1\",\"createDate\":\"d").append(i).append("\"}");
		}
		return "{\"venueActivityList\":[" + list + "]}";
	}

	@Test
	public void pagesAVenuesActivitiesAndOpensOne() throws Exception {
		// The first request goes out with an empty createDate, so this reply fills the opening
		// page.
		backend.reply(20024, page(0, 10));
		final VenuesSportActivity activity = Robolectric.buildActivity(VenuesSportActivity.class,
				new Intent().putExtra("VenuesId", "v9")).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.list);
		// the list is shown from the start: wait for the first page's five rows of two
		TestBackend.await(() -> activity.findViewById(R.id.club_sport_View).getVisibility() == View.VISIBLE
				&& backend.last("20024") != null
				&& list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 5);
		// The venue id comes from the VenuesId extra. The empty createDate marks a request for the
		// first page.
		assertEquals("v9", backend.last("20024").param("venueId"));
		assertEquals("", backend.last("20024").param("createDate"));

		// a full page lets the list load the next one after the last item's date
		backend.reply(20024, page(10, 3));
		// Called directly instead of by scrolling. The request it sends carries d9, the date of
		// the tenth and last item of the first page.
		activity.onLoadMore();
		// 13 items laid out two to a row make seven rows, and the last row holds only one item.
		TestBackend.await(() -> "d9".equals(backend.last("20024").param("createDate"))
				&& list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 7);

		// Index six past the headers is the seventh and last row. Its first child is item 12, the
		// only item in that row.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + 6, null, list);
		assertEquals("活动12", ((TextView) row.getChildAt(0).findViewById(R.id.sportName)).getText().toString());
		// Clicking an item starts the detail screen and passes the item's actId.
		row.getChildAt(0).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportDetail2Activity.class.getName(), opened.getComponent().getClassName());
		assertEquals("a12", opened.getStringExtra("actId"));
	}

	@Test
	public void aVenueWithoutActivitiesShowsTheEmptyView() throws Exception {
		// An empty venueActivityList is the case that switches to the empty view.
		backend.reply(20024, "{\"venueActivityList\":[]}");
		final VenuesSportActivity activity = Robolectric.buildActivity(VenuesSportActivity.class,
				new Intent().putExtra("VenuesId", "v9")).setup().get();
		TestBackend.await(() -> activity.findViewById(R.id.club_sport_nothingView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.club_sport_View).getVisibility());
	}
}
