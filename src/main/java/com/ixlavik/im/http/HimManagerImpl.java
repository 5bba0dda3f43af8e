/*
 * Routes the app's IM operations over one of two transports: HTTP POSTs to paths under
 * AppConfig.serverUrl, run by HttpRequestTask on the AsyncTask thread pool, or XMPP packets sent
 * on the connection that ConnectionManager holds. IQ calls that wait for a reply first register an
 * IQ provider for their query namespace. They then add a packet listener, filtered on the
 * request's packet ID and the CustomIQ type, before sending, and that listener reports to the
 * caller's Callback. File transfers go through FileUploadThread and FileDownloadTask. One shared
 * instance, made by getInstance, keeps the first Context it is given and passes itself to most of
 * the wrapper callbacks and listeners it builds.
 */
package com.ixlavik.im.http;

import android.content.Context;
import android.os.AsyncTask;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.dao.ContactDao;
import com.ixlavik.im.chat.ConnectionManager;
import com.ixlavik.im.chat.MessageSender;
import com.ixlavik.im.chat.XmppLoginTask;
import com.ixlavik.im.model.ContactGroupList;
import com.ixlavik.im.util.BitmapUtil;
import com.ixlavik.im.util.ConfigReader;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.TripleDesCipher;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.MemberBatchAddIQ;
import com.ixlavik.im.util.xmpp.iq.RequestIQ;
import com.ixlavik.im.util.iqprovider.GroupAddProvider;
import com.ixlavik.im.util.iqprovider.GroupDeleteProvider;
import com.ixlavik.im.util.iqprovider.GroupSearchProvider;
import com.ixlavik.im.util.iqprovider.GroupUpdateProvider;
import com.ixlavik.im.util.iqprovider.MemberBatchAddProvider;
import com.ixlavik.im.util.iqprovider.MemberDeleteProvider;
import com.ixlavik.im.util.iqprovider.MemberSearchProvider;
import com.ixlavik.im.util.iqprovider.MemberUpdateProvider;
import com.ixlavik.im.util.iqprovider.RosterAddProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.Roster.SubscriptionMode;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Implements the IM operations over XMPP and the HTTP server API.
 * 
 */
public class HimManagerImpl implements ImManager {
	private static final String LOGTAG = "HimManagerImpl";

	/**
	 * Context fixed by the first getInstance call and used for HTTP tasks, ConnectionManager
	 * lookups and ContactDao access; a Context passed to later getInstance calls does not replace
	 * it.
	 */
	public Context context;

	/**
	 * Set by sendMessage to the path handed to the upload thread. For style 1 it holds what
	 * BitmapUtil.compressImage returned, or the raw msg if compression threw; for other styles it
	 * holds msg unchanged. It is instance-wide, so each sendMessage overwrites it.
	 */
	public String content;

	/**
	 * File type passed to FileUploadThread: "image" for style 1, "voice" for style 3, "other" for
	 * any other style. It is cleared to empty at the start of each sendMessage.
	 */
	public String messageType = "";
    private static HimManagerImpl instance = null;
    
    private HimManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance only on the first call; on every later call ctx is ignored and the
     * existing instance is returned.
     */
    public static HimManagerImpl getInstance(Context ctx) {
        if (instance == null) {
            instance = new HimManagerImpl(ctx);
        }
        return instance;
    }
    
    /**
     * Prepares a file message and starts a background upload whose outcome reaches resultCallback
     * through UploadTask, which carries the message id, style, parties and the original msg. The
     * upload goes to the "user" directory with no owner, using the access token and user id held
     * by IMapplication. Example: style 3 with msg set to a file path uploads that path unchanged
     * as "voice"; style 1 uploads the compressed image as "image".
     */
    private void sendMessage(Context pContext, int style, String msgId,
			String receiver, String sender, String msg, final ResultCallback resultCallback) {
        // Both shared fields are reset first so nothing from a previous call carries into this
        // one.
        content = "";
        messageType = "";
        if (style == 1) {
        	messageType = "image";
        	try {
       		 content = BitmapUtil.compressImage(msg, 300);
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    			content = msg;
    		}
        }else if (style == 3) {
        	messageType = "voice";
        	content = msg;
        } else {
        	messageType = "other";
        	content = msg;
        }
        IMapplication app = IMapplication.getInstance();
		String filenameWithPath = content;
		String accessToken = app.getAccessToken();
		String userId = app.getUserId();
		String dirType = "user";
		String dirOwner = null;
		final UploadTask uploadTask = new UploadTask(this, pContext, msgId, style, receiver, sender, resultCallback, msg);
		FileUploadThread uploadThread = new FileUploadThread(uploadTask, filenameWithPath, accessToken, userId, dirType, dirOwner, messageType);
		uploadThread.start();
	}

	/**
	 * Runs XmppLoginTask on the thread-pool executor so it does not queue behind other AsyncTasks
	 * on the default serial executor; its single execute argument is an empty string.
	 */
	private void loginXmpp(Context context, String loginId, String password, Callback callback) {
		new XmppLoginTask(context, loginId, password, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}
    

    
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void deleteGroup(  Map<String,  Object > param, final Callback callback) {

    	// Sends a "himgroupchat:group:search" IQ of type SET to the address configured under
    	// "himGroupTo". The reply is routed to SearchResultPacketListener together with the shared
    	// GroupSearchProvider. If the connection is down, it connects first; an XMPPException from
    	// connect or send goes to callback.onError and nothing further happens.
    	final GroupSearchProvider provider = GroupSearchProvider.getInstance();
  	  RequestIQ search = new RequestIQ("himgroupchat:group:search", param);
  	  
  	  // Matches only packets that carry this request's ID and are CustomIQ instances, so replies
  	  // to other requests on the shared connection are ignored.
  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(search.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  SearchResultPacketListener searchResultPacketListener = new SearchResultPacketListener(this, callback, provider);

  	  search.setType(Type.SET);
	  search.setFrom(IMapplication.getInstance().getJid());
	  search.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));
		XMPPConnection connection = ConnectionManager.getInstance().getConnection(context);
  	  // The listener is added before the packet is sent, so a reply that arrives right after
  	  // sendPacket is still caught.
  	  connection.addPacketListener(searchResultPacketListener, andFilter);
  	  if(!connection.isConnected()){
  	      try {
  	    	connection.connect();
  	        connection.sendPacket(search);
  	      } catch (XMPPException e) {
			e.printStackTrace();
			callback.onError(e);
		}
  	  }else{
  		connection.sendPacket(search);
  	  }
  	  
  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, search.toXML());
    }

    /**
    * {@inheritDoc}
    * 
    */
    @Override
    public void setConnectionStatus(int presenceType) {
    	// Maps presenceType onto Smack's roster subscription mode: 1 gives manual, where
    	// subscription requests are left to the application; 2 gives reject_all; any other value,
    	// including 0 or negatives, gives accept_all.
    	if (presenceType == 1) {
			ConnectionManager.getInstance().getConnection(context).getRoster()
					.setSubscriptionMode(SubscriptionMode.manual);
		} else if (presenceType == 2) {
			ConnectionManager.getInstance().getConnection(context).getRoster()
					.setSubscriptionMode(SubscriptionMode.reject_all);
		} else {
			ConnectionManager.getInstance().getConnection(context).getRoster()
					.setSubscriptionMode(SubscriptionMode.accept_all);
		}
    }
	
	@Override
	public void startService(Context context,Class resultClass, final Callback callback) {
		// POSTs the current user's loginId to /himserver/users/groups. The response is parsed as
		// ContactGroupList and handed to ContactListCallback, which wraps the caller's callback.
		// This call uses the Context parameter, not the stored field.
		String serviceUrl = AppConfig.serverUrl + "/himserver/users/groups";
		 Map<String, String> param = new HashMap<String, String>();
		    param.put("loginId", IMapplication.getInstance().getLoginId());
			HttpRequestTask httpTask = new HttpRequestTask(serviceUrl,
					context, param, ContactGroupList.class, new ContactListCallback(this, context, callback));
			httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpMethod.POST);
	}
	
	/**
	 * Plain-text password from the most recent login call, stored before the request map's value
	 * is replaced by its encrypted form.
	 */
	String password;
	@Override
	public void login(Class resultClass, Map<String, String> param, 
			final Callback callback) {
		// Reads loginId and idType before the map is modified, stores the plain password in the
		// field, then overwrites "password" in the caller's own map with TripleDesCipher output.
		// If encryption throws, the trace is printed and the map still holds the plain value,
		// which is posted as is. The reply goes through LoginCallback, which also receives loginId
		// and idType.
		final String loginId = param.get("loginId");
		final String idType = param.get("idType");
		String serviceUrl = AppConfig.serverUrl + "/himserver/login";
		try {
			this.password = param.get("password");
			param.put("password", TripleDesCipher.encrypt(param.get("password")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		postRequest(serviceUrl, param, resultClass, new LoginCallback(this, loginId, idType, callback));
	}
	
	@Override
	public void logout(Class resultClass, Map<String, String> param, Callback callback) {
		String serviceUrl = AppConfig.serverUrl + "/himserver/logout";
		postRequest(serviceUrl, param, resultClass, callback);
	}

	@Override
	public void register(Class resultClass, Map<String, String> param, Callback callback) {
		// Encrypts "password" in the caller's map in place before POSTing to /himserver/users; on
		// an encryption exception the unencrypted value is posted.
		String serviceUrl = AppConfig.serverUrl + "/himserver/users";
		try {
			param.put("password", TripleDesCipher.encrypt(param.get("password")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		postRequest(serviceUrl, param, resultClass, callback);
	}

	@Override
	public void searchFriend(Class resultClass, Map<String, String> param,
			final Callback callback) {
		// POSTs the map to /himserver/file/search and wraps the caller's callback in
		// PassThroughCallback.
		String serviceUrl = AppConfig.serverUrl + "/himserver/file/search";
		Callback loginCallback = new PassThroughCallback(this, callback);
		
		postRequest(serviceUrl, param, resultClass, loginCallback);
	}

	@Override
	public void inviteToGroup(  Map<String,  Object > param, final Callback callback) {

  	  // Sends a "himgroupchat:member:delete" IQ of type SET to the "himGroupTo" address.
  	  // MemberDeleteProvider is registered for that namespace before sending, so the reply can be
  	  // parsed for DeleteListener. The connection is used as ConnectionManager returns it, without
  	  // a connect step.
  	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:member:delete", MemberDeleteProvider.getInstance());
  	  RequestIQ search = new RequestIQ("himgroupchat:member:delete",param);
  	  
  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(search.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  DeleteListener usersResultPacketListener = new DeleteListener(this, callback);

  	  search.setType(Type.SET);
	  search.setFrom(IMapplication.getInstance().getJid());
	  search.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));

  	  ConnectionManager.getInstance().getConnection(context).addPacketListener(usersResultPacketListener, andFilter);
  	  ConnectionManager.getInstance().getConnection(context).sendPacket(search);

  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, search.toXML());
	}

	@Override
	public void dismissGroup(  Map<String,  Object > param, final Callback callback) {

  	  // Sends a "himgroupchat:group:delete" IQ of type SET, with GroupDeleteProvider registered
  	  // for the reply and GroupDeletePacketListener attached through the packet-ID filter.
  	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:group:delete", GroupDeleteProvider.getInstance());
  	  RequestIQ delete = new RequestIQ("himgroupchat:group:delete", param);
	  delete.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));

  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(delete.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  GroupDeletePacketListener groupDeletePacketListener = new GroupDeletePacketListener(this, callback);

  	  delete.setType(Type.SET);
	  delete.setFrom(IMapplication.getInstance().getJid());
	  delete.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));

  	  ConnectionManager.getInstance().getConnection(context).addPacketListener(groupDeletePacketListener, andFilter);
  	  ConnectionManager.getInstance().getConnection(context).sendPacket(delete);

  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, delete.toXML());
	}

	@Override
	public void openPage(String userId, Class resultClass,	final Callback callback) {
		// POSTs userId under the key "nick" to /himserver/users/search, using the stored context
		// rather than a parameter.
		String serviceUrl = AppConfig.serverUrl + "/himserver/users/search";
		Map<String, String> param = new HashMap<String, String>();
		param.put("nick", userId);
		
		HttpRequestTask httpTask = new HttpRequestTask(serviceUrl,
				context, param, resultClass, callback);
		httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpMethod.POST);
	}

	@Override
	public void updateProfile(Class resultClass, Map<String, String> param, Callback callback) {
		String serviceUrl = AppConfig.serverUrl + "/himserver/users/update";
		postRequest(serviceUrl, param, resultClass, callback);
	}

	@Override
	public void joinGroup(Class resultClass, Map<String, String> param, Callback callback) {
		// POSTs the map to /himserver/faq, with the reply going through ProxyCallback.
		String serviceUrl = AppConfig.serverUrl + "/himserver/faq";
		postRequest(serviceUrl, param, resultClass, new ProxyCallback(this, callback));
	}

	@Override
	public void leaveGroup(Class resultClass, Map<String, String> param, Callback callback) {
		// Encrypts oldPassword and then newPassword in place before POSTing to /himserver/password
		// through DirectCallback. If the first encryption throws, neither value is encrypted; if
		// only the second throws, oldPassword is encrypted and newPassword goes as plain text.
		String serviceUrl = AppConfig.serverUrl + "/himserver/password";
		
		try {
			param.put("oldPassword", TripleDesCipher.encrypt(param.get("oldPassword")));
			param.put("newPassword", TripleDesCipher.encrypt(param.get("newPassword")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		postRequest(serviceUrl, param, resultClass, new DirectCallback(this, callback));
	}

	@Override
    public void modifyGroup(final Class resultClass,
                        Map<String,  Object > param,
                        final Callback callback) {
  	  // Sends a "himroster:add" IQ of type SET to "himroster." plus the XMPP domain, with
  	  // RosterAddProvider registered. No listener is attached: onSuccess fires with a fixed string
  	  // right after sendPacket, so it means only that the packet was handed to the connection.
  	  ProviderManager.getInstance()
	         .addIQProvider("query", "himroster:add", RosterAddProvider.getInstance());
  	  RequestIQ add = new RequestIQ("himroster:add",param);
  	  
	  add.setType(Type.SET);
	  add.setFrom(IMapplication.getInstance().getJid());
	  add.setTo("himroster." + AppConfig.xmppDomain);
	  ConnectionManager.getInstance().getConnection(context).sendPacket(add);
	  
	  Logger.info(LOGTAG, "-------- request -------");
	  Logger.info(LOGTAG, add.toXML());
	  callback.onSuccess("发送成功");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uploadAvatar (  Map<String,  Object > param,
                         final Callback callback) {
  	  
  	  // Same "himroster:add" packet and addressing as modifyGroup, but typed RESULT instead of
  	  // SET. It also reports onSuccess with the same fixed string as soon as the packet has been
  	  // handed to the connection.
  	  ProviderManager.getInstance()
	         .addIQProvider("query", "himroster:add", RosterAddProvider.getInstance());
  	  
  	  RequestIQ add = new RequestIQ("himroster:add", param);

  	  add.setType(Type.RESULT);
	  add.setFrom(IMapplication.getInstance().getJid());
	  add.setTo("himroster." + AppConfig.xmppDomain);


  	  ConnectionManager.getInstance().getConnection(context).sendPacket(add);
  	  
  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, add.toXML());
  	callback.onSuccess("发送成功");
    }

    @Override
    public void createGroup2(final Context context,final int style,
			final String msgId, final String msg,
			final boolean visible, final String receiver,
			final String sender, final Callback callback) {
    	// Sends a chat message through MessageSender and passes the returned message id to
    	// onSuccess; any exception goes to onError. If ContactDao marks msgId as ungrouped,
    	// onError receives null and nothing is sent, so callers must accept a null exception.
    	String jid = "";
    	String to = "";
    	if (ContactDao.getInstance(context).isUngrouped(msgId)) {
			callback.onError(null);
			return;
		}
    		try {
				if(!visible){
					// Example: msgId "u1" with visible false becomes "u1@" plus
					// AppConfig.xmppDomain with to "0"; with visible true the domain comes from
					// the "himGroupTo" setting and to is "1". An id that already contains "@" is
					// used unchanged in both branches.
					if (msgId.contains("@")) {
						jid = msgId;
					} else {
						jid = msgId + "@" + AppConfig.xmppDomain;
					} 
					to = "0";
				}else{
					if (msgId.contains("@")) {
						jid = msgId;
					} else {
						jid = msgId + "@" + ConfigReader.getConfigValue(IMapplication.getInstance(),
								"himGroupTo");
					}
					to = "1";
				}
				String msgID = new MessageSender(context).sendMessage(jid, msg, style, to,receiver,sender);
				callback.onSuccess(msgID);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(e);
			}
    }
	
	@Override
	public void sendFriendRequest(Context context, String friendId, String receiver, String sender,String msg,
			ResultCallback resultCallback) {
		// Fails with the fixed literal message when ContactDao marks friendId as ungrouped.
		// Otherwise it uploads msg with style 1, so it is compressed and typed "image", and
		// friendId travels as the message id.
		if (ContactDao.getInstance(context).isUngrouped(friendId)) {
			resultCallback.onFailure("黑名单");
			return;
		}
		sendMessage(context, 1, friendId, receiver, sender, msg,resultCallback);
	}
	
	@Override
	public void acceptFriendRequest(Context context, String friendId, String receiver, String sender,String msg,
			ResultCallback resultCallback) {
		// Same ungrouped check as sendFriendRequest, but uses style 2, so msg is uploaded
		// uncompressed as "other".
		if (ContactDao.getInstance(context).isUngrouped(friendId)) {
			resultCallback.onFailure("黑名单");
			return;
		}
		sendMessage(context, 2, friendId, receiver, sender, msg,resultCallback);
	}

	@Override
	public void rejectFriendRequest(Context context, String friendId, String receiver, String sender,String msg,
			ResultCallback resultCallback) {
		// Same ungrouped check, but uses style 3, so msg is uploaded unchanged as "voice".
		if (ContactDao.getInstance(context).isUngrouped(friendId)) {
			resultCallback.onFailure("黑名单");
			return;
		}
		sendMessage(context, 3, friendId, receiver, sender, msg,resultCallback);
	}
	
	@Override
	public void syncRoster(Class resultClass, Map<String, List<Map<String, String>>> param, Callback callback) {
		// POSTs the nested list-valued map to /himserver/file/delete through postBatch, with
		// RelayCallback wrapping the caller's callback.
		String serviceUrl = AppConfig.serverUrl + "/himserver/file/delete";
		postBatch(serviceUrl, param, resultClass, new RelayCallback(this, callback));
	}

	@Override
	public void addFriend(Class resultClass, Map<String, String> param, Callback callback) {
		// POSTs the map unchanged to /himserver/faq/search and passes the caller's callback
		// straight through.
		String serviceUrl = AppConfig.serverUrl + "/himserver/faq/search";
		postRequest(serviceUrl, param, resultClass, callback);
	}
	

	/**
	 * Shared HTTP helper: every request is a POST using the stored context, run on the thread-pool
	 * executor so several requests can be in flight at once.
	 */
	public void postRequest(String serviceUrl, Map<String, String> param, Class resultClass, Callback callback) {
		HttpRequestTask httpTask = new HttpRequestTask(serviceUrl,
				context, param, resultClass, callback);
		httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpMethod.POST);
	}
	
	/**
	 * Same as postRequest but takes a map of lists, passing it to the HttpRequestTask constructor
	 * that accepts that shape.
	 */
	public void postBatch(String serviceUrl, Map<String, List<Map<String, String>>> param, Class resultClass, Callback callback) {
		HttpRequestTask httpTask = new HttpRequestTask(serviceUrl,
				context, param, resultClass, callback);
		httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpMethod.POST);
	}

	@Override
	public void getRosterRequests(Class resultClass, Map<String, String> param, Callback callback) {
		// POSTs the map to /himserver/pendingtask/roster, with RosterRequestCallback wrapping the
		// caller's callback.
		String serviceUrl = AppConfig.serverUrl + "/himserver/pendingtask/roster";
		Callback rosterCallback = new RosterRequestCallback(this, callback);
		postRequest(serviceUrl, param, resultClass, rosterCallback);
	}

	@Override
	public void getFriendRequests(Class resultClass, Map<String, String> param, Callback callback) {
		// POSTs the map to /himserver/pendingtask/group, with GroupRequestCallback wrapping the
		// caller's callback.
		String serviceUrl = AppConfig.serverUrl + "/himserver/pendingtask/group";
		Callback loginCallback = new GroupRequestCallback(this, callback);
		postRequest(serviceUrl, param, resultClass, loginCallback);
	}

	@Override
	public void submitRequest(  Map<String,  Object > param, final Callback callback) {
		
  	  // Sends a "himgroupchat:group:add" IQ of type SET. The same GroupAddProvider instance is
  	  // registered for the namespace and handed to CreatePacketListener, which is matched to the
  	  // reply by packet ID. Unlike its siblings, this method does not log the request.
  	  final GroupAddProvider provider = GroupAddProvider.getInstance();
		ProviderManager.getInstance()
		.addIQProvider("query", "himgroupchat:group:add", provider);
  	  RequestIQ add = new RequestIQ("himgroupchat:group:add", param);

	  add.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));

  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(add.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  CreatePacketListener createPacketListener = new CreatePacketListener(this, provider, callback);

  	  add.setType(Type.SET);
	  add.setFrom(IMapplication.getInstance().getJid());
	  add.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));
  	  ConnectionManager.getInstance().getConnection(context)
	         .addPacketListener(createPacketListener, andFilter);
	  ConnectionManager.getInstance().getConnection(context).sendPacket(add);

    }

	@Override
	public void addGroupMembers(List<Map<String, Object>> members, final Callback callback) {

  	  // Sends all member maps in one "himgroupchat:member:batchadd" IQ, built by MemberBatchAddIQ
  	  // from the list, with BatchAddPacketListener waiting for the matching reply.
  	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:member:batchadd", MemberBatchAddProvider.getInstance());
  	  MemberBatchAddIQ batchAdd = new MemberBatchAddIQ("himgroupchat:member:batchadd", members);

  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(batchAdd.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  BatchAddPacketListener batchAddPacketListener = new BatchAddPacketListener(this, callback);

  	  batchAdd.setType(Type.SET);
	  batchAdd.setFrom(IMapplication.getInstance().getJid());
	  batchAdd.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));

  	  ConnectionManager.getInstance().getConnection(context).addPacketListener(batchAddPacketListener, andFilter);
  	  ConnectionManager.getInstance().getConnection(context).sendPacket(batchAdd);

  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, batchAdd.toXML());
	}
	
	@Override
    public void updateGroup (  Map<String,  Object > param,
                        final Callback callback) {
  	  // Sends a "himgroupchat:member:join" IQ of type SET to the group's own address, "groupName@"
  	  // plus the "himGroupTo" setting. No listener is attached, and the method does not report to
  	  // the callback.
  	  RequestIQ update = new RequestIQ("himgroupchat:member:join", param);

  	  update.setType(Type.SET);
	  update.setFrom(IMapplication.getInstance().getJid());
	  update.setTo(param.get("groupName") + "@" + ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo"));

  	  ConnectionManager.getInstance().getConnection(context).sendPacket(update);
  	  
  	  Logger.info(LOGTAG, update.toXML());
    }


	/**
	 * Puts friendId into the roster group named by blacklistGroupName, creating that group first
	 * if the roster lacks it. Roster.createEntry writes the entry with a null nickname into that
	 * group only. On success the callback gets null; any exception goes to onError.
	 */
	@Override
	public void queryGroupInfo(String friendId, Callback callback) {
		
		
		// 获取黑名单组
		Roster roster = ConnectionManager.getInstance().getConnection(context)
				.getRoster();
		Collection<RosterGroup> groups = roster.getGroups();
		boolean flage = false;
		// Stops at the first group whose name equals blacklistGroupName exactly; a group whose
		// name matches only in case does not count.
		for (RosterGroup rosterGroup : groups) {
			String name = rosterGroup.getName();
			if (name.equals(blacklistGroupName)) {
				flage = true;
				break;
			}

		}

		String jid;
		// Example: "u1" becomes "u1@" plus AppConfig.xmppDomain; an id that already contains "@"
		// is used as is.
		if (friendId.contains("@")) {
			jid = friendId;
		} else {
			jid = friendId + "@" + AppConfig.xmppDomain;

		}
		try {
			if (!flage) {
				// The group is created only when the scan did not find it, since Smack's
				// createGroup rejects a name that already exists.
				createBlacklistGroup(callback);
			}
			// 修改好友
			roster.createEntry(jid, null, new String[] { blacklistGroupName });

			callback.onSuccess(null);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

	@Override
	public void disconnect() {
		// Announces the user as unavailable to the address configured under "himroster". This only
		// sends presence; the XMPP connection stays open.
		Presence unavailableMode = new Presence(Presence.Type.unavailable);
		unavailableMode
				.setTo(ConfigReader.getConfigValue(IMapplication.getInstance(), "himroster"));
		ConnectionManager.getInstance().getConnection(context).sendPacket(unavailableMode);
		
		Logger.info(LOGTAG, "-------- request -------");
		Logger.info(LOGTAG, unavailableMode.toXML());
	}
	
	@Override
	public void connect() {
		// Announces the user as available to the "himGroupTo" address. It does not open the
		// connection, so the connection must already be usable.
		Presence availableMode = new Presence(Presence.Type.available);
		availableMode
				.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));
		ConnectionManager.getInstance().getConnection(context).sendPacket(availableMode);
		
		Logger.info(LOGTAG, "-------- request -------");
		Logger.info(LOGTAG, availableMode.toXML());
	}

	/**
	 * Creates the named group in the local Smack roster; the callback argument is not used.
	 */
	private void createBlacklistGroup(final Callback callback) throws Exception {
		// 创建一个组
		ConnectionManager.getInstance().getConnection(context).getRoster()
				.createGroup(blacklistGroupName);
	}
	
	/**
	 * Group name shared by queryGroupInfo and createBlacklistGroup; it must stay identical in both
	 * for the existence check to find the group.
	 */
	String blacklistGroupName = "黑名单";

	@Override
	public void deleteFriend(Class resultClass, Map<String, String> param, Callback callback) {
		// POSTs the caller's map unchanged to /himserver/users/get.
		String serviceUrl = AppConfig.serverUrl + "/himserver/users/get";
		postRequest(serviceUrl, param, resultClass, callback);
	}

	@Override
	public void navigateTo(String loginId, Class resultClass, final Callback callback) {
		// POSTs only the given loginId to /himserver/users/get, the same endpoint deleteFriend
		// uses.
		String serviceUrl = AppConfig.serverUrl + "/himserver/users/get";
		Map<String, String> param = new HashMap<String, String>();
		param.put("loginId", loginId);
		
		HttpRequestTask httpTask = new HttpRequestTask(serviceUrl,
				context, param, resultClass, callback);
		httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HttpMethod.POST);
	}
	

	@Override
	public void fetchHistory(  Map<String,  Object > param, final Callback callback) {
		
  	  // Sends a "himgroupchat:member:quit" IQ of type SET. MemberDeleteProvider is registered for
  	  // this namespace as well, and LogoutPacketListener receives the matching reply.
  	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:member:quit", MemberDeleteProvider.getInstance());
  	  RequestIQ search = new RequestIQ("himgroupchat:member:quit",param);
  	  
  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(search.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  LogoutPacketListener usersResultPacketListener = new LogoutPacketListener(this, callback);
  	  search.setType(Type.SET);
	  search.setFrom(IMapplication.getInstance().getJid());
	  search.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));
  	  ConnectionManager.getInstance().getConnection(context).addPacketListener(usersResultPacketListener, andFilter);
  	  ConnectionManager.getInstance().getConnection(context).sendPacket(search);
  	  
  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, search.toXML());
        
    }

	@Override
	public void searchGroup(  Map<String,  Object > param, final Callback callback) {
  	  // Sends a "himgroupchat:member:join" IQ of type RESULT to the group's address, then calls
  	  // onSuccess(null) at once without waiting for any reply. groupName is cast to String, so a
  	  // value of another type throws ClassCastException before sending.
  	  RequestIQ search = new RequestIQ("himgroupchat:member:join", param);
  	  search.setType(Type.RESULT);
	  search.setFrom(IMapplication.getInstance().getJid());
	  search.setTo((String) param.get("groupName") + "@" + ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo"));
  	  ConnectionManager.getInstance().getConnection(context).sendPacket(search);
  	  
  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, search.toXML());
  	  
  	  callback.onSuccess(null);
    }

	@Override
	public void loadGroupMembers(  Map<String,  Object > param, final Callback callback) {
  	  // Sends a "himgroupchat:member:search" IQ of type SET. The same MemberSearchProvider is
  	  // registered for the namespace and given to SearchPacketListener for the matched reply.
  	  final MemberSearchProvider provider = MemberSearchProvider.getInstance();
  	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:member:search", provider);
  	  RequestIQ search = new RequestIQ("himgroupchat:member:search", param);

  	  AndFilter andFilter = new AndFilter(new PacketIDFilter(search.getPacketID()), new PacketTypeFilter(CustomIQ.class));
  	  SearchPacketListener searchResultPacketListener = new SearchPacketListener(this, callback, provider);

  	  search.setType(Type.SET);
	  search.setFrom(IMapplication.getInstance().getJid());
	  search.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));

  	  ConnectionManager.getInstance().getConnection(context).addPacketListener(searchResultPacketListener, andFilter);
  	  ConnectionManager.getInstance().getConnection(context).sendPacket(search);
  	  
  	  Logger.info(LOGTAG, "-------- request -------");
  	  Logger.info(LOGTAG, search.toXML());
  	  
    }
	
	@Override
	public void fetchUserInfo(String friendId, Callback callback) {
		// Removes the contact from the local ContactDao store first and then from the Smack
		// roster. If the roster removal throws, the local record is already gone and the callback
		// gets onError.
		Roster roster = ConnectionManager.getInstance().getConnection(context)
				.getRoster();
		String jid;
		if (friendId.contains("@")) {
			jid = friendId;
		} else {
			jid = friendId + "@" + AppConfig.xmppDomain;

		}
		try {
			ContactDao contactDao = ContactDao.getInstance(context);
			contactDao.removeContact(jid);
			roster.removeEntry(roster.getEntry(jid));
			callback.onSuccess(null);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
	
	
	
	@Override
	public void queryRecords(Map<String, Object> result,
			Callback callback) {
		// Same packet as searchGroup: a "himgroupchat:member:join" IQ of type RESULT to
		// "groupName@" plus the "himGroupTo" setting. This method never reports to the callback.
		RequestIQ create = new RequestIQ("himgroupchat:member:join", result);

		create.setType(Type.RESULT);
		create.setFrom(IMapplication.getInstance().getJid());
		create.setTo((String) result.get("groupName") + "@"
				+ ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo"));

		ConnectionManager.getInstance().getConnection(context)
				.sendPacket(create);
		
		Logger.info(LOGTAG, "-------- request -------");
		Logger.info(LOGTAG, create.toXML());
	}
	
	@Override
	public synchronized void resetPassword(Map<String,  String > param, final ResultCallback resultCallback) {
		String serviceUrl = AppConfig.serverUrl + "/himserver/file/download";
		String picSizeNew = param.get("picSize");
		if (picSizeNew == null || picSizeNew.equals("")) {
			serviceUrl += "?userId=" + param.get("userId")
					+ "&accessToken=" + param.get("accessToken") + "&fileId="
					+ param.get("fileId");
		} else {
			serviceUrl += "?userId=" + param.get("userId")
					+ "&accessToken=" + param.get("accessToken") + "&fileId="
					+ param.get("fileId") + "&picSize=" + param.get("picSize");
		}
		String destination = AppConfig.storagePath
				+ "/downloadimg/" + IMapplication.getInstance().getLoginId() + "/";
		FileDownloadTask downloadTask = new FileDownloadTask(resultCallback,
				destination, serviceUrl, param.get("fileId"),
				param.get("picSize"));
		downloadTask.execute();
	}
	
	@Override
	public void putPreference(String title, String content) {
		// Posts title and content to /himserver/report with no result class; NoOpCallback receives
		// the reply.
		String serviceUrl = AppConfig.serverUrl + "/himserver/report";
		Map<String, String> param = new HashMap<String, String>();
		param.put("title", title);
		param.put("content", content);
		postRequest(serviceUrl, param, null, new NoOpCallback(this));
	}

	@Override
	public void registerUser(Map<String, String> param,
			ResultCallback resultCallback) {
		// Starts a FileUploadThread straight from map values and reports through the caller's
		// ResultCallback without an UploadTask wrapper.
		String serviceUrl = AppConfig.serverUrl + "/himserver/file/upload";
		FileUploadThread uploadThread = new FileUploadThread(
				resultCallback, param.get("filePath"), param.get("accessToken"), 
				param.get("userId"), param.get("dirType"), param.get("dirOwner"), param.get("fileType"));
		uploadThread.start();
	}
	
	@Override
    public void handlePush (  Map<String,  Object > remoteMessage) {

    	// Sends available presence to the group's JID. If "groupName" has no "@", the "himGroupTo"
    	// setting is appended. The value must be a non-null String, or the cast or contains call
    	// throws.
    	String jid = (String)remoteMessage.get("groupName");

  	  if(!jid.contains("@")){
    	  jid += "@" + ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo");
    	  }
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(jid);
        ConnectionManager.getInstance().getConnection(context).sendPacket(presence);
    }

    @Override
    public void changePassword (  Map<String,  Object > param,
                           final Callback callback) {
      	  // Sends a "himgroupchat:member:update" IQ of type SET, with MemberUpdateProvider
      	  // registered and UpdatePacketListener bound to the request's packet ID.
      	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:member:update", MemberUpdateProvider.getInstance());
      	  RequestIQ search = new RequestIQ("himgroupchat:member:update",param);
      	  
      	  AndFilter andFilter = new AndFilter(new PacketIDFilter(search.getPacketID()), new PacketTypeFilter(CustomIQ.class));
      	UpdatePacketListener usersResultPacketListener = new UpdatePacketListener(this, callback);

      	  search.setType(Type.SET);
    	  search.setFrom(IMapplication.getInstance().getJid());
    	  search.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));
      	  ConnectionManager.getInstance().getConnection(context).addPacketListener(usersResultPacketListener, andFilter);
      	  ConnectionManager.getInstance().getConnection(context).sendPacket(search);
      	  
      	  Logger.info(LOGTAG, "-------- request -------");
      	  Logger.info(LOGTAG, search.toXML());
        
    }

    @Override
    public void editGroupInfo (  Map<String,  Object > param,
                           final Callback callback) {
      	  // Sends a "himgroupchat:group:update" IQ of type SET, with GroupUpdateProvider
      	  // registered and GroupUpdatePacketListener bound to the request's packet ID.
      	  ProviderManager.getInstance().addIQProvider("query","himgroupchat:group:update", GroupUpdateProvider.getInstance());
      	  RequestIQ update = new RequestIQ("himgroupchat:group:update",param);
      	  
      	  AndFilter andFilter = new AndFilter(new PacketIDFilter(update.getPacketID()), new PacketTypeFilter(CustomIQ.class));
      	GroupUpdatePacketListener groupUpdatePacketListener = new GroupUpdatePacketListener(this, callback);

      	  update.setType(Type.SET);
    	  update.setFrom(IMapplication.getInstance().getJid());
    	  update.setTo((ConfigReader.getConfigValue(IMapplication.getInstance(), "himGroupTo")));
      	  ConnectionManager.getInstance().getConnection(context).addPacketListener(groupUpdatePacketListener, andFilter);
      	  ConnectionManager.getInstance().getConnection(context).sendPacket(update);
      	  
      	  Logger.info(LOGTAG, "-------- request -------");
      	  Logger.info(LOGTAG, update.toXML());
        
    }

    /**
     * Result sink shared by the XMPP and HTTP operations. In this class only onError and onSuccess
     * are called directly; other calls come through the listeners and wrapper callbacks.
     */
    public interface Callback {
        /**
         * May receive null, as createGroup2 passes when the target is ungrouped.
         */
        void onError(Exception e);

        /**
         * Receives a message id, a fixed status string or null, depending on which operation calls
         * it.
         */
        void onSuccess(Object result);

        void onResult(Map result);
    }
}
