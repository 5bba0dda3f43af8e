/*
 * Checks that MetricsUtil reads the screen metrics and then halves design sizes and margins on a
 * 540-pixel-wide screen.
 */
package com.ixlavik.bodybuilding.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sizes written for a 1080-pixel-wide design are scaled to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MetricsUtilTest {

	@Test
	public void scalesDesignPixelsToTheScreenWidth() {
		// 360 dp at hdpi = 540 pixels, half the design width
		MetricsUtil.getCurrentWindowMetrics(RuntimeEnvironment.getApplication());
		// hdpi gives a density of 240.
		assertEquals(240f, MetricsUtil.CURRENT_DENSITY, 0f);

		View view = new View(RuntimeEnvironment.getApplication());
		// The params are set as LinearLayout ones first, the same type they are read back as.
		view.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
		MetricsUtil.setLayoutParams(view, 242, 98);
		// Each value is halved: 242 gives 121, 98 gives 49, -296 gives -148 and 54 gives 27, and 0
		// stays 0.
		MetricsUtil.setMargins(view, 0, -296, 0, 54);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		assertEquals(121, params.width);
		assertEquals(49, params.height);
		assertEquals(-148, params.topMargin);
		assertEquals(27, params.bottomMargin);
	}
}
