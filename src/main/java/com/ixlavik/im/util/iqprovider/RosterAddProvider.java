/*
 * Handles roster-add requests. parseIQ builds a ListBasedIQ from the eight field names below.
 * parseRosterItem re-reads a CustomIQ's child XML and copies each recognised tag's text into the
 * RosterItem field of the same name, stopping at the closing query tag. Both are used through the
 * singleton made at class load.
 */
package com.ixlavik.im.util.iqprovider;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ixlavik.im.model.roster.RosterItem;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.ListBasedIQ;

public class RosterAddProvider implements IQProvider{
	
	private static RosterAddProvider instance = new RosterAddProvider();
	
	// 元素的属性字段存放在列表中，便于创建IQ对象以父类引用返回
	public static final List<String> fieldNames = new ArrayList<String>();
	static {
		// Eight tag names, added once in this static block; ListBasedIQ receives them in this
		// order.
		fieldNames.add("jid");
	    fieldNames.add("group");
	    fieldNames.add("nick");
	    fieldNames.add("comment");
	    fieldNames.add("timestamp");
	    fieldNames.add("from");
	    fieldNames.add("status");
	    fieldNames.add("fromHeadIcon");
	}
	
	// 单例的构造方法私有化
	private RosterAddProvider() { }
	
	public static RosterAddProvider getInstance() {
		return instance;
	}
	
	/**
	 * Returns a RosterItem even on failure: exceptions are printed, and any fields not yet read
	 * are left at their defaults.
	 */
	public RosterItem parseRosterItem(CustomIQ iq){
		
		RosterItem rosterAdd = new RosterItem();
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
						// Each test asks whether the literal contains the tag name, so order
						// matters. A from tag stops at the from branch, while fromHeadIcon fails
						// "from".contains("fromHeadIcon") and reaches its own branch.
						if("jid".contains(localName)){
							rosterAdd.jid = text;
						}else if("group".contains(localName)){
							rosterAdd.group = text;
						}else if("nick".contains(localName)){
							rosterAdd.nick = text;
						}else if("comment".contains(localName)){
							rosterAdd.comment = text;
						}else if("timestamp".contains(localName)){
							rosterAdd.timestamp = text;
						}else if("from".contains(localName)){
							rosterAdd.from = text;
						}else if("fromHeadIcon".contains(localName)){
							rosterAdd.fromHeadIcon = text;
						}else if("status".contains(localName)){
							rosterAdd.status = text;
						}
						localName = null;
						text = null;
					}else{
						// An end tag with no pending text ends the loop only if it is query; other
						// wrapper tags just continue.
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
		
		return rosterAdd;
		
	}
	

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		return new ListBasedIQ("himroster:add", fieldNames, parser);
	}

}
