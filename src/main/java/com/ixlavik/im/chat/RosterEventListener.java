/*
 * Roster listener attached by ConnectionManager.registerListeners after login. Each callback only
 * writes a debug log line, so roster additions, updates, deletions and presence changes cause no
 * other effect.
 */
package com.ixlavik.im.chat;

import java.util.Collection;

import com.ixlavik.im.util.Logger;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class RosterEventListener implements RosterListener {
	final ConnectionManager manager;

	RosterEventListener(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public void entriesAdded(Collection<String> entries) {
		Logger.debug("", "添加好友:");
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		Logger.debug("", "更新好友");
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		Logger.debug("", "删除好友:");
	}

	@Override
	public void presenceChanged(Presence presence) {
		// Logs the sender, mode, status and full XML of each presence change.
		Logger.debug("presenceChanged", presence.getFrom() + ",presenceChanged to " + presence.getMode() + "," + presence.getStatus() + ", " + presence.toXML());
	}

}
