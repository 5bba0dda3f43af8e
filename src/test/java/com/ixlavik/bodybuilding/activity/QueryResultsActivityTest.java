/*
 * Follows a search from SearchActivtiy into QueryResultsActivity. The typed text travels as the
 * queryText extra, and the results screen reports that nothing was found for it. The query button
 * then shows the club panel and hides the results panel, and the clean button hides the club panel
 * again and empties the edit text. OfflineImages.start() runs before the screens open, and the
 * ImageLoader singleton is destroyed after the test so its state does not reach the next one.
 */
package com.ixlavik.bodybuilding.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.OfflineImages;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.search.SearchActivtiy;
import com.nostra13.universalimageloader.core.ImageLoader;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueryResultsActivityTest {

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void theSearchedTextReachesTheResults_queryShowsThePanels_cleanHidesThem() {
		OfflineImages.start();
		SearchActivtiy search = Robolectric.setupActivity(SearchActivtiy.class);
		((EditText) search.findViewById(R.id.find_search_text)).setText("羽毛球");
		search.findViewById(R.id.find_search_go).performClick();
		// The search screen only starts the results screen, so its intent is fed unchanged into
		// the results screen built below.
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals("羽毛球", results.getStringExtra("queryText"));

		QueryResultsActivity screen = Robolectric.buildActivity(QueryResultsActivity.class, results).setup().get();
		assertEquals("没有找到  \"羽毛球\" 相关结果", ((TextView) screen.findViewById(R.id.resultsText)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.clubView).getVisibility());

		screen.findViewById(R.id.query).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.clubView).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.resultsView).getVisibility());
		// The club panel's heading comes from its text1 view.
		assertEquals("相关的俱乐部", ((TextView) screen.findViewById(R.id.clubView).findViewById(R.id.text1)).getText().toString());

		screen.findViewById(R.id.clean).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.clubView).getVisibility());
		assertEquals("", ((EditText) screen.findViewById(R.id.editText)).getText().toString());
	}
}
