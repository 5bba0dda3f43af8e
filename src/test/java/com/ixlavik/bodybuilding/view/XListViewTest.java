/*
 * Checks two list views. The pull-to-refresh XListView calls onRefresh only for a long enough
 * drag, and calls it again after stopAnim. The waterfall XListView from the pbl library reports a
 * click at a position that counts its refresh header. drag builds one touch gesture from a down,
 * some moves and an up.
 */
package com.ixlavik.bodybuilding.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ixlavik.pbl.huewu.pla.lib.internal.PLA_AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lists call their listener on a pull and report clicks as their callers count them. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each y becomes one event at x 100, 50 ms after the one before. The first is a down, the last
	 * is an up, and any between are moves, so the number of ys sets the gesture's length.
	 */
	private void drag(View list, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
		}
	}

	@Test
	public void pullingDownRefreshesOnlyWhenPulledFarEnough() {
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		activity.setContentView(list);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}

			public void onPullToLoadMore() {
				calls.add("pull more");
			}
		});
		// A 40-pixel drag calls nothing.
		drag(list, 10, 30, 50);
		assertEquals(Arrays.<String>asList(), calls);
		// A 590-pixel drag calls onRefresh once.
		drag(list, 10, 200, 400, 600);
		assertEquals(Arrays.asList("refresh"), calls);
		// After stopAnim, the same drag calls onRefresh a second time.
		list.stopAnim();
		drag(list, 10, 200, 400, 600);
		assertEquals(Arrays.asList("refresh", "refresh"), calls);
	}

	@Test
	public void waterfallClicksCountTheRefreshHeader() {
		com.ixlavik.pbl.view.XListView list = new com.ixlavik.pbl.view.XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				calls.add("click " + position);
			}
		});
		activity.setContentView(list);
		// Running the queued main-looper work lets the list lay out its rows before the test reads
		// its children.
		ShadowLooper.idleMainLooper();
		// row 1 after the header holds "a" and "b"
		((android.view.ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
		// b is the second item, but it is reported as position 2 because the header is counted.
		assertEquals(Arrays.asList("click 2"), calls);
	}
}
