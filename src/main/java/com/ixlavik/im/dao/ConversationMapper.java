/*
 * Turns one him_message cursor row into a LoginInfo for the conversation list that
 * MessageDao.findConversations builds. DatabaseSession calls mapRow once per row, and mapRow hands
 * the cursor to toMessage, which reads each column by name and stores it through one LoginInfo
 * setter.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.model.LoginInfo;

class ConversationMapper implements DatabaseSession.RowMapper {

    ConversationMapper(MessageDao messageDao) {

    }

    @Override
    public Object mapRow(final Cursor cursor, final int rowNum) {
        return toMessage(cursor, rowNum);
    }

    /**
     * Every column is looked up by name with getColumnIndex, so the column order of the select
     * does not matter, but each named column must be in the result. The isread value read here can
     * later be overwritten with a live count by MessageDao.fillUnreadCounts, which uses the
     * msg_user and with_user values stored through setRegion and setLocale.
     */
    public LoginInfo toMessage(final Cursor cursor, final int rowNum) {
        LoginInfo message = new LoginInfo();
        message.setEmail(cursor.getString(cursor.getColumnIndex("content")));
        message.setUserId(cursor.getString(cursor.getColumnIndex("msg_from")));
        message.setLevel(cursor.getInt(cursor.getColumnIndex("msg_flag")));
        message.setVersion(cursor.getInt(cursor.getColumnIndex("msg_type")));
        message.setNickname(cursor.getString(cursor.getColumnIndex("msg_time")));
        message.setAvatar(cursor.getString(cursor.getColumnIndex("msg_to")));
        message.setDeviceId(cursor.getString(cursor.getColumnIndex("msg_id")));
        message.setRegion(cursor.getString(cursor.getColumnIndex("msg_user")));
        message.setLocale(cursor.getString(cursor.getColumnIndex("with_user")));
        message.setPhone(cursor.getString(cursor.getColumnIndex("subject")));
        message.setToken(cursor.getString(cursor.getColumnIndex("nickname")));
        message.setUnreadCount(cursor.getInt(cursor.getColumnIndex("isread")));
        message.setAccount(cursor.getString(cursor.getColumnIndex("msg_from_nick")));
        message.setPassword(cursor.getString(cursor.getColumnIndex("msg_from_headicon")));
        message.setSessionId(cursor.getString(cursor.getColumnIndex("group_nick")));
        message.setNonce(cursor.getString(cursor.getColumnIndex("group_headicon")));
        return message;
    }

}
