/*
 * Watches the SMS content provider. On each change it reads the first row of SMS.CONTENT_URI into
 * a MessageBean and posts it to the given handler, but only if the sender address contains a fixed
 * number written in the code. The handler serves both as the thread for change notifications and
 * as the target for forwarded messages.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.bodybuilding.model.login.MessageBean;
import com.ixlavik.bodybuilding.model.login.SMS;

public class SMSObserver extends ContentObserver {
	public static final String TAG = "SMSObserver";

	// 这些参数可以在系统的data/data/com.android.providers.telephony中找到
	private static final String[] PROJECTION = new String[] { "_ID", "type",
			"address", "body", "date", "thread_id", "read", "protocol" };

	// 下面对应的是projection数组对应元素的索引值
	private static final int COLUMN_INDEX_ID = 0;
	/**
	 * Each index must match its position in PROJECTION; date, thread_id and read (positions 4 to
	 * 6) are queried but never read.
	 */
	private static final int COLUMN_INDEX_TYPE = 1;
	private static final int COLUMN_INDEX_PHONE = 2;
	private static final int COLUMN_INDEX_BODY = 3;
	private static final int COLUMN_INDEX_PROTOCOL = 7;

	private ContentResolver mResolver;
	private Handler mHandler;

	public SMSObserver(ContentResolver resolver, Handler handler) {
		super(handler);
		mResolver = resolver;
		mHandler = handler;

	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// No selection or sort order is given, so the provider's default order decides which row
		// comes first.
		Cursor c = mResolver.query(SMS.CONTENT_URI, PROJECTION, null, null,
				null);

		try {
		// An empty result posts nothing, and the finally block closes the cursor in every case.
		if (c.moveToFirst()) {
			c.getColumnNames();

			int id = c.getInt(COLUMN_INDEX_ID);
			int type = c.getInt(COLUMN_INDEX_TYPE);
			String phone = c.getString(COLUMN_INDEX_PHONE);
			String body = c.getString(COLUMN_INDEX_BODY);
			int protocol = c.getInt(COLUMN_INDEX_PROTOCOL);

			MessageBean sms = new MessageBean();
			sms.setId(id);
			sms.setType(type);
			sms.setPhone(phone);
			sms.setBody(body);
			sms.setProtocol(protocol);
			// 只转发指定号码发来的短信
			if (sms.getPhone() != null && sms.getPhone().contains("02500000000")) {
				Message m = new Message();
				m.obj = sms;
				mHandler.sendMessage(m);
			}
		}
		} finally {
			c.close();
		}
	}

}
