/*
 * Smack packet listener that reports the server's answer to a delete request; a CustomIQ RESULT is
 * logged and sent to onSuccess, while an ERROR becomes an onResult error map.
 */
package com.ixlavik.im.http;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.transport.iq.CustomIQ;

/**
 * Description：删除监听
 */
class DeleteListener  implements PacketListener {
	DeleteListener(HimManagerImpl manager,HimManagerImpl.Callback callback) {
		this.manager = manager;
		this.callback = callback;

	}
	final HimManagerImpl manager;
	private final HimManagerImpl.Callback callback;
	@Override
	public void processPacket(final Packet packet) {
		if (packet instanceof CustomIQ) {	
		CustomIQ iq = (CustomIQ) packet;
		if (iq.getType() == IQ.Type.ERROR) {
			// Errors whose text contains 409 are swallowed, so the callback hears nothing in that
			// case; any other error is reported.
			if(!iq.getError().toString().contains("409")){
				Map resultMap = new HashMap();
				resultMap.put("errormsg", "删除失败");
				callback.onResult(resultMap);
			}
		}else if(iq.getType() == IQ.Type.RESULT){ 
		Logger.info("HimManagerImpl", "-------- response -------");
		Logger.info("HimManagerImpl", packet.toXML());
		callback.onSuccess("删除成功");
		}
		}
		}
	}
