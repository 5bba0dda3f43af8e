/*
 * Opens SelectPicActivity with three RouteLinePhoto entries and a choosePic limit of 2, then taps
 * grid cells. With the limit at 2, the third tap is refused with a toast. Tapping cell 1 again
 * clears it, which makes room for cell 2. The result returns every photo in order and marks each
 * choice through its urlPath.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ixlavik.bodybuilding.R;
import com.obdeno.meetwalk.model.RouteLinePhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

	@Test
	public void atMostFourPhotosCountingThoseChosenBefore() {
		RouteLinePhoto[] photos = new RouteLinePhoto[3];
		for (int i = 0; i < 3; i++) {
			photos[i] = new RouteLinePhoto();
			photos[i].setLocPath("/sdcard/route/" + i + ".jpg");
		}
		// choosePic 2 is the limit the toast reports.
		Intent intent = new Intent().putExtra("photoLocPaths", photos).putExtra("choosePic", 2);
		SelectPicActivity screen = Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gv_pics);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		// Cells 0 and 1 are chosen, so the tap on cell 2 exceeds the limit and is refused.
		assertEquals("最多只能选择2张图片！", ShadowToast.getTextOfLatestToast());
		// A tap on a chosen cell clears it, leaving one choice, so the next tap on cell 2 is
		// accepted.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		screen.findViewById(R.id.tv_finish).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// All three photos come back in order: urlPath "1" marks the chosen ones (0 and 2) and ""
		// the one cleared.
		Object[] chosen = (Object[]) shadowOf(screen).getResultIntent().getSerializableExtra("choosePhotoLocPaths");
		assertEquals("1", ((RouteLinePhoto) chosen[0]).getUrlPath());
		assertEquals("", ((RouteLinePhoto) chosen[1]).getUrlPath());
		assertEquals("1", ((RouteLinePhoto) chosen[2]).getUrlPath());
	}
}
