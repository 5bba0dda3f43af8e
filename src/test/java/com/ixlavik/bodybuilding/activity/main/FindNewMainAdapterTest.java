/*
 * Builds FindNewMainAdapter on a plain Activity and checks its four rows. Row 0's progress bar is
 * at 51, row 1's title text follows the pager page, and row 3's cover flow starts on its fifth
 * cover (position 4).
 */
package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.view.MyViewPager;
import com.ixlavik.bodybuilding.view.fancycoverflow.FancyCoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindNewMainAdapterTest {

	@Test
	public void fourRows_thePagerTitleFollowsThePage_theCoverFlowStartsAtItsFifthCover() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FindNewMainAdapter adapter = new FindNewMainAdapter(activity);
		FrameLayout parent = new FrameLayout(activity);
		assertEquals(4, adapter.getCount());

		View progress = adapter.getView(0, null, parent);
		assertEquals(51, ((ProgressBar) progress.findViewById(R.id.progress_color)).getProgress());

		View pages = adapter.getView(1, null, parent);
		// The pager row is made the content view before its pages are changed.
		activity.setContentView(pages);
		MyViewPager pager = (MyViewPager) pages.findViewById(R.id.pager);
		// Page 1 is selected before page 0, so the page-0 title is only seen after a real page
		// change.
		pager.setCurrentItem(1);
		assertEquals("我的体重", ((TextView) pages.findViewById(R.id.sport_sort_text)).getText().toString());
		pager.setCurrentItem(0);
		assertEquals("运动排名", ((TextView) pages.findViewById(R.id.sport_sort_text)).getText().toString());

		FancyCoverFlow covers = (FancyCoverFlow) adapter.getView(3, null, parent).findViewById(R.id.fancyCoverFlow);
		assertEquals(4, covers.getSelectedItemPosition());
	}
}
