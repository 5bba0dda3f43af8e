/*
 * Maps the reply to an update IQ onto the callback. RESULT logs the raw XML and reports a fixed
 * success string through onSuccess, while ERROR is reported as a fixed failure message under
 * "errormsg" through onResult.
 */
package com.ixlavik.im.http;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.ixlavik.im.http.HimManagerImpl.Callback;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;

class UpdatePacketListener implements PacketListener {
    private final Callback callback;
    final HimManagerImpl manager;

    UpdatePacketListener(HimManagerImpl manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }


    @Override
    public void processPacket(Packet packet) {
        if(packet instanceof CustomIQ) {
            CustomIQ iq = (CustomIQ) packet;
            // The error's string form is searched for "409" anywhere, and a match leads to no
            // callback at all.
            if (iq.getType() == IQ.Type.ERROR) {
                // 409 冲突不视为失败
                if (!iq.getError().toString().contains("409")) {
                    Map<String, Object> map = new HashMap();
                    map.put("errormsg", "更新失败");
                    callback.onResult(map);
                }
            } else if (iq.getType() == IQ.Type.RESULT) {
                Logger.debug("HimManagerImpl", "-------- response -------");
                Logger.debug("HimManagerImpl", packet.toXML());
                callback.onSuccess("更新成功");
            }
        }
    }
}
