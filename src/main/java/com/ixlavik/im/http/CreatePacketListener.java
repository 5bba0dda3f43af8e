/*
 * Handles the server's reply to a group-creation IQ. An ERROR reply is parsed by GroupAddProvider
 * into an error message reported through onResult, and a RESULT reply reports a fixed success
 * string through onSuccess.
 */
package com.ixlavik.im.http;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.ixlavik.im.http.HimManagerImpl.Callback;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.ErrorInfo;
import com.ixlavik.im.util.iqprovider.GroupAddProvider;

class CreatePacketListener implements PacketListener {
    private final Callback callback;
    private final GroupAddProvider parser;
    final HimManagerImpl manager;

    CreatePacketListener(HimManagerImpl manager, GroupAddProvider parser, Callback callback) {
        this.manager = manager;
        this.parser = parser;
        this.callback = callback;
    }


    @Override
    public void processPacket(Packet packet) {
        // Packets that are not CustomIQ, and IQ types other than ERROR and RESULT, are ignored, so
        // the callback then never fires.
        if (packet instanceof CustomIQ) {
            CustomIQ tmpCustomIQ = (CustomIQ)packet;
            if (tmpCustomIQ.getType() == IQ.Type.ERROR) {
                ErrorInfo errorInfo = parser.parseGroupText((CustomIQ)packet);
                // The map carries the single key "errormsg" with the server text parsed above.
                Map<String, Object> map = new HashMap();
                map.put("errormsg", errorInfo.errorMsg);
                callback.onResult(map);
            } else if (tmpCustomIQ.getType() == IQ.Type.RESULT) {
                callback.onSuccess("创建成功");
            }
        }
    }
}
