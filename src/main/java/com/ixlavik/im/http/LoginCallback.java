/*
 * Runs the second step of login. After the app's own server accepts the user, onSuccess copies the
 * returned MemberInfo into the IMapplication singleton, picks the XMPP jid, and starts the
 * asynchronous Openfire login through the manager. A LoginResultCallback then gives the caller the
 * original MemberInfo rather than the Openfire result.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.http.HimManagerImpl.Callback;
import com.ixlavik.im.model.MemberInfo;
import com.ixlavik.im.util.Logger;

import java.util.Map;

class LoginCallback implements Callback {
    private final Callback callback;
    private final String loginId;
    private final String loginType;
    final HimManagerImpl manager;

    LoginCallback(HimManagerImpl manager, String loginId, String loginType, Callback callback) {
        this.manager = manager;
        this.loginId = loginId;
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("", "登录自有服务器成功");
        MemberInfo memberInfo = (MemberInfo) result;
        IMapplication application = IMapplication.getInstance();
        application.setMemberId(memberInfo.getMemberId());
        application.setMemberName(memberInfo.getMemberName());
        String imAccount;
        loginId.toLowerCase();
        String jid;
        // With loginType "plainLoginId", the jid is the lower-cased login id, so "Amy" becomes
        // "amy"; any other type uses the server-issued imAccount.
        if (loginType.equals("plainLoginId")) {
            jid = loginId.toLowerCase();
            imAccount = jid;
        } else {
            jid = memberInfo.getImAccount();
            imAccount = jid;
        }
        application.setImAccount(imAccount);
        application.setNickName(memberInfo.getNickName());
        // The password is read from manager.password, so the manager must hold it before this
        // callback runs.
        application.setPassword(manager.password);
        application.setHeadIcon(memberInfo.getHeadIcon());
        manager.loginOpenfireAsy(application, jid, manager.password, new LoginResultCallback(this, callback,
                result));
    }

    @Override
    public void onResult(Map resultMap) {
        callback.onResult(resultMap);
    }
}
