/*
 * Checks SMSObserver against a fake SMS store. receiveSms inserts a row, and the store notifies
 * SMS.CONTENT_URI. The observer registered on that URI then reads the store and may post a Message
 * to the handler. Idling the main looper after each insert runs the notification and the handler's
 * dispatch, so each test can assert at once. The tests expect a message from 10086 to be dropped,
 * the following one to be forwarded with its body, and a row with a null address to be skipped.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlavik.bodybuilding.model.login.MessageBean;
import com.ixlavik.bodybuilding.model.login.SMS;

@RunWith(RobolectricTestRunner.class)
public class SMSObserverTest {

	/** The phone's SMS store: the newest message first. */
	public static class SmsStore extends ContentProvider {
		/**
		 * Static so that receiveSms, the provider and the tests share one list. Rows are appended
		 * oldest first, and each test clears the list before registering the provider.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// Walking the list backwards yields the newest row first. Selection and sort order are
			// ignored, so every query returns all rows. Each row holds eight values, so the
			// observer's projection must name eight columns or MatrixCursor.addRow throws.
			for (int i = rows.size() - 1; i >= 0; i--) {
				c.addRow(rows.get(i));
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is the list size plus one, so the first row gets 1, the second 2. The
			// received time is the current clock.
			rows.add(new Object[] { rows.size() + 1, 1, values.getAsString("address"), values.getAsString("body"),
					System.currentTimeMillis(), 1, 0, 0 });
			// Without this notification the observer registered on SMS.CONTENT_URI would never be
			// told about the new row.
			getContext().getContentResolver().notifyChange(SMS.CONTENT_URI, null);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Delivers an SMS to the store as the phone does. */
	public static void receiveSms(String from, String body) {
		ContentValues values = new ContentValues();
		values.put("address", from);
		values.put("body", body);
		RuntimeEnvironment.getApplication().getContentResolver().insert(SMS.CONTENT_URI, values);
		// Runs the posted observer callback and any handler message it sends before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void forwardsOnlyTheSmsFromTheCodeNumber() {
		SmsStore.rows.clear();
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the Looper recycles the original Message once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Passing true also delivers changes to URIs below SMS.CONTENT_URI.
		resolver.registerContentObserver(SMS.CONTENT_URI, true, new SMSObserver(resolver, handler));

		receiveSms("10086", "话费 123456");
		assertTrue(got.isEmpty());
		receiveSms("+8602500000000", "验证码 654321");
		// After the second SMS exactly one message exists, so the first was not forwarded late
		// either.
		assertEquals(1, got.size());
		assertEquals("验证码 654321", ((MessageBean) got.get(0).obj).getBody());
	}

	@Test
	public void aMessageWithoutAddressIsSkipped() {
		SmsStore.rows.clear();
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		final List<Message> got = new ArrayList<Message>();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.registerContentObserver(SMS.CONTENT_URI, true, new SMSObserver(resolver, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		}));
		// A null address is stored as a null value in the row the observer reads.
		receiveSms(null, "草稿");
		assertTrue(got.isEmpty());
	}
}
