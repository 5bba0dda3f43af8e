/*
 * Turns the reply to a member-search IQ into callback calls. A RESULT reply is logged and parsed
 * by MemberSearchProvider, and the parsed results go to onSuccess. An ERROR reply gives a fixed
 * failure message under "errormsg" through onResult.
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
import com.ixlavik.im.util.iqprovider.MemberSearchProvider;

class SearchPacketListener implements PacketListener {
    private final Callback callback;
    private final MemberSearchProvider parser;
    final HimManagerImpl manager;

    SearchPacketListener(HimManagerImpl manager, Callback callback, MemberSearchProvider parser) {
        this.manager = manager;
        this.callback = callback;
        this.parser = parser;
    }


    @Override
    public void processPacket(Packet packet) {
        // Other packet classes and IQ types are ignored.
        if(packet instanceof CustomIQ){
            CustomIQ tmpCustomIQ = (CustomIQ)packet;
            // Every ERROR is reported, with no "409" exception, and the server's own error text is
            // not passed on.
            if (tmpCustomIQ.getType() == IQ.Type.ERROR) {
                Map<String, Object> resultMap = new HashMap();
                resultMap.put("errormsg", "查询失败");
                callback.onResult(resultMap);
            } else if (tmpCustomIQ.getType() == IQ.Type.RESULT) {
                Logger.debug("HimManagerImpl","-------- response -------");
                Logger.debug("HimManagerImpl",packet.toXML());
                callback.onSuccess(parser.parseMemberSearchResults(tmpCustomIQ));
            }
        }

    }
}
