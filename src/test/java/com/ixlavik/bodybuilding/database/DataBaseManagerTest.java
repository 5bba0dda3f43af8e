/*
 * Checks DataBaseManager's two stores. One is the saved login user, which a later insert replaces.
 * The other is the cached lists kept per kind key, which come back in order as their element class
 * and can be cleared.
 */
package com.ixlavik.bodybuilding.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.ixlavik.bodybuilding.model.login.LoginEntity;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

	private static LoginEntity user(String id) {
		LoginEntity user = new LoginEntity();
		user.setUserId(id);
		return user;
	}

	@Test
	public void savedUserIsRestoredAndReplacedByTheNextLogin() {
		Context context = RuntimeEnvironment.getApplication();
		// A new instance is made for each call, so the user must come back from storage and not
		// from one object. Before any insert, there is no user.
		assertNull(new DataBaseManager(context).selectUserMessage());
		new DataBaseManager(context).insertUserMessage(user("7"));
		new DataBaseManager(context).insertUserMessage(user("42"));
		assertEquals("42", new DataBaseManager(context).selectUserMessage().getUserId());
	}

	@Test
	public void cachedListsComeBackAsTheirClassesPerKind() {
		DataBaseManager manager = new DataBaseManager(RuntimeEnvironment.getApplication());
		// Kinds 1 and 2 are kept apart: kind 1 holds two users in order, and kind 2 holds one.
		manager.insertHotFocus(Arrays.asList(user("1"), user("2")), "1");
		manager.insertHotFocus(Arrays.asList(user("3")), "2");
		List<LoginEntity> focus = manager.selectHotFocus("1");
		assertEquals("2", focus.get(1).getUserId());
		assertEquals(1, manager.<LoginEntity>selectHotFocus("2").size());
		// deleteHotFocus takes no kind, and afterwards kind 1 is empty too.
		manager.deleteHotFocus();
		assertEquals(0, manager.selectHotFocus("1").size());
	}
}
