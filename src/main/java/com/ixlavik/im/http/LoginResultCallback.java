/*
 * Final hop of the login chain. When the Openfire login succeeds, the caller receives the result
 * captured at construction, which is the MemberInfo from LoginCallback, and the value passed to
 * onSuccess is dropped. Errors and result maps pass straight through.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.http.HimManagerImpl.Callback;

import java.util.Map;

class LoginResultCallback implements Callback {
    private final Callback callback;
    final LoginCallback loginCallback;
    private final Object result;

    LoginResultCallback(LoginCallback loginCallback, Callback callback, Object result) {
        this.loginCallback = loginCallback;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        callback.onSuccess(this.result);
    }

    @Override
    public void onResult(Map resultMap) {
        callback.onResult(resultMap);
    }
}
