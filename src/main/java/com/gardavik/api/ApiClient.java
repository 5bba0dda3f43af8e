/*
 * Keeps one XMPP session per client and runs sign-in and every chat operation on one worker
 * thread, so they execute one at a time in the order they are called, and posts every callback to
 * the main thread. login stores the HTTP settings in ConfigureHelper, then xmppLogin swaps in a
 * new connection whose listeners feed received() and friendRequest(). Operations queued through
 * operate() read the connection field once and fail with "not logged in" until xmppLogin has
 * published it. Incoming messages arrive on Smack's own thread, are stored through ChatDBManger,
 * and wake the screen set by setOpenChat.
 */
package com.gardavik.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gardavik.stream.http.AutoLoginClient;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.SystemMessageBaen;
import com.obdeno.chat.database.chat.ChatDBManger;

import org.apache.http.HttpHost;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat client. login first signs in over HTTP through AutoLoginClient (LOGIN_HTTP_OK), then
 * to the XMPP server (LOGIN_XMPP_OK); being signed in from another device ends the session with
 * LOGIN_XMPP_CONFLICT; a refused or failed sign-in reports LOGIN_FAILED. Friends are roster
 * entries, groups are rooms on the "conference." service of the chat domain. Sent and received messages are kept by ChatDBManger; a friend request from
 * someone not yet a friend becomes a system message of the app (flag "0").
 */
public class ApiClient {

	/**
	 * Codes passed to LoginCallback.onStatus; a full success reports LOGIN_HTTP_OK and then
	 * LOGIN_XMPP_OK, in that order.
	 */
	public static final int LOGIN_HTTP_OK = 1;
	public static final int LOGIN_XMPP_OK = 2;
	public static final int LOGIN_XMPP_CONFLICT = 3;
	public static final int LOGIN_FAILED = 4;

	private static final String TAG = "ApiClient";

	public interface LoginCallback {
		void onStatus(int code);
	}

	/**
	 * For each operation given a non-null callback, exactly one of these runs, once, on the main
	 * thread.
	 */
	public interface OperateCallback {
		void onSuccess();

		void onFailure(String msg);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single thread, so a send queued right after login waits until login has finished; the
	 * rooms map is only touched from this thread.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Joined rooms by group id; cleared at each new XMPP login because they belong to the old
	 * connection.
	 */
	private final Map<String, MultiUserChat> rooms = new HashMap<String, MultiUserChat>();
	private final Context context;
	private final String serverBase;
	private final String domain;
	private final int xmppPort;
	private LoginCallback loginCallback;
	private String headIconBaseURL;
	/**
	 * Set only after an XMPP login succeeds; null while logging in and after a conflict, which
	 * makes operations fail instead of using a dead connection.
	 */
	private volatile XMPPConnection connection;
	/**
	 * The signed-in id: the room nick, the sender of stored sent messages, and the name used to
	 * drop a room's echo of our own messages.
	 */
	private volatile String user;
	/**
	 * Incoming messages whose peer equals this are stored with the last insertMSG flag true.
	 */
	private volatile String openPeer;
	private Runnable onMessage;

	/**
	 * Creating the client initialises ConfigureHelper's preferences; until then getPerfValue
	 * returns its default and setPerfValue does nothing.
	 */
	public ApiClient(Context context, String serverBase, String domain, int xmppPort) {
		this.context = context;
		ConfigureHelper.init(context);
		ChatDBManger.open(context);
		this.serverBase = serverBase;
		this.domain = domain;
		this.xmppPort = xmppPort;
	}

	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setHeadIconBaseURL(String headIconBaseURL) {
		this.headIconBaseURL = headIconBaseURL;
	}

	/**
	 * Reads the callback once and posts to the main thread; with no callback set, nothing is
	 * reported.
	 */
	private void status(final int code) {
		final LoginCallback cb = loginCallback;
		if (cb != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cb.onStatus(code);
				}
			});
		}
	}

	/** Signs in over HTTP, then to the XMPP server at host; each step that passes is reported. */
	public void login(final String userId, final String pwd, final String host) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					URL base = new URL(serverBase);
					HttpHost target = new HttpHost(host, base.getPort(), base.getProtocol());
					ConfigureHelper.setObjectValue(2, base.getPath() + "chat/login");
					ConfigureHelper.setObjectValue(7, target);
					ConfigureHelper.setObjectValue(21, target.toURI() + base.getPath());
					// Any result other than 1 ends here with LOGIN_FAILED, and no XMPP sign-in is
					// tried.
					if (AutoLoginClient.getInstance().loginWithHost(userId, pwd, target) != 1) {
						Log.e(TAG, "HTTP login refused for " + userId);
						status(LOGIN_FAILED);
						return;
					}
					// Saved once HTTP has accepted them, and kept even if the XMPP step fails
					// next.
					ConfigureHelper.setPerfValue("username_title", userId);
					ConfigureHelper.setPerfValue("password_title", pwd);
					status(LOGIN_HTTP_OK);
					xmppLogin(userId, pwd == null ? "" : pwd, host);
					// Reached only if xmppLogin did not throw; an exception there reports
					// LOGIN_FAILED after LOGIN_HTTP_OK has already gone out.
					status(LOGIN_XMPP_OK);
				} catch (Exception e) {
					Log.e(TAG, "chat login failed", e);
					status(LOGIN_FAILED);
				}
			}
		});
	}

	private void xmppLogin(String userId, String pwd, String host) throws XMPPException {
		// The field is cleared before the old connection closes, so operations queued meanwhile
		// fail rather than use it.
		XMPPConnection old = connection;
		connection = null;
		rooms.clear();
		if (old != null && old.isConnected()) {
			old.disconnect();
		}
		ConnectionConfiguration config = new ConnectionConfiguration(host, xmppPort, domain);
		// Without reconnection, a dropped session stays down until login is called again.
		config.setReconnectionAllowed(false);
		// Manual mode keeps Smack from answering subscribe requests itself, so the presence
		// listener below decides.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		final XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		conn.addConnectionListener(new ConnectionListener() {
			@Override
			public void connectionClosedOnError(Exception e) {
				Log.e(TAG, "chat connection closed", e);
				// Acts only for the current connection and only on a "conflict" stream error;
				// other errors are just logged.
				if (connection == conn && e instanceof XMPPException
						&& ((XMPPException) e).getStreamError() != null
						&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
					connection = null;
					status(LOGIN_XMPP_CONFLICT);
				}
			}

			@Override
			public void connectionClosed() {
			}

			@Override
			public void reconnectingIn(int seconds) {
			}

			@Override
			public void reconnectionSuccessful() {
			}

			@Override
			public void reconnectionFailed(Exception e) {
			}
		});
		conn.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				received((Message) packet);
			}
		}, new PacketTypeFilter(Message.class));
		// A subscribe from a non-friend becomes a system message; one from an existing friend is
		// answered with subscribed; all other presences are ignored.
		conn.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				if (((Presence) packet).getType() == Presence.Type.subscribe && !isFriend(conn, packet.getFrom())) {
					friendRequest(StringUtils.parseName(packet.getFrom()));
				} else if (((Presence) packet).getType() == Presence.Type.subscribe) {
					Presence subscribed = new Presence(Presence.Type.subscribed);
					subscribed.setTo(packet.getFrom());
					conn.sendPacket(subscribed);
				}
			}
		}, new PacketTypeFilter(Presence.class));
		// On a failed login the connection is closed, and the exception still reaches login's
		// catch.
		boolean loggedIn = false;
		try {
			conn.login(userId, pwd, "Smack");
			loggedIn = true;
		} finally {
			if (!loggedIn) {
				conn.disconnect();
			}
		}
		// user is written before the volatile connection, so an operation that sees the new
		// connection also sees its user.
		user = userId;
		connection = conn;
	}

	private void received(Message m) {
		if (m.getBody() == null || m.getType() == Message.Type.error) {
			return;
		}
		String from = m.getFrom();
		// For a chat, "bob@d/Smack" gives peer and sender "bob@d".
		String peer = StringUtils.parseBareAddress(from);
		boolean group = m.getType() == Message.Type.groupchat;
		String sender = peer;
		if (group) {
			sender = StringUtils.parseResource(from);
			peer = StringUtils.parseName(from);
			if (sender.equals(user) || m.getExtension("delay", "urn:xmpp:delay") != null) {
				return; // the room's echo of our own message, or its history
			}
		}
		Object t = m.getProperty("ttype");
		// A missing or non-Integer ttype is treated as text.
		int type = t instanceof Integer ? (Integer) t : ChatMessage.TYPE_TEXT;
		String url = (String) m.getProperty("url");
		String localPath = url == null ? null : com.obdeno.chat.utils.HDCache.getPath(url, "/sport/temp/save");
		ChatDBManger.insertMSG(peer, group, false, sender, type, m.getBody(), url, localPath,
				System.currentTimeMillis(), peer.equals(openPeer));
		Runnable r = onMessage;
		if (r != null) {
			mainHandler.post(r);
		}
	}

	/** Stores userId's request once: the server hands a request not yet answered again at each login. */
	private void friendRequest(String userId) {
		// Scans every system message for a flag "0" entry from this user.
		DataBaseManager db = new DataBaseManager(context);
		for (SystemMessageBaen msg : db.selectSystemMessage()) {
			if ("0".equals(msg.getFlag()) && userId.equals(msg.getUserId())) {
				return;
			}
		}
		db.insertSystemMessage(new SystemMessageBaen("0", userId, userId, "请求添加您为好友",
				String.valueOf(System.currentTimeMillis())));
	}

	/** The conversation on screen: its messages count as read; r runs when a message comes in. */
	public void setOpenChat(String peer, Runnable r) {
		// A null peer means no chat is open; a null r stops the notifications.
		openPeer = peer;
		onMessage = r;
		if (peer != null) {
			ChatDBManger.markRead(peer);
		}
	}

	public boolean isFriend(String jid) {
		return isFriend(connection, jid);
	}

	/**
	 * Takes the connection explicitly, so the presence listener checks against its own connection.
	 * An entry of type none (for example a request not yet answered) or remove does not count.
	 */
	private static boolean isFriend(XMPPConnection conn, String jid) {
		if (conn == null) {
			return false;
		}
		RosterEntry entry = conn.getRoster().getEntry(StringUtils.parseBareAddress(jid));
		return entry != null && entry.getType() != RosterPacket.ItemType.none
				&& entry.getType() != RosterPacket.ItemType.remove;
	}

	private interface Op {
		void run(XMPPConnection conn) throws Exception;
	}

	/**
	 * Reads the connection once. A missing or unauthenticated connection gives "not logged in"; an
	 * exception gives its message, or its toString when the message is null.
	 */
	private void operate(final Op op, final OperateCallback cb) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String error = null;
				XMPPConnection conn = connection;
				if (conn == null || !conn.isAuthenticated()) {
					error = "not logged in";
				} else {
					try {
						op.run(conn);
					} catch (Exception e) {
						error = e.getMessage() == null ? e.toString() : e.getMessage();
					}
				}
				final String msg = error;
				if (cb != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (msg == null) {
								cb.onSuccess();
							} else {
								cb.onFailure(msg);
							}
						}
					});
				}
			}
		});
	}

	/** Asks userId to be a friend: a roster entry and a subscription request. */
	public void requestAddFriend(final String userId, OperateCallback cb) {
		operate(new Op() {
			@Override
			public void run(XMPPConnection conn) throws Exception {
				// Turns the bare id into "id@domain" and adds it to the roster, which also asks
				// for a subscription.
				conn.getRoster().createEntry(userId + "@" + domain, userId, null);
			}
		}, cb);
	}

	/** Accepts userId's friend request and asks back, so both sides hold each other. */
	public void agreeAddFriend(final String userId, OperateCallback cb) {
		operate(new Op() {
			@Override
			public void run(XMPPConnection conn) throws Exception {
				// subscribed grants userId's request first; createEntry then asks back.
				Presence subscribed = new Presence(Presence.Type.subscribed);
				subscribed.setTo(userId + "@" + domain);
				conn.sendPacket(subscribed);
				conn.getRoster().createEntry(userId + "@" + domain, userId, null);
			}
		}, cb);
	}

	/** Sends a text to a friend's JID or into a group, and stores it. */
	public void sendText(final String peer, final boolean group, final String text, OperateCallback cb) {
		operate(new Op() {
			@Override
			public void run(XMPPConnection conn) throws Exception {
				// stored first, so that a reply can't come before it
				ChatMessage sent = ChatDBManger.insertMSG(peer, group, true, user, ChatMessage.TYPE_TEXT, text, null,
						null, System.currentTimeMillis(), true);
				// If sending fails, the stored row is removed and the exception is rethrown, so
				// the callback reports the failure.
				try {
					if (group) {
						// A group's room is joined on its first use.
						room(conn, peer).sendMessage(text);
					} else {
						Message m = new Message(peer, Message.Type.chat);
						m.setBody(text);
						conn.sendPacket(m);
					}
				} catch (Exception e) {
					unstore(sent);
					throw e;
				}
			}
		}, cb);
	}

	/** Sends a stored message on to a friend's JID, with its file if it has one, and stores it. */
	public void forward(final ChatMessage msg, final String jid, OperateCallback cb) {
		operate(new Op() {
			@Override
			public void run(XMPPConnection conn) throws Exception {
				Message m = new Message(jid, Message.Type.chat);
				m.setBody(msg.getContent());
				// ttype and url go out only for messages with a file, so a text arrives with the
				// default text type.
				if (msg.getURL() != null) {
					m.setProperty("ttype", msg.getType());
					m.setProperty("url", msg.getURL());
				}
				ChatMessage sent = ChatDBManger.insertMSG(jid, false, true, user, msg.getType(), msg.getContent(),
						msg.getURL(), msg.getLocalPath(), System.currentTimeMillis(), true);
				try {
					conn.sendPacket(m);
				} catch (Exception e) {
					unstore(sent);
					throw e;
				}
			}
		}, cb);
	}

	/** Takes back a message that could not be sent. */
	private static void unstore(ChatMessage sent) {
		// Removes both the recent-session entry and the message row.
		ChatDBManger.clearRecent(sent.getId());
		ChatDBManger.clearOneMSG(sent.getId());
	}

	/** The JIDs of the friends in the roster. */
	public List<String> getFriends() {
		// Runs on the caller's thread; it returns an empty list when not logged in.
		List<String> list = new ArrayList<String>();
		XMPPConnection conn = connection;
		if (conn != null) {
			for (RosterEntry entry : conn.getRoster().getEntries()) {
				if (isFriend(entry.getUser())) {
					list.add(entry.getUser());
				}
			}
		}
		return list;
	}

	/** Joins the group's room, so that its messages come in. */
	public void joinGroup(final String groupId, OperateCallback cb) {
		operate(new Op() {
			@Override
			public void run(XMPPConnection conn) throws Exception {
				room(conn, groupId);
			}
		}, cb);
	}

	private MultiUserChat room(XMPPConnection conn, String groupId) throws XMPPException {
		// Each group is joined at most once per connection.
		MultiUserChat muc = rooms.get(groupId);
		if (muc == null) {
			muc = new MultiUserChat(conn, groupId + "@conference." + domain);
			// Asks for no history; received() also drops delayed messages.
			DiscussionHistory none = new DiscussionHistory();
			none.setMaxStanzas(0);
			// Times out after 10000 ms; a failed join throws before caching, so the next call
			// tries again.
			muc.join(user, null, none, 10000);
			rooms.put(groupId, muc);
		}
		return muc;
	}

	public List<ChatMessage> getAllMessages(String friendJid) {
		return ChatDBManger.getMSG(friendJid);
	}

	public List<ChatMessage> getGroupAllMessages(String groupId) {
		return ChatDBManger.getMSG(groupId);
	}

	public void deleteRecentSession(String id, boolean isGroup) {
		ChatDBManger.deleteRecent(id);
	}
}
