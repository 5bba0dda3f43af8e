/*
 * Reads and writes the him_contacts table. Every row carries in its ower column the login id that
 * IMapplication reports at call time, so each lookup and delete applies only to the current user's
 * contacts. Each method opens a DatabaseSession on the shared DatabaseManager and passes
 * single-column queries to small RowMapper classes, then takes the first string returned.
 * saveContacts only inserts rows; it neither updates nor clears existing ones. removeContact calls
 * MessageDao.countConversation for the same pair of ids before deleting the contact row.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactDao{
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static ContactDao instance = null;
	/**
	 * Static, so every instance method and later singleton shares the manager opened by the first
	 * constructor call.
	 */
	private static DatabaseManager database = null;
	/**
	 * Only removeContact reads this, to reach MessageDao.
	 */
	private Context context;

	private ContactDao(Context context) {
		this.context = context;
		database = DatabaseManager.getInstance(context, "");
	}

	/**
	 * Only the first call's context is used; on later calls the argument is ignored and the
	 * existing instance is returned.
	 */
	public static ContactDao getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDao(context);
		}
		return instance;
	}

	/** Deletes the logged-in user's contacts before a fresh list is saved; returns how many went. */
	public int count() {
		String selfId = IMapplication.getInstance().getLoginId();
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		// The delete returns the number of rows removed, which is 0 when the user has no stored
		// contacts.
		int rows = db.delete("him_contacts",
				"ower=?",
				new String[] { selfId });
		return rows;
	}

	/**
	 * Looks up headIcon by contact id and the current owner, and returns the first row's value or
	 * null when no row matches. The query has no ORDER BY, so if a contact was saved twice, the
	 * row that is returned is whichever the query yields first.
	 */
	public synchronized String getHeadIcon(String contactId) {
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		String selfId = IMapplication.getInstance().getLoginId();
		List<String> headIcon = db
				.queryList(new HeadIconMapper(this),
						"select headIcon from him_contacts where login_id=? and ower=?",
						new String[] { contactId, selfId });
		if (headIcon.size() > 0) {
			return headIcon.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Same query as getNick, but the owner is passed in instead of read from the login. The
	 * arguments are bound in the order ower then login_id, which matches the placeholders.
	 */
	public synchronized String getNickForOwner(String ower, String name) {
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		List<String> nick = db
				.queryList(new NickStringMapper(this),
						"select nick from him_contacts where ower=? and login_id=?",
						new String[] { ower, name });
		if (nick.size() > 0) {
			return nick.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 存新好友信息
	 */
	public void saveContacts(List<Contact> contacts) {
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		// Read once before the loop, so every inserted row gets the same ower.
		String selfId = IMapplication.getInstance().getLoginId();
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			ContentValues values = new ContentValues();
			Contact contact = contacts.get(i);
			values.put("login_id", contact.getLoginId());
			values.put("nick", contact.getNick());
			values.put("gender", contact.getGender());
			values.put("age", contact.getAge());
			values.put("zodiac", contact.getZodiac());
			values.put("bloodType", contact.getBloodType());
			values.put("constellation", contact.getConstellation());
			values.put("location", contact.getLocation());
			values.put("homePage", contact.getHomePage());
			values.put("email", contact.getEmail());
			values.put("zipCode", contact.getZipCode());
			values.put("profession", contact.getProfession());
			values.put("job", contact.getJob());
			values.put("school", contact.getSchool());
			values.put("headIcon", contact.getHeadIcon());
			// The column is spelled grounpname here, in getGroupName's query and in
			// GroupNameMapper; all three must match.
			values.put("grounpname", contact.getGroupName());
			values.put("ower", selfId);
			valuesList.add(values);
		}
		// All rows are written in one insertAll call; an empty list still reaches insertAll with
		// no values.
		db.insertAll("him_contacts", valuesList);
	}

	/**
	 * Returns "" rather than null when no row matches; isUngrouped depends on this.
	 */
	public synchronized String getGroupName(String contactId) {
		String selfId = IMapplication.getInstance().getLoginId();
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		List<String> groupName = db
				.queryList(new GroupNameMapper(this),
						"select grounpname from him_contacts where login_id=? and ower=?",
						new String[] { contactId, selfId });
		if (groupName.size() > 0) {
			return groupName.get(0);
		} else {
			return "";
		}
	}

	public synchronized boolean isUngrouped(String user) {
		// Keeps only the part before the first "@", so "alice@host" and "alice" look up the same
		// row.
		if (user.contains("@")) {
			user = user.split("@")[0];
		}
		String grouName = getGroupName(user);
		// True both when the contact has no row and when its stored group name is the empty
		// string.
		return grouName.equals("");
	}

	/**
	 * 获取联系人昵称
	 */
	public synchronized String getNick(String contactId) {
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		String selfId = IMapplication.getInstance().getLoginId();
		List<String> nick = db
				.queryList(new NickMapper(this),
						"select nick from him_contacts where login_id=? and ower=?",
						new String[] { contactId, selfId });
		if (nick.size() > 0) {
			return nick.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 删除联系人
	 */
	public synchronized boolean deleteContact(String contactId) {
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		String selfId = IMapplication.getInstance().getLoginId();
		boolean result = db.deleteByColumns("him_contacts",
				"login_id", contactId,
				"ower", selfId);
		return result;
	}

	public int removeContact(String contactId) {
		String user = contactId;
		if (contactId.contains("@")) {
			// Same "@" stripping as isUngrouped, so "alice@host" deletes the row for "alice".
			user = contactId.split("@")[0];
		}
		String selfId = IMapplication.getInstance().getLoginId();

		// Runs with the bare id and the current user before the contact row is deleted.
		MessageDao.getInstance(context).countConversation(user,
				selfId);

		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		String where = "ower=? and login_id=?";
		// The argument order ower then login_id follows the placeholders in the where clause.
		String[] whereArgs = new String[] { selfId, user };
		int value = db.delete("him_contacts", where, whereArgs);
		// Number of rows deleted; 0 when the contact is not in this user's list.
		return value;
	}
}
