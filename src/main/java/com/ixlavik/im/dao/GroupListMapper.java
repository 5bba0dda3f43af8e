/*
 * Turns each row of a select * on him_group into a new ChatRecord for GroupDao.listGroups, copying
 * all seven stored columns as strings.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.entity.ChatRecord;

class GroupListMapper implements DatabaseSession.RowMapper {

    final GroupDao dao;
    
    GroupListMapper(GroupDao dao){
        this.dao = dao;
    }
    
    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readGroup(cursor, index);
    }

    /**
     * Reads the same columns as GroupRowMapper, so a column added to him_group must be added in
     * both. memberCount and callerAdminFlag are read with getString, so a numeric value stored by
     * SQLite comes back as its text form.
     */
    public ChatRecord readGroup(Cursor cursor, int index) {
        ChatRecord group = new ChatRecord();
        group.setGroupName(cursor.getString(cursor
        		.getColumnIndex("groupName")));
        group.setGroupType(cursor.getString(cursor
        		.getColumnIndex("groupType")));
        group.setNick(cursor.getString(cursor
                .getColumnIndex("nick")));
        group.setOwner(cursor.getString(cursor
                .getColumnIndex("owner")));
        group.setHeadIcon(cursor.getString(cursor
                .getColumnIndex("headIcon")));
        group.setMemberCount(cursor.getString(cursor
                .getColumnIndex("memberCount")));
        group.setCallerAdminFlag(cursor.getString(cursor
                .getColumnIndex("callerAdminFlag")));
        return group;
    }

}
