/*
 * Reads and writes notices in the him_notice table, using ContactItem as the row object in both
 * directions. Each method that touches the table gets a DatabaseSession on the shared
 * DatabaseManager and binds its arguments as strings to ? placeholders. List and single-row
 * queries pass a row mapper that rebuilds ContactItem objects from cursor rows. insertNotice and
 * the mappers share one pairing of properties and columns: email is notice_from, country is
 * notice_to, age is type, gender is status and sortKey is notice_time. getInstance must run first,
 * since it fills the database field every other method reads.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.contact.ContactItem;

import java.util.List;

public class NoticeDao {

    private static NoticeDao instance = null;

    /**
     * Static, yet assigned in the constructor, so it stays null until the first getInstance call
     * builds the instance.
     */
    private static DatabaseManager database = null;


    private NoticeDao(Context context) {
        database = DatabaseManager.getInstance(context, "");
    }

    /**
     * Later calls return the first instance and do not use their context argument.
     */
    public static NoticeDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeDao(context);
        }
        return instance;
    }


    /**
     * String properties are put only when non-empty, so a null or "" leaves that column to the
     * table's default, while subject, type, status and notice_time are always put. Pairing:
     * avatarUrl to title, phone to content, country to notice_to, email to notice_from, city to
     * notice_fromnick, province to notice_from_head_id, tag to noticeid, sortOrder to subject, age
     * to type, gender to status, sortKey to notice_time.
     */
    public long insertNotice(ContactItem entity) {
        DatabaseSession session = DatabaseSession.getInstance(database, false,
                AppConfig.DATABASE_NAME);
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(entity.getAvatarUrl()))
            values.put("title", entity.getAvatarUrl());
        if (!TextUtils.isEmpty(entity.getPhone()))
            values.put("content", entity.getPhone());
        if (!TextUtils.isEmpty(entity.getCountry()))
            values.put("notice_to", entity.getCountry());
        if (!TextUtils.isEmpty(entity.getEmail()))
            values.put("notice_from", entity.getEmail());
        if (!TextUtils.isEmpty(entity.getCity()))
            values.put("notice_fromnick", entity.getCity());
        if (!TextUtils.isEmpty(entity.getProvince()))
            values.put("notice_from_head_id", entity.getProvince());

        if (!TextUtils.isEmpty(entity.getTag())) {
            values.put("noticeid", entity.getTag());
        }
        values.put("subject", entity.getSortOrder());
        values.put("type", entity.getAge());
        values.put("status", entity.getGender());
        values.put("notice_time", entity.getSortKey());

        return session.insert("him_notice", values);

    }

    /**
     * Matches on _id and maps through NoticeSummaryRowMapper, which never sets tag, city or
     * province on the result.
     */
    public ContactItem getNoticeById(String id) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        ContactItem entity = session.queryForObject(new NoticeSummaryRowMapper(this),
                "select * from him_notice where _id=?",
                new String[]{id});
        return entity;
    }

    /**
     * Selects every row with status 1, with no order clause, mapped by NoticeRowMapper, which also
     * fills tag, city and province.
     */
    public List<ContactItem> getPendingNotices() {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        List<ContactItem> entities = session.queryForList(new NoticeRowMapper(this),
                "select * from him_notice where status=1",
                null);
        return entities;
    }

    /**
     * Adds a type filter to the status 1 lookup and sorts by descending notice_time; both values
     * are bound as text, so type 2 binds as "2".
     */
    public List<ContactItem> getPendingNoticesByType(int type) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        List<ContactItem> entities = session.queryForList(new NoticeListMapper(this),
                "select * from him_notice"
                        + " where status=? and type=?" + " order by "
                        + "notice_time desc", new String[]{"1", type + ""});
        return entities;
    }

    public List<ContactItem> getNoticePage(int type, int status, int pageNumber,
                                           int pageSize) {

        // pageNumber is 1-based: page 3 with pageSize 20 gives offset (3 - 1) * 20 = 40, so the
        // query returns rows 41 to 60 of the sorted result.
        int offset = (pageNumber - 1) * pageSize;

        String SQL = "select * from him_notice where type=?";
        String[] values = null;
        // Only status 0 or 1 adds a status filter, and the values array then holds type, status,
        // offset and pageSize in placeholder order; any other status, such as -1, pages through
        // every status of that type.
        if (1 == status || status == 0) {
            values = new String[]{type + "", status + "", offset + "", pageSize
                    + ""};
            SQL += " and status=? ";
        } else {
            values = new String[]{type + "", offset + "", pageSize + ""};
        }
        // In SQLite, limit a , b skips a rows and returns at most b, so offset must come before
        // pageSize in both arrays.
        SQL += " order by notice_time desc limit ? , ? ";
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        List<ContactItem> entities = session.queryForList(new NoticeShortMapper(this),
                SQL, values);
        return entities;
    }

    public List<ContactItem> getNoticesByTypeAndRecipient(int type, String recipient) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        // The recipient is lowercased before binding, so notice_to is compared against the
        // lower-case form; a null recipient throws NullPointerException here.
        String[] values = new String[]{type + "", recipient.toLowerCase()};

        String SQL = "select * from him_notice where  type=?"
                + " and notice_to=?";
        SQL += " order by notice_time desc";

        List<ContactItem> entities = session.queryForList(new NoticeDetailMapper(
                this), SQL, values);
        return entities;
    }

    /**
     * Requires an exact match on type, sender and recipient, with no lowercasing, and sorts by
     * descending notice_time.
     */
    public List<ContactItem> getNoticesByTypeFromTo(int type, String from,
                                                    String to) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        String[] values = new String[]{type + "", from, to};

        String SQL = "select * from him_notice where  type=?"
                + " and notice_from=?" + " and "
                + "notice_to=?";
        SQL += " order by notice_time desc";

        List<ContactItem> entities = session.queryForList(new NoticeBasicMapper(
                this), SQL, values);
        return entities;
    }

    /**
     * Changes only the status column of the row whose _id is id; other columns keep their values.
     */
    public void updateStatus(String id, Integer status) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        ContentValues values = new ContentValues();
        values.put("status", status);
        session.updateById("him_notice", id, values);
    }

    /**
     * Writes status and content in one update; a null content is put as null and clears the
     * column.
     */
    public void updateStatusAndContent(String id, Integer status, String content) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("content", content);
        session.updateById("him_notice", id, values);
    }

    public int deleteByTypeFromTo(int type, String from, String to) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        return session.delete(
                "him_notice",
                "type=? and notice_from"
                        + "=? and notice_to=?",
                new String[]{type + "", from, to});
    }

    /**
     * Takes _id from status 1 rows as an Integer; there is no order clause, so when several rows
     * match the SQL does not fix which one comes back.
     */
    public Integer getPendingNoticeId() {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        return session.queryForInteger(
                "select _id from him_notice where status=?",
                new String[]{"1"});
    }

    public Integer getPendingNoticeIdByType(int type) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        return session
                .queryForInteger("select _id from "
                                + "him_notice where status=? and type=?",
                        new String[]{"1", type + ""});
    }

    public Integer getPendingNoticeIdByTypeAndFrom(int type,
                                                   String from) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        return session.queryForInteger("select _id from "
                + "him_notice"
                + " where status=? and type=? and notice_from=?", new String[]{
                "1", type + "", from});
    }

    public void updateNotice(ContactItem entity) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        ContentValues values = new ContentValues();
        values.put("content", entity.getPhone());
        values.put("status", entity.getGender());
        // The row is found by type, notice_from, notice_to and notice_time taken from the entity's
        // age, email, country and sortKey; content and status are then set from phone and gender,
        // with content written even when null.
        session.update("him_notice", values, "type"
                + "=? and notice_from=? and "
                + "notice_to=? and "
                + "notice_time=?", new String[]{
                entity.getAge() + "", entity.getEmail(), entity.getCountry(),
                entity.getSortKey()});
    }

    public void deleteById(String id) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        session.deleteById("him_notice", id);
    }

    public void updateStatusByFrom(String from, Integer status) {
        DatabaseSession session = DatabaseSession
                .getInstance(database, false, AppConfig.DATABASE_NAME);
        ContentValues values = new ContentValues();
        values.put("status", status);
        // from + "" turns a null sender into the text "null", so a null argument matches only rows
        // stored with that literal value.
        session.update("him_notice", values,
                "notice_from=?", new String[]{from + ""});
    }

    public int deleteByFrom(String fromId) {
        // A null or empty fromId returns 0 without getting a session or running any SQL.
        if (!TextUtils.isEmpty(fromId)) {
            DatabaseSession session = DatabaseSession.getInstance(database, false, AppConfig.DATABASE_NAME);
            return session.delete("him_notice", "notice_from=?", new String[]{fromId + ""});
        } else {
            return 0;
        }
    }

    public List<ContactItem> getNoticesByType(int type) {
        DatabaseSession session = DatabaseSession.getInstance(database, false, AppConfig.DATABASE_NAME);
        // Limits the result to types 1 and 2 whatever the argument is; the argument only decides
        // the status filter below.
        String SQL = "select * from "
                + "him_notice where  type in(1,2)";

        String[] values = null;

        // For 0 or 1 the argument is bound as the status value; any other value leaves values null
        // and returns types 1 and 2 in every status, by descending notice_time.
        if (1 == type || type == 0) {
            values = new String[]{type + ""};
            SQL += " and status=? ";
        }

        SQL += " order by notice_time desc";
        List<ContactItem> entities = session.queryForList(
                new NoticeMinimalMapper(this), SQL, values);
        return entities;
    }

    /**
     * Unlike getNoticesByTypeAndRecipient, the id is bound as given, without lowercasing.
     */
    public List<ContactItem> getNoticesByToAndType(int type, String id) {
        DatabaseSession session = DatabaseSession.getInstance(database, false, AppConfig.DATABASE_NAME);
        List<ContactItem> entities = session.queryForList(new NoticeIdMapper(this), "select * from "
                        + "him_notice where  notice_to=? and type"
                        + "=?" + " order by notice_time desc",
                new String[]{id, type + ""});
        return entities;
    }

    public void clearNotices() {
        DatabaseSession session = DatabaseSession.getInstance(database, false, AppConfig.DATABASE_NAME);
        // Deletes every row in him_notice with no filter and reports no count.
        session.execSql("delete from him_notice");
    }
}
