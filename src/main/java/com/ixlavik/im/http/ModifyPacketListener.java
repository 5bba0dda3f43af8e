/*
 * Reports the outcome of a modify IQ. A RESULT reply is logged as XML and passed on as a fixed
 * success string, and an ERROR reply becomes a map with a fixed failure message under "errormsg".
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

class ModifyPacketListener implements PacketListener {
    private final Callback callback;
    final HimManagerImpl manager;

    ModifyPacketListener(HimManagerImpl manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }


    @Override
    public void processPacket(Packet packet) {
        if (packet instanceof CustomIQ) {
            CustomIQ tmpCustomIQ = (CustomIQ)packet;
            if (tmpCustomIQ.getType() == IQ.Type.ERROR) {
                // Error text containing "409" fires no callback method, so a caller waiting for
                // completion gets no signal in that case.
                if (!tmpCustomIQ.getError().toString().contains("409")) {
                    Map<String, Object> map = new HashMap();
                    map.put("errormsg", "更新失败");
                    callback.onResult(map);
                }
            } else if (tmpCustomIQ.getType() == IQ.Type.RESULT) {
                Logger.debug("HimManagerImpl", "-------- response -------");
                Logger.debug("HimManagerImpl", packet.toXML());
                callback.onSuccess("更新成功");
            }
        }
    }
}
