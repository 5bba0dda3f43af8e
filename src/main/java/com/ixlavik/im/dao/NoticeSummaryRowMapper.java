/*
 * Maps a him_notice row to a ContactItem with the same pairing as NoticeRowMapper up to subject,
 * and serves getNoticeById for single-row lookups.
 */
package com.ixlavik.im.dao;

import android.database.Cursor;

import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.contact.ContactItem;

class NoticeSummaryRowMapper implements DatabaseSession.RowMapper<ContactItem> {

    final NoticeDao owner;

    NoticeSummaryRowMapper(NoticeDao owner) {
        this.owner = owner;
    }

    @Override
    public ContactItem mapRow(Cursor rs, int rowNum) {
        ContactItem entity = new ContactItem();
        entity.setDisplayName(rs.getString(rs
                .getColumnIndex("")));
        entity.setPhone(rs.getString(rs
                .getColumnIndex("content")));
        entity.setAvatarUrl(rs.getString(rs
                .getColumnIndex("title")));
        entity.setEmail(rs.getString(rs
                .getColumnIndex("notice_from")));
        entity.setCountry(rs.getString(rs
                .getColumnIndex("notice_to")));
        entity.setAge(Integer.valueOf(rs.getInt(rs
                .getColumnIndex("type"))));
        entity.setGender(Integer.valueOf(rs.getInt(rs.getColumnIndex("status"))));
        entity.setSortOrder(rs.getInt(rs
                .getColumnIndex("subject")));

        // Returns before reading noticeid, notice_fromnick or notice_from_head_id, so tag, city
        // and province are never set here.
        return entity;
    }

}
