/*
 * Exercises the list-page base through SportIndexActivity against the local backend, counting the
 * 201 list requests each action causes. The first load sends one, a search adds one with
 * queryKeyWord, the type popup adds one with the chosen types and free text, and a pull-down adds
 * the fourth. The order button asks 1010, and the map and create buttons start their screens. All
 * steps share one screen and one row view, so their order matters: each await expects the total
 * the earlier steps left.
 */
package com.ixlavik.bodybuilding.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.map.BasicMapActivity;
import com.ixlavik.bodybuilding.activity.sport.CreateSportActivity;
import com.ixlavik.bodybuilding.activity.sport.SportIndexActivity;
import com.ixlavik.bodybuilding.view.XListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list-page base, through its one subclass, the older activity list. */
@RunWith(RobolectricTestRunner.class)
public class SCPVBaseActivityTest {
	private TestBackend backend;

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
	}

	/**
	 * Counts every request of this type so far; the awaits below wait for the total to rise by one
	 * per action.
	 */
	private int asked(String type) {
		int n = 0;
		for (int i = 0; i < backend.server.requests.size(); i++) {
			n += backend.server.requests.get(i).type.equals(type) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void searchTypeFilterRefreshMapAndCreate() throws Exception {
		backend = new TestBackend();
		backend.reply(201, "{\"activityEntityList\":[]}").reply(202, "{}").reply(1010, "{\"codemxList\":[]}");
		final SportIndexActivity screen = Robolectric.setupActivity(SportIndexActivity.class);
		TestBackend.await(() -> asked("201") == 1 && !screen.loadingDialog.isShowing());

		((EditText) screen.findViewById(R.id.content)).setText("羽毛球");
		screen.findViewById(R.id.search).performClick();
		TestBackend.await(() -> asked("201") == 2);
		assertEquals("羽毛球", backend.last("201").param("queryKeyWord"));

		// Position 1 of the adapter is the row holding the type, order, map and create buttons;
		// its view is built from the adapter here.
		View tab = screen.listV.getAdapter().getView(1, null, screen.listV);
		tab.findViewById(R.id.type).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) types.getContentView().findViewById(R.id.find_type_list);
		// Positions 1 and 3 are sent as sportTypeList "2,4", so the list positions are one lower
		// than the type codes.
		choices.setItemChecked(1, true);
		choices.setItemChecked(3, true);
		((EditText) types.getContentView().findViewById(R.id.find_type_other)).setText("飞盘");
		types.getContentView().findViewById(R.id.find_type_ok).performClick();
		TestBackend.await(() -> asked("201") == 3);
		assertEquals("2,4", backend.last("201").param("sportTypeList"));
		assertEquals("飞盘", backend.last("201").param("otherSportType"));
		assertEquals("健走,篮球", ((TextView) tab.findViewById(R.id.type_text)).getText().toString());

		tab.findViewById(R.id.order).performClick();
		TestBackend.await(() -> backend.last("1010") != null);
		assertEquals("101", backend.last("1010").param("code"));

		long t = SystemClock.uptimeMillis();
		XListView list = screen.listV;
		// A down, a 400-pixel drag and an up at the same x form the pull-down that sends the
		// fourth list request.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		TestBackend.await(() -> asked("201") == 4);
		assertEquals(4, asked("201"));

		tab.findViewById(R.id.map).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(BasicMapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets type 10 and the current list, empty here because every 201 reply held an
		// empty activityEntityList.
		assertEquals(10, map.getIntExtra("type", 0));
		assertEquals(0, ((List<?>) map.getSerializableExtra("data")).size());

		tab.findViewById(R.id.create).performClick();
		Intent create = shadowOf(screen).getNextStartedActivity();
		assertEquals(CreateSportActivity.class.getName(), create.getComponent().getClassName());
		// Create starts CreateSportActivity with type "-1".
		assertEquals("-1", create.getStringExtra("type"));
	}
}
