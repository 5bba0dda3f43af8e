/*
 * A Callback that discards every event, usable wherever a Callback is required but the outcome is
 * not needed.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.http.HimManagerImpl.Callback;

import java.util.Map;

class NoOpCallback implements Callback {
    final HimManagerImpl manager;

    NoOpCallback(HimManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onResult(Map resultMap) {
    }
}
