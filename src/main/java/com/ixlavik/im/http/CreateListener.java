/*
 * Smack packet listener that reports the server's answer to a create request through
 * HimManagerImpl.Callback. Only CustomIQ packets are handled: a RESULT is logged and passed to
 * onSuccess, an ERROR goes to onResult as an error map, and any other packet or IQ type is
 * dropped.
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
 * Description：创建监听
 */
class CreateListener implements PacketListener {
	
	CreateListener(HimManagerImpl manager,HimManagerImpl.Callback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	final HimManagerImpl manager;
	private final HimManagerImpl.Callback callback;

	@Override
	public void processPacket(final Packet packet) {
		if (packet instanceof CustomIQ) {
		 
		CustomIQ iq = (CustomIQ) packet;
		if (iq.getType() == IQ.Type.ERROR ) {
			  if(!iq.getError().toString().contains("409")){//不是'409'错误就走下面的逻辑
					// Raw map whose single key errormsg carries the failure text to the callback.
					Map resultMap = new HashMap();
					resultMap.put("errormsg", "创建失败");
					callback.onResult(resultMap);
    				  }
		}else if(iq.getType() == IQ.Type.RESULT){
			Logger.info("HimManagerImpl", "-------- response -------");
			Logger.info("HimManagerImpl", packet.toXML());
		    callback.onSuccess("创建成功");
		    }
	    }	    	
    }
}
