package com.obdeno.chat;

import android.content.Context;

import com.gardavik.api.ApiClient;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.Constants;
import com.obdeno.chat.utils.HDCache;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: a real XMPP server (Debian's prosody, which .ci/run installs) on 127.0.0.1 with the
 * chat domain chat.example, its group rooms at conference.chat.example, and PLAIN login without
 * TLS (Smack 3.2.1 knows no SCRAM). Accounts are made by in-band registration. A login elsewhere
 * ends the old session with a bare conflict stream error, without prosody's optional text, which
 * Smack 3.2.1 would read as the error's condition. Beside it the
 * backend stand-in, whose data folder answers the chat's HTTP login; the settings point at both.
 */
public class ChatServer {

	public static final String DOMAIN = "chat.example";

	public final int port;
	private final Process process;
	public final TestBackend backend;
	public final File data;
	/** The login statuses the app's client reported. */
	public final List<Integer> statuses = new ArrayList<Integer>();

	public ChatServer() throws Exception {
		File dir = Files.createTempDirectory("prosody").toFile();
		new File(dir, "data").mkdir();
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		FileWriter m = new FileWriter(new File(dir, "mod_bare_conflict.lua"));
		m.write("module:hook(\"pre-session-close\", function(event)\n"
				+ "  if type(event.reason) == \"table\" and event.reason.condition == \"conflict\" then\n"
				+ "    event.reason = \"conflict\"\n"
				+ "  end\n"
				+ "end)\n");
		m.close();
		File cfg = new File(dir, "prosody.cfg.lua");
		FileWriter w = new FileWriter(cfg);
		w.write("run_as_root = true\n"
				+ "data_path = \"" + dir + "/data\"\n"
				+ "pidfile = \"" + dir + "/prosody.pid\"\n"
				+ "certificates = \"" + dir + "\"\n"
				+ "log = { info = \"" + dir + "/prosody.log\" }\n"
				+ "plugin_paths = { \"" + dir + "\" }\n"
				+ "modules_enabled = { \"roster\"; \"saslauth\"; \"disco\"; \"presence\"; \"register\"; \"ping\"; \"bare_conflict\" }\n"
				+ "modules_disabled = { \"s2s\"; \"tls\" }\n"
				+ "c2s_ports = { " + port + " }\n"
				+ "c2s_interfaces = { \"127.0.0.1\" }\n"
				+ "s2s_ports = {}\nhttp_ports = {}\nhttps_ports = {}\n"
				+ "c2s_require_encryption = false\n"
				+ "allow_unencrypted_plain_auth = true\n"
				+ "allow_registration = true\n"
				+ "authentication = \"internal_plain\"\n"
				+ "VirtualHost \"" + DOMAIN + "\"\n"
				+ "Component \"conference." + DOMAIN + "\" \"muc\"\n"
				+ "  muc_room_locking = false\n");
		w.close();
		process = new ProcessBuilder("prosody", "--config", cfg.getPath(), "-F")
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
		for (int i = 0; i < 300; i++) { // up to 30 s on a loaded machine
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		backend = new TestBackend();
		data = backend.folder;
		new File(data, "chat").mkdirs();
		Constants.CHAT_HOST = "127.0.0.1";
		Constants.CHAT_PORT = port;
	}

	/** Lets the HTTP half of the chat login pass. */
	public void allowHttpLogin() throws Exception {
		Files.write(new File(data, "chat/login").toPath(), "<login><result>OK</result></login>".getBytes());
	}

	/** Makes the account and logs the app's chat client in with it, as the login screens do. */
	public ApiClient login(String user) throws Exception {
		createAccount(user, "pw");
		allowHttpLogin();
		Context app = RuntimeEnvironment.getApplication();
		ApiClient api = HDCache.getInstance(app);
		api.setLoginCallback(new ApiClient.LoginCallback() {
			@Override
			public void onStatus(int code) {
				statuses.add(code);
			}
		});
		api.login(user, "pw", Constants.CHAT_HOST);
		TestBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return statuses.contains(ApiClient.LOGIN_XMPP_OK);
			}
		});
		return api;
	}

	/** Another user on another device, logged in. */
	public XMPPConnection other(String user) throws Exception {
		createAccount(user, "pw");
		XMPPConnection conn = connect();
		conn.login(user, "pw", "Smack");
		return conn;
	}

	/** A connection of another device or user, not logged in yet. */
	public XMPPConnection connect() throws Exception {
		XMPPConnection conn = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", port, DOMAIN));
		conn.connect();
		return conn;
	}

	public void createAccount(String user, String password) throws Exception {
		XMPPConnection conn = connect();
		try {
			conn.getAccountManager().createAccount(user, password);
		} catch (Exception e) {
			// already there
		}
		conn.disconnect();
	}

	public void stop() {
		backend.server.stop();
		process.destroy();
	}
}
