/*
 * Runs under Robolectric against a new ChatServer that setUp creates and tearDown stops. The tests
 * check that login reports its HTTP step before its XMPP step, and that a refused HTTP login
 * leaves later calls failing with "not logged in". They also check that reserved password
 * characters reach the HTTP server intact, and that a friend's return subscribe request is
 * answered.
 */
package com.gardavik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gardavik.stream.http.AutoLoginClient;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.TestBackend;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.utils.HDCache;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpHost;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private ChatServer chat;

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	/**
	 * HTTP login, then XMPP login. The stand-in holds no licence file, so AutoLoginClient's
	 * download after the HTTP login fails and is logged; its result does not gate the login.
	 */
	@Test
	public void loginReportsHttpThenXmpp() throws Exception {
		chat.login("1001");
		// The list's string form checks both the order of the codes and that no other code was
		// reported.
		assertEquals("[" + ApiClient.LOGIN_HTTP_OK + ", " + ApiClient.LOGIN_XMPP_OK + "]", chat.statuses.toString());
	}

	/** A refused HTTP login reports LOGIN_FAILED and leaves the client signed out. */
	@Test
	public void refusedHttpLoginStopsBeforeXmpp() throws Exception {
		chat.createAccount("1001", "pw");
		ApiClient api = HDCache.getInstance(RuntimeEnvironment.getApplication());
		final List<Integer> codes = new ArrayList<Integer>();
		api.setLoginCallback(new ApiClient.LoginCallback() {
			@Override
			public void onStatus(int code) {
				codes.add(code);
			}
		});
		api.login("1001", "pw", Constants.CHAT_HOST);
		final List<String> failure = new ArrayList<String>();
		api.requestAddFriend("1002", new ApiClient.OperateCallback() {
			@Override
			public void onSuccess() {
				failure.add("sent");
			}

			@Override
			public void onFailure(String msg) {
				failure.add(msg);
			}
		});
		// Both answers may arrive later; await polls until each list holds one.
		TestBackend.await(() -> !failure.isEmpty() && !codes.isEmpty());
		assertEquals("[" + ApiClient.LOGIN_FAILED + "]", codes.toString());
		assertEquals("[not logged in]", failure.toString());
	}

	/** The HTTP login's query carries the password encoded, so the server reads it as it is. */
	@Test
	public void theHttpLoginSendsAPasswordWithReservedCharactersIntact() throws Exception {
		final List<String> queries = new ArrayList<String>();
		// Port 0 lets the system pick a free port. The handler keeps the raw, still-encoded query
		// and answers 200 with no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			ConfigureHelper.setObjectValue(2, "/chat/login");
			AutoLoginClient.getInstance().loginWithHost("1001", "a&b+c", new HttpHost("127.0.0.1", server.getAddress().getPort()));
		} finally {
			server.stop(0);
		}
		String password = null;
		// The split happens before decoding, so an unencoded password would fail here: "&" would
		// cut it to "a", and "+" would decode to a space.
		for (String pair : queries.get(0).split("&")) {
			if (pair.startsWith("password=")) {
				password = URLDecoder.decode(pair.substring("password=".length()), "UTF-8");
			}
		}
		assertEquals("a&b+c", password);
	}

	/** Accepted, the friend asks back as agreeAddFriend does; the answer makes the subscription mutual. */
	@Test
	public void aFriendsReturnRequestIsAnswered() throws Exception {
		ApiClient api = chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		PacketCollector presences = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
		api.requestAddFriend("1002", null);
		// Skips presence packets until the subscribe request arrives. After 5 s nextResult gives
		// null, and getType then throws.
		while (((Presence) presences.nextResult(5000)).getType() != Presence.Type.subscribe) {
		}
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo("1001@" + ChatServer.DOMAIN);
		bob.sendPacket(yes);
		// Bob accepts and then asks back; the client must answer this request with subscribed.
		Presence ask = new Presence(Presence.Type.subscribe);
		ask.setTo("1001@" + ChatServer.DOMAIN);
		bob.sendPacket(ask);
		Presence answer;
		do {
			answer = (Presence) presences.nextResult(5000);
		} while (answer != null && answer.getType() != Presence.Type.subscribed);
		assertNotNull(answer);
		assertEquals("1001@" + ChatServer.DOMAIN, answer.getFrom());
	}
}
