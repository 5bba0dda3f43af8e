/*
 * Declares the app's instant-messaging facade, covering connection control, account actions,
 * friend and group management, messaging, push handling and preferences. Most operations are
 * asynchronous and report through HimManagerImpl.Callback, whose onSuccess, onError and onResult
 * the wrapper classes in this package forward or post-process. The friend-request calls,
 * resetPassword and registerUser take a ResultCallback instead. Parameters mostly travel in
 * untyped maps, so the keys each implementation reads are part of its contract.
 */
package com.ixlavik.im.http;

import android.content.Context;

import com.ixlavik.im.http.HimManagerImpl.Callback;

import java.util.List;
import java.util.Map;

public interface ImManager {
    /**
     * 启用即时通讯服务
     */
    public void connect();

    /**
     * 停用即时通讯服务
     */
    public void disconnect();

	/**
     * 设定连接状态
     */
    public void setConnectionStatus(int connectionStatus);

    /**
     * 发起好友请求
     */
    void sendFriendRequest(Context activity, String username, String jid,
                           String name, String group, ResultCallback resultInterface);

    /**
     * 接收好友请求
     */
    void acceptFriendRequest(Context activity, String username, String jid,
                             String name, String group, ResultCallback resultInterface);

    /**
     * 拒绝好友请求
     */
    void rejectFriendRequest(Context activity, String username, String jid,
                             String name, String group, ResultCallback resultInterface);

    /**
     * Account calls take the calling screen's class and a string map of user fields, and report
     * the outcome through the Callback.
     */
    public void register(final Class fromActivity, final Map<String, String> userInfo, final Callback callback);

    public void login(final Class fromActivity, final Map<String, String> userInfo, final Callback callback);

    public void logout(final Class fromActivity, final Map<String, String> userInfo, final Callback callback);

    public void navigateTo(final String name, final Class fromActivity, final Callback callback);

    /**
     * The roster arrives as a map whose values are lists of string maps, unlike the flat maps of
     * the other calls.
     */
    void syncRoster(final Class fromActivity, final Map<String, List<Map<String, String>>> startPara,
                    final Callback callback);

    /**
     * Unlike most neighbours, this takes no screen class, only a list of parameter maps.
     */
    public void syncContacts(final List<Map<String, Object>> startPara, final Callback callback);

    public void updateProfile(final Class fromActivity, final Map<String, String> startPara,
                              final Callback callback);

    /**
     * resetPassword reports through ResultCallback, not Callback.
     */
    public void resetPassword(final Map<String, String> uPara, final ResultCallback callback);

    public void addFriend(final Class fromActivity, final Map<String, String> userInfo, final Callback callback);

    public void deleteFriend(final Class fromActivity, final Map<String, String> startPara, final Callback callback);

    public void searchFriend(final Class fromActivity, final Map<String, String> userInfo, final Callback callback);

    /**
     * queryGroupInfo takes a bare group id rather than a parameter map.
     */
    public void queryGroupInfo(final String groupId, final Callback callback);

    /**
     * 创建群组
     */
    public void createGroup2(Context context,int groupType,String groupName,String groupspace,
    		boolean onlineState,
            String joinMeths,String ownerId, final Callback callback);


    /**
     * Group member and settings calls use Object-valued maps, so values need not be strings.
     */
    public void inviteToGroup(final Map<String, Object> startPara, final Callback callback);

    public void joinGroup(final Class fromActivity, final Map<String,String> userInfo, final Callback callback);

    public void leaveGroup(final Class fromActivity, final Map<String, String> startPara, final Callback callback);

    public void kickFromGroup(final Class fromActivity, final Map<String, String> startPara, final Callback callback);

    public void loadGroupMembers(final Map<String, Object> startPara, final Callback callback);

    public void updateGroup(final Map<String, Object> startPara, final Callback callback);

    public void modifyGroup(final Class fromActivity, final Map<String, Object> startPara, final Callback callback);

    public void searchGroup(final Map<String, Object> startPara, final Callback callback);

    /**
     * 删除群组
     */
    public void deleteGroup(final Map<String, Object> startPara, final Callback callback);

    /**
     * fetchUserInfo takes a bare member id instead of a map.
     */
    public void fetchUserInfo(final String memberId, final Callback callback);

    /**
     * 修改密码
     */
    public void changePassword(final Map<String, Object> startPara, final Callback callback);

    public void fetchList(Map<String, Object> params, final Callback callback);

    public void queryRecords(Map<String, Object> params, final Callback callback);

    public void openPage(String groupId, Class activity, final Callback callback);

    /**
     * Along with connect, disconnect and setConnectionStatus, handlePush and putPreference take no
     * callback and give the caller no completion signal.
     */
    public void handlePush(Map<String, Object> startPara);

    public void putPreference(String name, String value);

    public void fetchHistory(Map<String, Object> startPara, final Callback callback);

    /**
     * 发送消息
     */
    public void sendMessage(Map<String, Object> startPara, final Callback callback);

    public void uploadAvatar(Map<String, Object> startPara, final Callback callback);

    public void getFriendRequests(Class fromActivity, final Map<String, String> userInfo, final Callback callback);

    /**
     * registerUser reports through ResultCallback, while register above uses Callback.
     */
    public void registerUser(Map<String, String> params, final ResultCallback callback);

    public void submitRequest(Map<String, Object> params, final Callback callback);

    /**
     * startService takes a Context and a class to start, and reports through the Callback.
     */
    public void startService(Context context, Class clazz, Callback callback);
}
