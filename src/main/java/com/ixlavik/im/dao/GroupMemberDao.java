/*
 * Reads and writes the him_group_member table, where a member row is matched by groupName and
 * username. One shared instance is made on the first getInstance call. Every method opens a
 * DatabaseSession on the shared DatabaseManager with AppConfig.dbKey before running its statement.
 * Lookups pass the cursor to GroupMemberSingleMapper or GroupMemberRowMapper to build MemberInfo
 * objects, and insertMembers writes the same five columns those mappers read.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.entity.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDao {

    /**
     * Created lazily by getInstance, so the Context given on the first call is the one that builds
     * the database helper.
     */
    private static GroupMemberDao instance = null;
    /**
     * Static, so the private constructor sets it once and every method of the shared instance then
     * uses it.
     */
    private static DatabaseManager dbHelper = null;

    private GroupMemberDao(Context ctx) {
        dbHelper = DatabaseManager.getInstance(ctx, "");
    }

    public static GroupMemberDao getInstance(Context ctx) {
        if (instance == null) {
            instance = new GroupMemberDao(ctx);
        }
        return instance;
    }

    /**
     * Passes an empty where clause and no arguments, asking for the member rows of every group to
     * be removed; returns the count the session's delete reports.
     */
    public int deleteAll() {
        return DatabaseSession.open(dbHelper , false, AppConfig.dbKey).delete("him_group_member", "", null);
    }

    /**
     * Changes only the nick column, matching the row on the member's group name and username
     * together.
     */
    public int updateNick(MemberInfo member) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        ContentValues values = new ContentValues();
        values.put("nick", member.getNick());
        return session.update("him_group_member", values, "groupName=? and username=?", new String[] { member.getGroupName(), member.getUsername() });
    }

    public MemberInfo findMember(String groupName, String username) {
        // A null or empty group name returns null at once, without opening a session.
        if (TextUtils.isEmpty(groupName)) {
            return null;
        }
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        return (MemberInfo) session.queryForObject(new GroupMemberSingleMapper(this), "select * from him_group_member where groupName=? and username=?", new String[] {
                groupName, username });
    }

    public List<MemberInfo> findMembersByGroup(String groupName) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        return session.queryForList(new GroupMemberRowMapper(this), "select * from him_group_member where groupName=?", new String[] { groupName });
    }

    /**
     * Builds one ContentValues per member first, then hands the whole list to insertAll in a
     * single call. Existing rows for the same group and username are not looked up or removed
     * here.
     */
    public void insertMembers(List<MemberInfo> members) {
        DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0, size = members.size(); i < size; i++) {
            MemberInfo member = members.get(i);
            ContentValues values = new ContentValues();
            values.put("groupName", member.getGroupName());
            values.put("nick", member.getNick());
            values.put("role", member.getRole());
            values.put("username", member.getUsername());
            values.put("headIcon", member.getHeadIcon());
            contentValues.add(values);
        }
        session.insertAll("him_group_member", contentValues);
    }

    public int deleteByGroup(String groupName) {
        // A null or empty group name skips the delete and returns 0, so no delete runs with an
        // empty group name bound.
        if (!TextUtils.isEmpty(groupName)) {
            DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
            return session.delete("him_group_member", "groupName=?", new String[] { groupName });
        }
        return 0;
    }

    public int deleteMember(String groupName, String username) {
        // As in deleteByGroup, only the group name is checked; the username is bound as given.
        if (!TextUtils.isEmpty(groupName)) {
            DatabaseSession session = DatabaseSession.open(dbHelper , false, AppConfig.dbKey);
            return session.delete("him_group_member", "groupName=? and username=?", new String[] { groupName, username });
        }
        return 0;
    }
}
