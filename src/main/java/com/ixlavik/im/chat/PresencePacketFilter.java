/*
 * Inspects each stanza on the connection and, as side effects of accept, turns presence and custom
 * IQ traffic into ContactItem notices that it stores through NoticeDao or broadcasts within the
 * app's package. Senders whose JID contains the configured himGroupTo value are treated as group
 * traffic, and senders containing himroster plus the server domain as contact traffic. Other
 * server IQs are checked for pings, which it answers on the shared connection. It returns false
 * only when a stanza has no XML form, so nearly every packet goes on to the paired, empty
 * ConnectionPacketListener.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.dao.ContactDao;
import com.ixlavik.im.dao.NoticeDao;
import com.ixlavik.im.c.contact.ContactItem;
import com.ixlavik.im.c.entity.UserInfo;
import com.ixlavik.im.model.roster.RosterItem;
import com.ixlavik.im.util.ConfigReader;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.xmpp.packet.CustomIQ;
import com.ixlavik.im.util.iqprovider.MemberJoinProvider;
import com.ixlavik.im.util.iqprovider.RosterAddProvider;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class PresencePacketFilter implements PacketFilter {
	final ConnectionManager manager;

	PresencePacketFilter(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(Packet packet) {
		// A stanza without XML is rejected before any logging or parsing.
		if (null == packet.toXML()) {
			return false;
		}
		Logger.debug("PacketFilter.toXML()" ,packet.toXML()+"");
		// Uses the application context, not a caller's, for DAO access and broadcasts.
		Context mcontext = IMapplication.getInstance().getApplicationContext();
		if (packet instanceof Presence) {
			Presence presence = (Presence) packet;
			String from = presence.getFrom();
			String to = presence.getTo();
			String type = presence.getType().name();
			Logger.debug("type:", "type=" + type);

			// Group presence notices carry the packet ID as display name and tag, the sender as
			// email, the recipient as country, and age 2. Only subscribe requests are stored, with
			// sort order 0; for the other types the item is built and then discarded.
			if (from.contains(ConfigReader.getConfigValue(IMapplication.getInstance(),
					"himGroupTo"))) {
				ContactItem presenceNotice;
				presenceNotice = new ContactItem();
				presenceNotice.setDisplayName(packet.getPacketID());
				presenceNotice.setEmail(from);
				presenceNotice.setCountry(to);
				presenceNotice.setGender(0);
				presenceNotice.setAge(2);
				presenceNotice.setPhone("");
				presenceNotice.setTag(packet.getPacketID());
				if (Presence.Type.subscribe.toString().equals(type)) {
					Logger.debug("", "储存好友请求信息");
					presenceNotice.setSortOrder(0);
					NoticeDao.getInstance(mcontext)
							.insertNotice(presenceNotice);
				} else if (Presence.Type.subscribed.toString().equals(type)) {
				} else if (Presence.Type.unsubscribe.toString().equals(type)) {
				} else if (Presence.Type.available.toString().equals(type)) {
				}
				else if (Presence.Type.unavailable.toString().equals(type)) {
				} else {
				}

			}

			else {
				// For other senders, ContactDao.isUngrouped decides: when it returns true, the
				// presence is accepted without building or sending anything.
				boolean tag = ContactDao.getInstance(
						IMapplication.getInstance().getBaseContext()).isUngrouped(from);
				if (tag) {
					Logger.debug("", "此用户为黑名单");
					return true;
				} else {
					ContactItem presenceNotice;
					presenceNotice = new ContactItem();
					presenceNotice.setDisplayName(packet.getPacketID());
					// Sender and recipient are lowercased here but not in the group branch.
					presenceNotice.setEmail(from.toLowerCase());
					presenceNotice.setCountry(to.toLowerCase());
					presenceNotice.setGender(0);
					presenceNotice.setAge(1);
					presenceNotice.setPhone("");
					presenceNotice.setTag(packet.getPacketID());

					// Sort order follows the presence type: subscribed 1, unsubscribe 2, available
					// 3, unavailable 4. Subscribe and any other type leave it unset but are still
					// broadcast.
					if (Presence.Type.subscribe.toString().equals(type)) {
						Logger.debug("", "储存好友请求信息");
					} else if (Presence.Type.subscribed.toString().equals(type)) {
						presenceNotice.setSortOrder(1);
					} else if (Presence.Type.unsubscribe.toString()
							.equals(type)) {
						presenceNotice.setSortOrder(2);
					} else if (Presence.Type.available.toString().equals(type)) {
						presenceNotice.setSortOrder(3);
					} else if (Presence.Type.unavailable.toString().equals(type)) {
						presenceNotice.setSortOrder(4);
					}
					// The notice is only broadcast, with data 1, on the com.ixlavik.presence
					// action limited to this app's package; nothing is stored in this branch.
					Intent intent = new Intent();
					intent.setAction("com.ixlavik.presence");
					intent.setPackage(mcontext.getPackageName());
					intent.putExtra("data", 1);
					intent.putExtra("notice", presenceNotice);
					mcontext.sendBroadcast(intent);
				}
			}

		} else if (packet instanceof IQ) {
			IQ iq = (IQ) packet;
			MemberJoinProvider memberIQProvider = MemberJoinProvider
					.getInstance();
			RosterAddProvider rosterIQProvider = RosterAddProvider
					.getInstance();

			String from = iq.getFrom();
			String to = iq.getTo();
			// IQs that lack a sender or recipient are passed on without handling.
			if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
				return true;
			}
			if (to.contains("/")) {
				to = to.split("\\/")[0];
			}
			// Namespaces are matched by substring in the serialized XML, not by the IQ's child
			// element.
			String iqXMLString = iq.toXML();

			if (from
					.contains(ConfigReader.getConfigValue(IMapplication.getInstance(),
							"himGroupTo"))) { // 过滤组会话

				// A SET is an incoming request to join a group; a RESULT answers a request this
				// user made.
				if (iqXMLString.contains("himgroupchat:member:join")) { // 申请加群
					if (iq.getType() == IQ.Type.SET) {

						UserInfo userInfo = memberIQProvider
								.parseMemberJoin((CustomIQ) iq);
						ContactItem mContact = new ContactItem();

						mContact.setDisplayName(packet.getPacketID());
						mContact.setEmail(userInfo.getNickname());
						mContact.setCountry(to);
						mContact.setGender(0);
						mContact.setAvatarUrl("申请加入群组");
						mContact.setAge(2);
						mContact.setSortKey(userInfo.getEmail());
						mContact.setCity(userInfo.getPosition());
						mContact.setPhone(userInfo.getPhone() + "申请加入"
								+ userInfo.getNickname() + "群组");
						mContact.setTag(packet.getPacketID());
						// Calls updateStatusAndContent with the new item's sort order, tag (the
						// packet ID) and age before inserting the item, then broadcasts it on
						// com.ixlavik.im.group.
						NoticeDao.getInstance(mcontext)
								.updateStatusAndContent(mContact.getSortOrder(),
										mContact.getTag(),
										mContact.getAge());
						NoticeDao.getInstance(mcontext).insertNotice(mContact);
						Intent intent = new Intent();
						intent.setAction("com.ixlavik.im.group");
						intent.setPackage(mcontext.getPackageName());
						intent.putExtra("notice", mContact);
						mcontext.sendBroadcast(intent);
					} else if (iq.getType() == IQ.Type.RESULT) {
						UserInfo userInfo = memberIQProvider
								.parseMemberJoin((CustomIQ) iq);
						// Only a non-approved answer is recorded, as a stored refusal notice with
						// gender 1; an approved answer produces no notice and no broadcast.
						if (!userInfo.getAddress().equals("approved")) {
							String resultContent = "您被拒绝";
							resultContent += "加入" + userInfo.getNickname()
									+ "群组";
							ContactItem mContact = new ContactItem();
							mContact.setDisplayName(packet.getPacketID());
							mContact.setEmail(from);
							mContact.setCountry(to);
							mContact.setGender(1);
							mContact.setAvatarUrl("群组消息");
							mContact.setAge(2);
							mContact.setSortKey(userInfo.getEmail());
							mContact.setPhone(resultContent);
							mContact.setTag(packet.getPacketID());
							NoticeDao.getInstance(mcontext).insertNotice(
									mContact);
						}
					}

				} else if (iqXMLString.contains("himgroupchat:group:search")) {

				}

			} else if (from.contains("himroster" + AppConfig.serverDomain)) { // 过滤联系人会话

				// Contact add requests (SET) are stored and broadcast; answers (RESULT) are only
				// broadcast.
				if (iqXMLString.contains("himroster:add")) { // 联系人添加

					if (iq.getType() == IQ.Type.SET) {

						RosterItem rosterItem = rosterIQProvider
								.parseRosterItem((CustomIQ) iq);
						ContactItem rContact = new ContactItem();
						rContact.setDisplayName(packet.getPacketID());
						rContact.setEmail(rosterItem.email);
						rContact.setCountry(to);
						rContact.setGender(0);
						rContact.setAvatarUrl("添加好友");
						rContact.setAge(1);
						rContact.setSortKey(rosterItem.name);
						rContact.setCity(rosterItem.city);
						rContact.setProvince(rosterItem.enterprise);
						// The phone field packs a display text followed by the city and position,
						// each after a # separator.
						rContact.setPhone(rosterItem.city + "申请添加您为好友"
								+ "#" + rosterItem.city + "#"
								+ rosterItem.position);
						rContact.setTag(packet.getPacketID());
						// 存入数据库
						List<ContactItem> lis = NoticeDao.getInstance(mcontext)
								.getNoticesByTypeFromTo(1,
										rosterItem.email, to);
						// Earlier type-1 notices from the same email to the same bare recipient
						// are deleted by display name, which holds a packet ID. After the insert,
						// one request per sender and recipient pair remains.
						for (ContactItem itr : lis) {
							NoticeDao.getInstance(mcontext).deleteById(
									itr.getDisplayName());
						}

						NoticeDao.getInstance(mcontext).insertNotice(rContact);
						Intent intent = new Intent();
						intent.setAction("com.ixlavik.im.group");
						intent.setPackage(mcontext.getPackageName());
						intent.putExtra("notice", rContact);
						mcontext.sendBroadcast(intent);
					} else if (iq.getType() == IQ.Type.RESULT) {
						RosterItem rosterItem = rosterIQProvider
								.parseRosterItem((CustomIQ) iq);
						// The answer notice has only age 1 and a text built from the account and
						// whether the content equals approved; it is broadcast but never stored.
						ContactItem rContact = new ContactItem();
						String resultContent = rosterItem.content;
						if (resultContent.equals("approved")) {
							resultContent = rosterItem.account + "同意了您的好友请求";
						} else {
							resultContent = rosterItem.account + "拒绝了您的好友请求";
						}
						rContact.setAge(1);
						rContact.setPhone(resultContent);
						Intent intent = new Intent();
						intent.setAction("com.ixlavik.im.group");
						intent.setPackage(mcontext.getPackageName());
						intent.putExtra("notice", rContact);
						mcontext.sendBroadcast(intent);
					}
				}

			} else if (from.contains(AppConfig.serverDomain)
					&& iqXMLString.contains("urn:xmpp:ping")) {
				// Server pings get a result IQ with the same packet ID, sent on the shared
				// connection.
				ConnectionManager.getInstance()
						.getConnection(mcontext).sendPacket(IQ.createResultIQ(iq));
			}

		}

		// Every remaining stanza, handled or not, is accepted.
		return true;
	}

}
