/*
 * Handles the reply to a group-search IQ. A RESULT reply is logged, then parsed by
 * GroupSearchProvider into the value given to onSuccess. An ERROR reply is parsed by a fresh
 * ErrorInfo, and its message is returned under "errormsg" through onResult.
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
import com.ixlavik.im.util.xmpp.iq.ErrorInfo;
import com.ixlavik.im.util.iqprovider.GroupSearchProvider;

class SearchResultPacketListener implements PacketListener {
    private final Callback callback;
    private final GroupSearchProvider parser;
    final HimManagerImpl manager;

    SearchResultPacketListener(HimManagerImpl manager,Callback callback, GroupSearchProvider parser) {
        this.manager = manager;
        this.callback = callback;
        this.parser = parser;
    }


    @Override
    public void processPacket(Packet packet) {
        // Non-CustomIQ packets and other IQ types trigger no callback.
        if(packet instanceof CustomIQ){
            CustomIQ tmpCustomIQ = (CustomIQ)packet;
            if (tmpCustomIQ.getType() == IQ.Type.ERROR) {
                // The error text comes from ErrorInfo.parse rather than the search parser, and
                // every ERROR is reported, including "409".
                ErrorInfo info = new ErrorInfo().parse(tmpCustomIQ);
                Map<String, Object> map = new HashMap();
                map.put("errormsg", info.errorMsg);
                callback.onResult(map);

            } else if (tmpCustomIQ.getType() == IQ.Type.RESULT) {
                Logger.debug("HimManagerImpl", "-------- response -------");
                Logger.debug("HimManagerImpl", packet.toXML());
                callback.onSuccess(parser.parseGroupSearchResults(tmpCustomIQ));
            }
        }
    }
}
