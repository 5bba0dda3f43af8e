/*
 * Handles member-join notices. parseIQ builds a ListBasedIQ from the six field names listed below.
 * parseMemberJoin re-reads a CustomIQ's child XML into a single UserInfo, copying each matched tag
 * into a UserInfo setter whose name differs from the tag.
 */
package com.ixlavik.im.util.iqprovider;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ixlavik.im.c.entity.UserInfo;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.ListBasedIQ;

public class MemberJoinProvider implements IQProvider{
	
	private static MemberJoinProvider instance = new MemberJoinProvider();
	
	// 元素的属性字段存放在列表中，便于创建IQ对象以父类引用返回
	public static final List<String> fieldNames = new ArrayList<String>();
	static {
		// Filled once at class load; ListBasedIQ receives the names in this order.
		fieldNames.add("groupName");
		fieldNames.add("username");
		fieldNames.add("timestamp");
		fieldNames.add("status");
		fieldNames.add("reason");
		fieldNames.add("userNick");
	}
	
	// 单例的构造方法私有化
	private MemberJoinProvider() { }
	
	public static MemberJoinProvider getInstance() {
		return instance;
	}
	
	/**
	 * Reads until the closing query tag, and a later value for the same tag overwrites an earlier
	 * one. On error, the partly filled UserInfo is returned.
	 */
	public UserInfo parseMemberJoin(CustomIQ iq){
		
		UserInfo memberInfo = new UserInfo();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(iq.getChildElementXML()));
			xmlPullParser.getEventType();
			String localName = null;
			String text = null;
			boolean done = false;
			while(!done){
				int eventNumber = xmlPullParser.next();
				if(eventNumber==2){
					localName = xmlPullParser.getName();
				}else if(eventNumber==4){
					text = xmlPullParser.getText();
				}else if(eventNumber==3){
					if(text!=null){
						// Tags are matched by whether the literal contains the tag name: groupName
						// goes to nickname, username to phone, timestamp to email, status to
						// address, userNick to position and reason to company. Any other tag is
						// ignored.
						if("groupName".contains(localName)){
							memberInfo.setNickname(text);
						}else if("username".contains(localName)){
							memberInfo.setPhone(text);
						}else if("timestamp".contains(localName)){
							memberInfo.setEmail(text);
						}else if("status".contains(localName)){
							memberInfo.setAddress(text);
						}else if("userNick".contains(localName)){
							memberInfo.setPosition(text);
						}else if("reason".contains(localName)){
							memberInfo.setCompany(text);
						}
						localName = null;
						text = null;
					}else{
						// Only a tag that closes with no pending text, such as query, can end the
						// loop.
						String name = xmlPullParser.getName();
						if(name.equals("query")){
							done = true;
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return memberInfo;
		
	}
	

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		return new ListBasedIQ("himgroupchat:member:join", fieldNames, parser);
	}

}
