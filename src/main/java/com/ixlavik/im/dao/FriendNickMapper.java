/*
 * Builds a Profile that holds only the nickName column of the current cursor row, for
 * FriendDao.findFriend.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.model.Profile;

class FriendNickMapper implements DatabaseSession.RowMapper {

    final FriendDao dao;

    FriendNickMapper(FriendDao dao) {
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readFriend(cursor, index);
    }

    /**
     * Every other Profile field keeps the value a new Profile starts with; only nickName comes
     * from the row.
     */
    public Profile readFriend(Cursor cursor, int index) {
        Profile friend = new Profile();
        friend.setNickName(cursor.getString(cursor
                .getColumnIndex("nickName")));
        return friend;
    }

}
