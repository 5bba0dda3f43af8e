/*
 * Sends requests through HttpManger from a bare BaseActivity and checks what reaches onPostHandle.
 * On success it gets a parsed result object. When retStatus is nonzero it gets not-ok with the
 * server's retMessage. When nothing is listening it gets not-ok with no message. Each test starts
 * its own TestBackend and stops its server afterwards, and login sends request type 1007 and waits
 * for the reply.
 */
package com.ixlavik.bodybuilding.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.ChatUploadImg;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {

	/** A screen that keeps the last reply it was handed. */
	public static class Screen extends BaseActivity {
		/**
		 * Holds the type, response, ok flag and message of the last reply, in that order. It stays
		 * null until the first reply arrives, which login waits for.
		 */
		Object[] reply;

		void send(int type, Map<String, String> params, Class<?> result) {
			// A new HttpManger is made for each request, tied to this screen and its bHandler.
			new HttpManger(this, bHandler, this).httpRequest(type, params, false, result, true, false);
		}

		@Override
		protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
			// super is kept so the base handling still runs before the reply is stored.
			super.onPostHandle(type, response, ok, code, extra, message);
			reply = new Object[] { type, response, ok, message };
		}
	}

	private TestBackend backend;
	private Screen screen;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	private void login() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginID", "13800000000");
		params.put("password", "111111");
		screen.send(1007, params, LoginEntity.class);
		// The loading dialog is showing as soon as the request is sent, before any reply.
		assertTrue(screen.loadingDialog.isShowing());
		TestBackend.await(() -> screen.reply != null);
	}

	@Test
	public void replyReachesOnPostHandleParsedIntoTheResultClass() throws Exception {
		backend.reply(1007, "{\"loginEntity\":{\"userId\":\"42\",\"nickname\":\"Li\"}}");
		login();
		assertEquals("13800000000", backend.last("1007").param("loginID"));
		assertEquals(1007, screen.reply[0]);
		assertEquals(true, screen.reply[2]);
		// The response is the LoginEntity result class, with the user nested under its loginEntity
		// field.
		assertEquals("42", ((LoginEntity) screen.reply[1]).getLoginEntity().getUserId());
		assertFalse(screen.loadingDialog.isShowing());
	}

	@Test
	public void errorStatusGivesNotOkWithTheServerMessage() throws Exception {
		backend.reply(1007, "{\"header\":{\"retStatus\":1,\"retMessage\":\"此号码已存在\"}}");
		login();
		assertEquals(false, screen.reply[2]);
		assertEquals("此号码已存在", screen.reply[3]);
	}

	@Test
	public void noServerGivesNotOkWithoutMessage() throws Exception {
		// Binding port 0 gets a free port. Closing the socket leaves a port nothing listens on, so
		// the request fails to connect.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Points later requests at the closed port.
		Constants.setServer("http://127.0.0.1:" + port + "/qmjs_FEP/");
		login();
		assertEquals(false, screen.reply[2]);
		assertNull(screen.reply[3]);
		assertFalse(screen.loadingDialog.isShowing());
	}

}
