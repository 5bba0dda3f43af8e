/*
 * Parses group search results in two ways. parseIQ hands the stream to a MapBasedIQ, together with
 * a map saying which fields each "item" element carries. parseGroupSearchResults re-reads a
 * CustomIQ's child XML into a list of ChatRecord objects, one per item. Both use the singleton
 * made at class load.
 */
package com.ixlavik.im.util.iqprovider;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ixlavik.im.c.entity.ChatRecord;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.MapBasedIQ;

public class GroupSearchProvider implements IQProvider {

private static GroupSearchProvider instance = new GroupSearchProvider();
	
	// 元素的属性字段存放在集合中，便于创建IQ对象以父类引用返回
	public static final Map<String, List<String>> elementFields = new HashMap<String, List<String>>();
	static {
		// The seven tag names expected inside each item; the map is filled once in this static
		// block, before any parse can run.
		List<String> itemFields = new ArrayList<String>();
		itemFields.add("groupName");
		itemFields.add("groupType");
		itemFields.add("nick");
		itemFields.add("owner");
		itemFields.add("headIcon");
		itemFields.add("memberCount");
		itemFields.add("callerAdminFlag");
		elementFields.put("item", itemFields);
	}
	
	// 单例的构造方法私有化
	private GroupSearchProvider() { }

	public static GroupSearchProvider getInstance() {
		return instance;
	}
	
	//解析群聊iq
	public List<ChatRecord> parseGroupSearchResults(CustomIQ iq){
		List<ChatRecord> groupList = new ArrayList<ChatRecord>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// Only the child element XML is read, so the loop ends on the closing query tag rather
			// than on iq.
			xmlPullParser.setInput(new StringReader(iq.getChildElementXML()));
			xmlPullParser.getEventType();
			String localName = null;
			String text = null;
			ChatRecord groupInfo = null;
			boolean done = false;
			while(!done){
				int eventNumber = xmlPullParser.next();
				if(eventNumber==2){
					localName = xmlPullParser.getName();
					// Each item start tag begins a new record, and the field tags that follow fill
					// that record.
					if(localName.equals("item")){
						groupInfo = new ChatRecord();
					}
				}else if(eventNumber==4){
					text = xmlPullParser.getText();
				}else if(eventNumber==3){
					if(text!=null){
						// Each test asks whether the literal contains the tag name. Values land in
						// ChatRecord fields with other names: nick goes to title, groupName to
						// summary, groupType to date, headIcon to owner, memberCount to category,
						// owner to location and callerAdminFlag to tag.
						if("nick".contains(localName)){
							groupInfo.setTitle(text);
						}else if("groupName".contains(localName)){
							groupInfo.setSummary(text);
						}else if("groupType".contains(localName)){
							groupInfo.setDate(text);
						}else if("headIcon".contains(localName)){
							groupInfo.setOwner(text);
						}else if("memberCount".contains(localName)){
							groupInfo.setCategory(text);
						}else if("owner".contains(localName)){
							groupInfo.setLocation(text);
						}else if("callerAdminFlag".contains(localName)){
							groupInfo.setTag(text);
						}
						localName = null;
						text = null;
					}
					// This check runs whether or not text was pending, so every item end tag adds
					// the current record; an empty item still adds an empty record.
					if(xmlPullParser.getName().equals("item")){
						groupList.add(groupInfo);
					}else if(xmlPullParser.getName().equals("query")){
						done = true;
					}
					
				}
			}
		} catch (Exception e) {
			// On a parse failure, the items completed so far are still returned.
			e.printStackTrace();
		}
		
		return groupList;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		return new MapBasedIQ("himgroupchat:group:search", elementFields, parser);
	}

}
