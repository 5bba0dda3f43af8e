/*
 * Builds a MemberInfo from one him_group_member cursor row for GroupMemberDao.findMember, which
 * matches on groupName and username. mapRow only delegates to toGroupMember, which reads the same
 * five columns by name as GroupMemberRowMapper; the rowNum argument is not used.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.entity.MemberInfo;

class GroupMemberSingleMapper implements DatabaseSession.RowMapper {

    GroupMemberSingleMapper(GroupMemberDao groupMemberDao) {

    }

    @Override
    public Object mapRow(final Cursor cursor, final int rowNum) {
        return toGroupMember(cursor, rowNum);
    }

    public MemberInfo toGroupMember(final Cursor cursor, final int rowNum) {
        MemberInfo member = new MemberInfo();
        member.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
        member.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        member.setRole(cursor.getString(cursor.getColumnIndex("role")));
        member.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        member.setHeadIcon(cursor.getString(cursor.getColumnIndex("headIcon")));
        return member;
    }

}
