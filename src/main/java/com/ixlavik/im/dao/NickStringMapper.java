/*
 * Reads the nick column of a him_contacts row as a string, for ContactDao.getNickForOwner.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;

class NickStringMapper implements DatabaseSession.RowMapper{

	final ContactDao dao;
	
	NickStringMapper(ContactDao dao){
		this.dao = dao;
	}

	@Override
	public Object mapRow(Cursor cursor, int index) {
		return readNickString(cursor, index);
	}

	public String readNickString(Cursor cursor, int index) {
		// Same column as NickMapper; the two differ only in which ContactDao method uses them.
		return cursor.getString(cursor.getColumnIndex("nick"));
	}
	
	
}
