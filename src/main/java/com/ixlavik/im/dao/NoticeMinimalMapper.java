/*
 * Turns a notice cursor row into a ContactItem with only the base fields: content, title, sender,
 * recipient, type, status and time. Subject and the sender's nick and head id are not read.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.contact.ContactItem;

class NoticeMinimalMapper implements DatabaseSession.RowMapper {

	final NoticeDao source;

	NoticeMinimalMapper(NoticeDao source) {
		this.source = source;
	}

	@Override
	public Object mapRow(Cursor localCursor, int i) {
		return readNotice(localCursor, i);
	}

	/**
	 * Needs fewer columns than the detail mappers, but each name read here must still be in the
	 * query's result.
	 */
	public ContactItem readNotice(Cursor localCursor, int i) {
		ContactItem localNotification = new ContactItem();

		localNotification.setId(localCursor.getString(localCursor
				.getColumnIndex("")));
		localNotification.setContent(localCursor.getString(localCursor
				.getColumnIndex("content")));
		localNotification.setTitle(localCursor.getString(localCursor
				.getColumnIndex("title")));
		localNotification.setFrom(localCursor.getString(localCursor
				.getColumnIndex("notice_from")));
		localNotification.setTo(localCursor.getString(localCursor
				.getColumnIndex("notice_to")));
		// getInt maps a NULL type or status to 0 before boxing with Integer.valueOf.
		localNotification.setType(Integer.valueOf(localCursor.getInt(localCursor
				.getColumnIndex("type"))));
		localNotification.setStatus(Integer.valueOf(localCursor.getInt(localCursor
				.getColumnIndex("status"))));
		// No subject is read, so the item's subject keeps the value a new ContactItem starts with.
		localNotification.setTime(localCursor.getString(localCursor
				.getColumnIndex("notice_time")));

		return localNotification;
	}

}
