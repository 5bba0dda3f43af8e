/*
 * Maps a him_download_record row to its down_path string. DownloadRecordDao.findLocalPath uses it
 * for url-only lookups, where no picture size was given.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;

class DownloadPathMapper implements DatabaseSession.RowMapper {

    final DownloadRecordDao dao;
    
    DownloadPathMapper(DownloadRecordDao dao){
        this.dao = dao;
    }
    
    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readDownloadPath(cursor, index);
    }

    public String readDownloadPath(Cursor cursor, int index) {
        // Reads down_path from the row the cursor is positioned on; with select * the column is
        // always in the result.
        return cursor.getString(cursor.getColumnIndex("down_path"));
    }

}
