/*
 * Parses member search results in two ways. parseIQ gives a MapBasedIQ the field names expected in
 * each "item". parseMemberSearchResults re-reads a CustomIQ's child XML into a list of MemberInfo
 * objects, one per item, stopping at the closing query tag. Both go through the instance created
 * at class load.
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

import com.ixlavik.im.c.entity.MemberInfo;
import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.MapBasedIQ;

public class MemberSearchProvider implements IQProvider {

private static MemberSearchProvider instance = new MemberSearchProvider();
	
	// 元素的属性字段存放在集合中，便于创建IQ对象以父类引用返回
	public static final Map<String, List<String>> elementFields = new HashMap<String, List<String>>();
	static {
		// Six tag names per item, registered under "item" once when the class loads.
		List<String> itemFields = new ArrayList<String>();
		itemFields.add("groupName");
		itemFields.add("username");
		itemFields.add("role");
		itemFields.add("nick");
		itemFields.add("headIcon");
		itemFields.add("user_nick");
		elementFields.put("item", itemFields);
	}
	
	// 单例的构造方法私有化
	private MemberSearchProvider() { }

	public static MemberSearchProvider getInstance() {
		return instance;
	}
	
	//解析群聊iq
	public List<MemberInfo> parseMemberSearchResults(CustomIQ iq){
		List<MemberInfo> memberList = new ArrayList<MemberInfo>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// The root here is the child element, so the loop's end condition is the query end
			// tag.
			xmlPullParser.setInput(new StringReader(iq.getChildElementXML()));
			xmlPullParser.getEventType();
			String localName = null;
			String text = null;
			MemberInfo memberInfo = null;
			boolean done = false;
			while(!done){
				int eventNumber = xmlPullParser.next();
				if(eventNumber==2){
					localName = xmlPullParser.getName();
					if(localName.equals("item")){
						// A fresh MemberInfo starts at each item start tag; the field tags after
						// it fill this object until the item closes.
						memberInfo = new MemberInfo();
					}
				}else if(eventNumber==4){
					text = xmlPullParser.getText();
				}else if(eventNumber==3){
					if(text!=null){
						// The order matters for containment tests: a nick tag stops at the first
						// branch, while "nick".contains("user_nick") is false, so user_nick falls
						// through to setIntro. The other tags map as follows: groupName to
						// department, role to school, username to hobby and headIcon to jobTitle.
						if("nick".contains(localName)){
							memberInfo.setDegree(text);
						}else if("groupName".contains(localName)){
							memberInfo.setDepartment(text);
						}else if("role".contains(localName)){
							memberInfo.setSchool(text);
						}else if("username".contains(localName)){
							memberInfo.setHobby(text);
						}else if("user_nick".contains(localName)){
							memberInfo.setIntro(text);
						}else if("headIcon".contains(localName)){
							memberInfo.setJobTitle(text);
						}
						localName = null;
						text = null;
					}
					// Runs after any pending text is stored, so an item end tag adds the record
					// with all of its fields set.
					if(xmlPullParser.getName().equals("item")){
						memberList.add(memberInfo);
					}else if(xmlPullParser.getName().equals("query")){
						done = true;
					}
					
				}
			}
		} catch (Exception e) {
			// Errors are printed, and the members completed so far are returned.
			e.printStackTrace();
		}
		
		return memberList;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		return new MapBasedIQ("himgroupchat:member:search", elementFields, parser);
	}

}
