/*
 * Packet listener paired with PresencePacketFilter on the connection; its callback does nothing,
 * because the filter does the handling.
 */
package com.ixlavik.im.chat;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class ConnectionPacketListener implements PacketListener {
	final ConnectionManager manager;

	ConnectionPacketListener(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
	}

}
