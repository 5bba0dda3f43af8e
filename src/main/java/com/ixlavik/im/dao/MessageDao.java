/*
 * Stores and queries chat messages in him_message, keeps a copy of outgoing messages in
 * him_message_send, and updates notice text in him_notice. One shared instance is made on the
 * first getInstance call. Each method opens a DatabaseSession on the shared DatabaseManager with
 * AppConfig.dbKey, then writes ContentValues or hands the cursor to a mapper class that builds
 * LoginInfo objects column by column. Send-table rows are added by insertMessage, read by
 * findSendByUser, counted up by incrementSendTimes and removed by deleteSend.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.model.LoginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDao {

    /**
     * Created lazily by getInstance; the Context from the first call builds the database helper.
     */
    private static MessageDao instance = null;
    private static DatabaseManager dbHelper = null;

    private MessageDao(Context ctx) {
        dbHelper = DatabaseManager.getInstance(ctx, "");
    }

    public static MessageDao getInstance(Context ctx) {
        if (instance == null) {
            instance = new MessageDao(ctx);
        }
        return instance;
    }

    /**
     * Returns 0 when either user is null or empty, without opening a session. Otherwise it passes
     * a query for this user pair's rows whose isread is '0' to queryCount and returns its int
     * value.
     */
    private int countUnread(String msgUser, String withUser) {
        if (!TextUtils.isEmpty(msgUser) && !TextUtils.isEmpty(withUser)) {
            DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
            return session.queryCount("select * from him_message where msg_user=? and with_user=? and isread ='0'", new String[] {
                    msgUser, withUser }).intValue();
        }
        return 0;
    }

    /**
     * The returned value is the result of the him_message insert only, not of the send-table
     * insert.
     */
    public synchronized long insertMessage(LoginInfo message, boolean isSend) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        // content and msg_from are left out of the insert when empty instead of being stored as
        // empty strings.
        if (!TextUtils.isEmpty(message.getEmail())) {
            values.put("content", message.getEmail());
        }
        if (!TextUtils.isEmpty(message.getUserId())) {
            values.put("msg_from", message.getUserId());
        }
        values.put("msg_id", message.getDeviceId());
        values.put("msg_user", message.getRegion());
        values.put("msg_type", message.getVersion());
        values.put("msg_to", message.getAvatar());
        values.put("msg_flag", message.getLevel());
        values.put("msg_time", message.getNickname());
        values.put("with_user", message.getLocale());
        values.put("subject", message.getPhone());
        values.put("nickname", message.getToken());
        values.put("isread", message.getUnreadCount());
        values.put("msg_from_nick", message.getAccount());
        values.put("msg_from_headicon", message.getPassword());
        // The send copy is inserted before group_nick and group_headicon are put, so the shared
        // ContentValues reaches him_message_send without those two columns; moving those puts
        // above this line would add them to the send insert too. A subject value of "1" keeps a
        // message out of the send table even when isSend is true.
        if (isSend && !"1".equals(message.getPhone())) {
            session.insert("him_message_send", values);
        }
        values.put("group_nick", message.getSessionId());
        values.put("group_headicon", message.getNonce());
        return session.insert("him_message", values);
    }

    public synchronized List<LoginInfo> findByMsgId(String msgId) {
        // A null or empty id returns null rather than an empty list.
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        return session.queryForList(new MessageByIdMapper(this), "select * from him_message where msg_id=?", new String[] { msgId });
    }

    public List<LoginInfo> findByFlagAndUser(String msgFlag, String msgUser) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        return session.queryForList(new MessageFlagMapper(this), "select * from him_message where msg_flag=? and msg_user=?", new String[] { msgFlag,
                msgUser });
    }

    /**
     * Pages count from 1. For page 3 and size 20 the offset is (3 - 1) * 20 = 40, so the query
     * skips 40 rows and takes the next 20, newest first by msg_time. The list is then reversed so
     * the page comes back oldest first. An empty user on either side returns null.
     */
    public List<LoginInfo> findPage(String msgUser, String withUser, int page, int size) {
        if (!TextUtils.isEmpty(msgUser) && !TextUtils.isEmpty(withUser)) {
            DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
            List<LoginInfo> list =
                    session.queryForList(new MessageUserMapper(this), "select * from him_message where msg_user=? and with_user=? order by msg_time desc limit ? , ? ",
                            new String[] { msgUser, withUser, (page - 1) * size + "", size + "" });
            Collections.reverse(list);
            return list;
        }
        return null;
    }

    /**
     * Runs one countUnread query per message, using its region and locale values (the msg_user and
     * with_user columns). The same LoginInfo objects are changed in place and then added to a new
     * list, which is returned.
     */
    public List<LoginInfo> fillUnreadCounts(List<LoginInfo> conversation) {
        List<LoginInfo> cs = new ArrayList<LoginInfo>();
        for (int i = 0; i < conversation.size(); i++) {
            LoginInfo message = conversation.get(i);
            int unreads = countUnread(message.getRegion(), message.getLocale());
            message.setUnreadCount(unreads);
            cs.add(message);
        }
        return cs;
    }

    public void updateNoticeContent(int type, String from, String to, String content) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("content", content);
        // The int type is turned into a string for the bind argument; the row must match type,
        // sender and recipient together.
        session.update("him_notice", values, "type=? and notice_from=? and notice_to=?", new String[] { type + "", from, to });
    }

    /**
     * Writes times + 1 without reading the stored value, so the caller passes the count it last
     * read, for example the page number field that SendMessageMapper fills from the times column;
     * passing 2 stores 3.
     */
    public synchronized void incrementSendTimes(String msgId, int times) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("times", times + 1);
        session.update("him_message_send", values, "msg_id=?", new String[] { msgId });
    }

    public synchronized List<LoginInfo> findSendByUser(String msgUser) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        return session.queryForList(new SendMessageMapper(this), "select * from him_message_send where msg_user=?", new String[] { msgUser });
    }

    public synchronized void updateMsgTime(String msgId, String msgTime) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("msg_time", msgTime);
        session.update("him_message", values, "msg_id=?", new String[] { msgId });
    }

    /**
     * Writes isread 1 to every row with this msg_id; countUnread counts only rows whose isread is
     * '0'.
     */
    public synchronized void markRead(String msgId) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        session.update("him_message", values, "msg_id=?", new String[] { msgId });
    }

    public synchronized void markConversationRead(String msgUser, String withUser) {
        // Each user is cut at its first "@", so "alice@host" becomes "alice" before matching. Both
        // arguments must be non-null, because contains is called on them.
        if (msgUser.contains("@")) {
            msgUser = msgUser.split("@")[0];
        }
        if (withUser.contains("@")) {
            withUser = withUser.split("@")[0];
        }
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        session.update("him_message", values, "msg_user=? and with_user=?", new String[] { msgUser, withUser });
    }

    public synchronized int deleteSend(String msgId) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        return session.delete("him_message_send", "msg_id=?", new String[] { msgId });
    }

    public synchronized void updateFlag(String msgId, String flag) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("msg_flag", flag);
        session.update("him_message", values, "msg_id=?", new String[] { msgId });
    }

    // Deletes the messages between the two users and returns the number of removed rows.
    public int countConversation(String withUser, String msgUser) {
        // An empty withUser deletes nothing and returns 0; msgUser is not checked.
        if (!TextUtils.isEmpty(withUser)) {
            DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
            return session.delete("him_message", "with_user=? and msg_user=?", new String[] { withUser, msgUser });
        }
        return 0;
    }

    public List<LoginInfo> findConversations(String msgUser) {
        if (TextUtils.isEmpty(msgUser)) {
            return null;
        }
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        // Rows are grouped by with_user and sorted newest first by msg_time; the reversal below
        // then leaves the list oldest first. An empty user returns null before this.
        List<LoginInfo> messages = session.queryForList(new ConversationMapper(this), "select * from him_message where msg_user=? group by  with_user order by msg_time desc", new String[] { msgUser });
        Collections.reverse(messages);
        return messages;
    }

    /**
     * An empty sender returns 0 without a query; otherwise the query for this sender's rows goes
     * to queryCount.
     */
    public int countByFrom(String msgFrom) {
        if (!TextUtils.isEmpty(msgFrom)) {
            DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
            String sql = "select _id,content,msg_from msg_type  from him_message where msg_from=?";
            return session.queryCount(sql, new String[] { msgFrom + "" }).intValue();
        }
        return 0;
    }

}
