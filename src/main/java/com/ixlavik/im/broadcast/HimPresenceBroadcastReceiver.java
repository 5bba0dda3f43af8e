/*
 * Handles a broadcast by writing one fixed log line under an empty tag, reading nothing from the
 * context or the intent.
 */
package com.ixlavik.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.im.util.Logger;

public class HimPresenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("", "HimPresenceBroadcastReceiver get");
    }
}
