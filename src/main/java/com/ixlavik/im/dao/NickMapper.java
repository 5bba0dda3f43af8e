/*
 * Reads the nick column of a him_contacts row as a string, for ContactDao.getNick.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;

class NickMapper implements DatabaseSession.RowMapper{
    
    final ContactDao dao;
    
    NickMapper(ContactDao dao){
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readNick(cursor, index);
    }

    public String readNick(Cursor cursor, int index) {
        // A NULL nick yields null, the same value getNick returns when no row matched.
        return cursor.getString(cursor.getColumnIndex("nick"));
    }
    
}
