/*
 * Holds the app's single XMPP connection in a static field and drives its lifecycle. login builds
 * the connection lazily from the stored host and base URL, registers stanza parsers, connects and
 * authenticates. It then records the user JID and attaches the connection monitor, the chat
 * receiver and the packet and roster listeners. reconnect and disconnect tear the connection down
 * and null the field, so the next getConnection or login builds a fresh one from the current
 * preferences. The packet filter and roster listener receive this manager, and the filter also
 * calls getConnection to answer pings, so they all share that one connection.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.iqprovider.GroupSearchProvider;
import com.ixlavik.im.util.iqprovider.MemberJoinProvider;
import com.ixlavik.im.util.iqprovider.PingProvider;
import com.ixlavik.im.util.iqprovider.RosterAddProvider;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

public class ConnectionManager {
	/**
	 * Shared by every caller through the singleton. It is null until the first getConnection, and
	 * reconnect and disconnect reset it to null.
	 */
	private static XMPPConnection connection;
	private static ConnectionManager instance = new ConnectionManager();

	private ConnectionManager() {

	}

	public static ConnectionManager getInstance() {

		return instance;
	}

	/**
	 * Reads the xmpp_addr and baseurl preferences into AppConfig as a side effect, then builds an
	 * unconnected connection to that host on AppConfig.xmppPort.
	 */
	private XMPPConnection createConnection() {
		SharedPreferences pref = IMapplication.getInstance().getBaseContext()
				.getSharedPreferences("data", Context.MODE_PRIVATE);
		// These AppConfig fields are overwritten each time a connection is created, so a change
		// saved to the preferences takes effect on the next new connection.
		AppConfig.xmppHost = pref.getString("xmpp_addr", "");
		AppConfig.baseUrl = pref.getString("baseurl", "");
		XMPPConnection xmppcnn = null;
		// If either preference is missing or empty, no configuration is built and the method
		// returns null.
		if (!AppConfig.xmppHost.equals("") && !AppConfig.baseUrl.equals("")) {
			ConnectionConfiguration connectConfig = new ConnectionConfiguration(
					AppConfig.xmppHost, AppConfig.xmppPort);
			// Enables stream compression and SASL login, and sets TLS to the enabled mode, where
			// it is used when the server offers it.
			connectConfig.setCompressionEnabled(true);
			connectConfig.setSASLAuthenticationEnabled(true);
			connectConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
			xmppcnn = new XMPPConnection(connectConfig);
		}

		return xmppcnn;
	}

	/**
	 * Lazily creates the connection on first use and then returns the same object. While creation
	 * yields null, each call tries again with the current preferences.
	 */
	public XMPPConnection getConnection(Context context) {
		if (connection == null) {
			connection = createConnection();
		}
		return connection;
	}

	public void reconnect(Context context, String accountName, String pwd)
			throws Exception {
		// Only a live connection is disconnected; an existing but unconnected object is simply
		// dropped when the field is cleared below.
		if (connection != null && connection.isConnected()) {
			// 重连之前移除连接监听
			connection.removeConnectionListener(ConnectionMonitor
					.getInstance(context));
			// The monitor was removed first, so it is not notified of this deliberate close; login
			// attaches it again to the new connection.
			connection.disconnect();
		}
		// Clearing the field makes login build a new connection from the current preferences
		// instead of reusing the old object.
		connection = null;
		login(context, accountName, pwd);
	}

	/**
	 * Registers parsers in the global ProviderManager, keyed by element name and namespace, so
	 * incoming IQs and packet extensions become typed objects. login calls this before connecting,
	 * so stanzas that arrive right after login are already parsed.
	 */
	public void registerProviders(ProviderManager pm) {

		// Private Data Storage
		pm.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());

		// Time
		try {
			// Time and Version are looked up by class name. If a class is absent, the error is
			// printed, that provider is skipped, and registration continues.
			pm.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.w("TestClient", "Can't load class for org.jivesoftware.smackx.packet.Time");
		}

		// Roster Exchange
		pm.addExtensionProvider("x", "jabber:x:roster",
				new RosterExchangeProvider());

		// Message Events
		pm.addExtensionProvider("x", "jabber:x:event",
				new MessageEventProvider());

		// Chat State
		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		// Chatting with Html content
		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());

		// Group Chat Invitations
		pm.addExtensionProvider("x", "jabber:x:conference",
				new GroupChatInvitation.Provider());

		// Service Discovery # Items
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
				new DiscoverItemsProvider());

		// Service Discovery # Info
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new DiscoverInfoProvider());

		// Data Forms
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

		// MUC User
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new MUCUserProvider());

		// MUC Admin
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
				new MUCAdminProvider());

		// MUC Owner
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		// Delayed Delivery
		pm.addExtensionProvider("x", "jabber:x:delay",
				new DelayInformationProvider());

		// Version
		try {
			pm.addIQProvider("query", "jabber:iq:version",
					Class.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// VCard
		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());

		// Offline Message Requests
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageRequest.Provider());

		// Offline Message Indicator
		pm.addExtensionProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageInfo.Provider());

		// Last Activity
		pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());

		// User Search
		pm.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());

		// SharedGroupsInfo
		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		// JEP-33: Extended Stanza Addressing
		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new MultipleAddressesProvider());

		// FileTransfer
		pm.addIQProvider("si", "http://jabber.org/protocol/si",
				new StreamInitiationProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
				new BytestreamsProvider());
		// FileTransfer end

		pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());

		// AdHoc Command Data
		pm.addIQProvider("command", "http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider());

		// 自定义 Provider
		pm.addIQProvider("query", "himgroupchat:member:join",
				MemberJoinProvider.getInstance());
		// The custom providers are shared singletons; PresencePacketFilter gets the same instances
		// and casts the matching IQs to CustomIQ for them to parse.
		pm.addIQProvider("query", "himroster:add", RosterAddProvider.getInstance());
		pm.addIQProvider("query", "himgroupchat:group:search",
				GroupSearchProvider.getInstance());
		// Lets server pings parse as IQs under urn:xmpp:ping; PresencePacketFilter answers them
		// with a result IQ.
		pm.addIQProvider("ping", "urn:xmpp:ping", PingProvider.getInstance());

		// Special Handling for errors

		pm.addExtensionProvider("malformed-action",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.MalformedActionError());

		pm.addExtensionProvider("bad-locale",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadLocaleError());

		pm.addExtensionProvider("bad-payload",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadPayloadError());

		pm.addExtensionProvider("bad-sessionid",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadSessionIDError());

		pm.addExtensionProvider("session-expired",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.SessionExpiredError());

	}

	/**
	 * Must run after login, because it reads the roster from the current connection. Any
	 * exception, including one from a null connection, is printed and swallowed, which leaves no
	 * listeners attached.
	 */
	public void registerListeners() {
		Roster roster;

		try {
			roster = connection.getRoster();
			// Manual mode is set both as the default and on this roster. It stops the roster from
			// answering subscription requests itself, so they reach the packet filter as presence
			// packets.
			Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
			roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
			// 所有到达connection的包，经过这些监听者，进行处理
			ConnectionPacketListener packetListener = new ConnectionPacketListener(
					this);
			PresencePacketFilter packetFilter = new PresencePacketFilter(this);
			// The filter does the actual work inside accept and passes on every packet it handles;
			// the listener itself does nothing.
			connection.addPacketListener(packetListener, packetFilter);
			// 添加roster监听，进行好友管理
			RosterEventListener rsListener = new RosterEventListener(this);
			roster.addRosterListener(rsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs in a fixed order: providers, connection, connect, authenticate, then listeners. If
	 * connect or login throws, nothing after that step is attached and the exception goes to the
	 * caller.
	 */
	public void login(Context context, String username, String password)
			throws Exception {
		registerProviders(ProviderManager.getInstance());
		connection = getConnection(context);
		connection.connect();
		Logger.debug("XMPP连接成功", "XMPP连接成功" + connection.getHost());
		connection.login(username, password);
		String account = username + "@" + connection.getServiceName();
		IMapplication.getInstance().setUserJid(account);

		// 添加connection的连接监听，处理连接状态的改变
		ConnectionMonitor connectionMonitor = ConnectionMonitor
				.getInstance(context);
		// The monitor is added only after authentication, so failures during connect and login
		// reach the caller as exceptions, not the monitor.
		connection.addConnectionListener(connectionMonitor);
		// The same ChatReceiver object is handed to MessageSender and registered as the chat
		// listener.
		MessageSender.setReceiver(ChatReceiver.getInstance(context));
		// 添加chat的监听，接收消息
		ChatManager chatManager = connection.getChatManager();
		chatManager.addChatListener(ChatReceiver.getInstance(context));
		Logger.debug("XMPP登录成功", "XMPP登录成功");
		// 注册监听
		registerListeners();

	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		// If disconnect throws, the error is logged and the field keeps the old connection; only a
		// successful disconnect clears it for the next login.
		try {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("关闭连接失败", e.getMessage());
		}

	}
}
