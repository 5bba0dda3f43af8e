/*
 * Forwards onError, onSuccess and onResult unchanged to the wrapped callback, which must not be
 * null because every method calls it directly.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.http.HimManagerImpl.Callback;

import java.util.Map;

class DirectCallback implements Callback {
    private final Callback callback;
    final HimManagerImpl manager;

    DirectCallback(HimManagerImpl manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onResult(Map resultMap) {
        callback.onResult(resultMap);
    }
}
