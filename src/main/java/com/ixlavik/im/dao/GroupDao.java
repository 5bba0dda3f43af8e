/*
 * Persists group records as ChatRecord objects in him_group, keyed by groupName, over seven
 * columns: groupName, groupType, nick, owner, headIcon, memberCount and callerAdminFlag. Writes
 * build ContentValues from the ChatRecord getters. Reads come back through GroupRowMapper for one
 * group or GroupListMapper for all groups. updateGroup only rewrites an existing row, so a group
 * must first be stored through saveGroups. Nothing in this table is filtered by the logged-in
 * user, unlike him_contacts.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.c.entity.ChatRecord;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {
	private static GroupDao instance = null;
	private static DatabaseManager database = null;

	private GroupDao(Context context) {
		database = DatabaseManager.getInstance(context, "");
	}

	public static GroupDao getInstance(Context context) {
		if (instance == null) {
			instance = new GroupDao(context);
		}
		return instance;
	}

	/**
	 * @param group
	 * @return 更新的数目
	 */
	public int updateGroup(ChatRecord group) {
		// groupName is used only in the where clause and is not itself changed. The method returns
		// 0 when no row has that name, and nothing is inserted in that case.
		DatabaseSession db = DatabaseSession.getSession(database, false,
				AppConfig.DB_NAME);
		ContentValues values = new ContentValues();
		values.put("groupType", group.getGroupType());
		values.put("nick", group.getNick());
		values.put("owner", group.getOwner());
		values.put("headIcon", group.getHeadIcon());
		values.put("memberCount", group.getMemberCount());
		values.put("callerAdminFlag", group.getCallerAdminFlag());
		String where = "groupName=?";
		int rows = db.update("him_group", values, where,
				new String[] { group.getGroupName() });
		return rows;
	}

	/**
	 * @param groupName
	 * @return 获取单个群组
	 */
	public ChatRecord findGroup(String groupName) {
		// A null or empty name returns null without querying.
		if (TextUtils.isEmpty(groupName))
			return null;
		DatabaseSession db = DatabaseSession.getSession(database, false,
				AppConfig.DB_NAME);
		ChatRecord group = db.queryObject(
				new GroupRowMapper(this),
				"select * from him_group where groupName=?",
				new String[] { groupName });
		return group;
	}

	/**
	 * @return 所有群组
	 */
	public List<ChatRecord> listGroups() {
		DatabaseSession db = DatabaseSession.getSession(database, false,
				AppConfig.DB_NAME);
		// Passes null arguments because the query has no placeholders. All rows come back with no
		// ORDER BY clause.
		List<ChatRecord> chatRecords = db.queryList(new GroupListMapper(this),
				"select * from him_group", null);
		return chatRecords;
	}

	/**
	 * @param groups
	 *            保存群数据
	 */
	public void saveGroups(List<ChatRecord> groups) {
		// This is the only call in the class that opens its session with true as the second
		// argument; the other methods pass false.
		DatabaseSession db = DatabaseSession.getSession(database, true,
				AppConfig.DB_NAME);
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			ChatRecord group = groups.get(i);
			ContentValues values = new ContentValues();
			values.put("groupName", group.getGroupName());
			values.put("groupType", group.getGroupType());
			values.put("nick", group.getNick());
			values.put("owner", group.getOwner());
			values.put("headIcon", group.getHeadIcon());
			values.put("memberCount", group.getMemberCount());
			values.put("callerAdminFlag", group.getCallerAdminFlag());
			valuesList.add(values);
		}
		// Only inserts. Rows already stored under the same groupName are not replaced here.
		db.insertAll("him_group", valuesList);
	}

	/** Deletes every stored group, as ContactDao.count does the contacts; returns how many went. */
	public int countGroups() {
		DatabaseSession db = DatabaseSession.getSession(database, false,
				AppConfig.DB_NAME);
		return db.delete("him_group", "", (String[]) null);
	}

	/**
	 * @param groupName
	 * @return 删除相应群
	 */
	public int deleteGroup(String groupName) {
		// A null or empty name returns 0 without opening a session; otherwise the method returns
		// the number of rows deleted.
		if (!TextUtils.isEmpty(groupName)) {
			DatabaseSession db = DatabaseSession.getSession(database, false,
					AppConfig.DB_NAME);
			return db
					.delete("him_group",
							"groupName=?",
							new String[] { groupName });
		} else {
			return 0;
		}
	}
}
