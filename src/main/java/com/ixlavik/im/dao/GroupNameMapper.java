/*
 * Reads the grounpname column of a him_contacts row as a string, for ContactDao.getGroupName.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;

class GroupNameMapper implements DatabaseSession.RowMapper{
    
    final ContactDao dao;
    
    GroupNameMapper(ContactDao dao){
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readGroupName(cursor, index);
    }

    public String readGroupName(Cursor cursor, int index) {
        // The spelling matches the column that saveContacts writes. A NULL stored value comes back
        // as null, not "".
        return cursor.getString(cursor.getColumnIndex("grounpname"));
    }

}
