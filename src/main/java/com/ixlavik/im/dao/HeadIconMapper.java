/*
 * Reads the headIcon column of a him_contacts row as a string, for ContactDao.getHeadIcon.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;

class HeadIconMapper implements DatabaseSession.RowMapper{
 
    final ContactDao dao;
    
    HeadIconMapper(ContactDao dao){
        this.dao = dao;
    }
 
    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readHeadIcon(cursor, index);
    }
 
    public String readHeadIcon(Cursor cursor, int index) {
        // A NULL headIcon yields null, the same value getHeadIcon returns when no row matched.
        return cursor.getString(cursor.getColumnIndex("headIcon"));
    }
 
}
