/*
 * Defines the schema through SQLiteOpenHelper. On first creation it builds nine tables: received
 * and sent messages, notices, friends, groups, group members, download records, contacts and
 * per-owner contact versions. When an existing file has a lower version, it adds five columns to
 * existing tables. Each table has an autoincrementing _id key.
 */
package com.ixlavik.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * <b>类功能：数据库管理类</b>
 * </p>
 */
public class ImDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper only stores these values here; the file is opened, and onCreate or
	 * onUpgrade run, on the first getWritableDatabase or getReadableDatabase call.
	 */
	public ImDatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * Runs once, when the file reports version 0. SQLiteOpenHelper wraps it in a transaction and
	 * then stores the helper's version, so a failing statement leaves no partial schema. Square
	 * brackets quote identifiers, and NVARCHAR columns get text affinity in SQLite.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [him_message]" + " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[content] NVARCHAR, [msg_id] NVARCHAR,"
				+ "[msg_user] NVARCHAR, [with_user] NVARCHAR,"
				+ "[msg_from] NVARCHAR, [msg_to] NVARCHAR, "
				+ "[msg_time] TEXT, [msg_from_nick] NVARCHAR,"
				+ "[msg_from_headicon] NVARCHAR,[msg_flag] INTEGER,"
				+ "[isread] INTEGER default 0, [msg_type] INTEGER, "
				+ "[subject] NVARCHAR,[group_nick] NVARCHAR," +
				"[group_headicon] NVARCHAR, "
				+ "[nickname] NVARCHAR);");

		db.execSQL("CREATE TABLE [him_notice] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[type] INTEGER,"
				+ "[noticeid] NVARCHAR,"
				+ "[title] NVARCHAR, [content] NVARCHAR, "
				+ "[notice_from] NVARCHAR,"
				+ "[notice_fromnick] NVARCHAR, "
				+ "[notice_from_head_id] NVARCHAR,"
				+ "[notice_to] NVARCHAR, [notice_time] TEXT,"
				+ "[subject] INTEGER,[status] INTEGER);");

		db.execSQL("CREATE TABLE [him_friend] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[nickName] nvarchar);");
		
		db.execSQL("CREATE TABLE [him_group] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[groupName] nvarchar, [groupType] nvarchar, [nick] nvarchar, "
				+ "[owner] nvarchar, [headIcon] nvarchar, [memberCount] nvarchar, [callerAdminFlag] nvarchar);");
		
		
		db.execSQL("CREATE TABLE [him_group_member] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[groupName] nvarchar, [username] nvarchar, [nick] nvarchar, "
				+ "[role] nvarchar, [headIcon] nvarchar);");

		// Outgoing messages repeat the him_message columns but add a times counter starting at 0
		// and lack group_nick and group_headicon.
		db.execSQL("CREATE TABLE [him_message_send]"
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[content] NVARCHAR, [msg_id] NVARCHAR,"
				+ "[msg_user] NVARCHAR, [with_user] NVARCHAR, "
				+ "[msg_from] NVARCHAR, [msg_to] NVARCHAR, "
				+ "[msg_time] TEXT,[msg_from_nick] NVARCHAR,"
				+ "[msg_from_headicon] NVARCHAR, "
				+ "[times] INTEGER default 0, [msg_flag] "
				+ "INTEGER,[isread] INTEGER default 0, "
				+ "[msg_type] INTEGER, [subject] NVARCHAR, [nickname] NVARCHAR" +
						");");

		db.execSQL("CREATE TABLE [him_download_record] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[down_url] nvarchar, [down_path] nvarchar,"
				+ "[down_pic_size] nvarchar, [down_type] INTEGER default 0);");
		
		db.execSQL("CREATE TABLE [him_contacts] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT,"
				+ "[ower] nvarchar, [login_id] nvarchar,[nick] nvarchar,[gender] nvarchar,[age] nvarchar," 
				+ "[zodiac] nvarchar,[bloodType] nvarchar,[constellation] nvarchar,[location] nvarchar," 
				+ "[homePage] nvarchar,[email] nvarchar,[zipCode] nvarchar,[profession] nvarchar,[job] nvarchar," 
				+ "[school] nvarchar,[grounpname] nvarchar,[headIcon] nvarchar);");
		
		// Uses the same ower column as him_contacts, with version defaulting to 0.
		db.execSQL("CREATE TABLE [him_contacts_version] "
				+ " ([_id] INTEGER NOT NULL "
				+ " PRIMARY KEY AUTOINCREMENT, "
				+ "[ower] nvarchar, [version] INTEGER default 0);");
	}

	/**
	 * Adds nothing beyond the base class behaviour.
	 */
	@Override
	public void onOpen(SQLiteDatabase database) {
		super.onOpen(database);
	}
	
	/**
	 * Runs when an existing file's version is below the target and ignores oldVersion and
	 * newVersion, so every upgrade issues the same five ALTER TABLE ADD statements. If one throws,
	 * SQLiteOpenHelper's transaction undoes the earlier ones and the stored version is left
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("alter table " + "him_contacts" + " add grounpname nvarchar");
		db.execSQL("alter table " + "him_notice" + " add notice_fromnick nvarchar");
		db.execSQL("alter table " + "him_notice" + " add notice_from_head_id nvarchar");
		
		db.execSQL("alter table " + "him_message" + " add group_nick nvarchar");
		db.execSQL("alter table " + "him_message" + " add group_headicon nvarchar");
	}
}
