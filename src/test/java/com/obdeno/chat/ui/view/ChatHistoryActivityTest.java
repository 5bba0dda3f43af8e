/*
 * Fills the chat database with 25 text messages from one friend, then opens ChatHistoryActivity
 * for that friend. The tests check its paging buttons, the search round trip through
 * Search2Activity, and deletion. setUp resets shared singletons and creates the HDCache instance
 * before inserting, so each test starts from the same 25 rows. The search test also checks that
 * the static HDCache.cms list holds all 25 messages once the search screen has been started.
 */
package com.obdeno.chat.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatMessage;
import com.ixlavik.bodybuilding.R;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.utils.HDCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private ChatHistoryActivity history;

	@Before
	public void setUp() {
		// Clears singletons left by earlier tests, so each test starts from fresh instances.
		com.ixlavik.bodybuilding.TestBackend.resetSingletons();
		HDCache.getInstance(app);
		// Inserts texts m0 to m24 in order, with i passed as the numeric argument and the boolean
		// alternating between even and odd i.
		for (int i = 0; i < 25; i++) {
			ChatDBManger.insertMSG("1002@chat.example", false, i % 2 == 0, "1002@chat.example",
					ChatMessage.TYPE_TEXT, "m" + i, null, null, i, true);
		}
		ChatFriend cf = new ChatFriend();
		cf.setFriendId("1002");
		history = Robolectric.buildActivity(ChatHistoryActivity.class,
				new Intent(app, ChatHistoryActivity.class).putExtra("ChatFriend", cf)).setup().get();
	}

	/**
	 * Clicks a button and returns the page label it shows afterwards, such as "2/3".
	 */
	private String click(int id) {
		history.findViewById(id).performClick();
		return ((TextView) history.findViewById(R.id.history_page)).getText().toString();
	}

	/** 25 messages are 3 pages of 10; the buttons page through them and back to the first. */
	@Test
	public void pagesThroughTheHistory() {
		// The adapter counts all 25 messages even though pages hold 10.
		assertEquals(25, ((ListView) history.findViewById(R.id.chat_bat_activity_xListView)).getAdapter().getCount());
		assertEquals("3/3", click(R.id.history_last_btn));
		assertEquals("1/3", click(R.id.history_frist_btn));
		// Backward moves to a later page and forward to an earlier one: from 1/3, backward gives
		// 2/3 and then 3/3.
		assertEquals("2/3", click(R.id.history_backward_btn));
		assertEquals("3/3", click(R.id.history_backward_btn));
		assertEquals("2/3", click(R.id.history_forward_btn));
		assertEquals("1/3", click(R.id.history_forward_btn));
	}

	/** The search box opens Search2Activity over the history; the row it returns is selected. */
	@Test
	public void searchReturnsTheRowFound() {
		history.findViewById(R.id.hd_search).performClick();
		// Runs the main looper's tasks due within the next second before the started activity is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowActivity.IntentForResult started = shadowOf(history).getNextStartedActivityForResult();
		assertEquals(Search2Activity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(25, HDCache.cms.size());

		Search2Activity search = Robolectric.buildActivity(Search2Activity.class, started.intent).setup().get();
		((EditText) search.findViewById(R.id.search2_input)).setText("m0");
		ListView found = (ListView) search.findViewById(R.id.search2_list);
		assertEquals(1, found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		assertTrue(search.isFinishing());
		Intent result = shadowOf(search).getResultIntent();
		// The result carries the found message's position, which is 0 for m0.
		assertEquals(0, result.getIntExtra("From", -1));

		ListView list = (ListView) history.findViewById(R.id.chat_bat_activity_xListView);
		// Moving the selection away first makes the final check prove that the result moved it
		// back to row 0.
		list.setSelection(20);
		shadowOf(history).receiveResult(started.intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getSelectedItemPosition());
	}

	/** Delete removes every message with the friend and the friend's conversation. */
	@Test
	public void deleteClearsTheHistory() {
		history.findViewById(R.id.history_delete_btn).performClick();
		// Idles the main looper so the deletion's posted work and its toast run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) history.findViewById(R.id.chat_bat_activity_xListView)).getAdapter().getCount());
		assertTrue(ChatDBManger.getMSG("1002@chat.example").isEmpty());
		assertTrue(ChatDBManger.getRecent().isEmpty());
		assertEquals("删除历史记录成功...", ShadowToast.getTextOfLatestToast());
	}
}
