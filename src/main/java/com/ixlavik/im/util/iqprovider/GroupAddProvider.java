/*
 * Serves group-add replies: parseIQ wraps the incoming stream in a ListBasedIQ keyed by
 * "himgroupchat:group:add". parseGroupText re-parses an already built CustomIQ from its XML to
 * pull out a message text. Both are reached through the one instance created when the class loads.
 */
package com.ixlavik.im.util.iqprovider;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ixlavik.im.util.xmpp.iq.CustomIQ;
import com.ixlavik.im.util.xmpp.iq.ErrorInfo;
import com.ixlavik.im.util.xmpp.iq.ListBasedIQ;

public class GroupAddProvider implements IQProvider {
	
	/**
	 * Built eagerly at class load, so getInstance returns this same object on every call.
	 */
	private static GroupAddProvider instance = new GroupAddProvider();
	
	// 元素的属性字段存放在列表中，便于创建IQ对象以父类引用返回
	public static final List<String> fieldNames = new ArrayList<String>();
	
	// 单例的构造方法私有化
	private GroupAddProvider() { }

	public static GroupAddProvider getInstance() {
		return instance;
	}
	
	/**
	 * Reads the whole IQ XML from toXML, not just the child element, and keeps the text of an
	 * element named "text". A parse error is printed, and the ErrorInfo is returned with whatever
	 * was filled so far.
	 */
	public ErrorInfo parseGroupText(CustomIQ iq){
		
		ErrorInfo addGroup = new ErrorInfo();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(iq.toXML()));
			xmlPullParser.getEventType();
			String localName = null;
			String text = null;
			boolean done = false;
			while(!done){
				int eventNumber = xmlPullParser.next();
				// In XmlPullParser, 2, 4 and 3 are START_TAG, TEXT and END_TAG.
				if(eventNumber==2){
					localName = xmlPullParser.getName();
				}else if(eventNumber==4){
					text = xmlPullParser.getText();
				}else if(eventNumber==3){
					if(text!=null){
						if("text".equals(localName)){
							addGroup.text = text;
						}
						// Clearing both after each end tag that carried text keeps one element's
						// text from being credited to the next element.
						localName = null;
						text = null;
					}else{
						String name = xmlPullParser.getName();
						// Only an end tag with no pending text can stop the loop, namely the
						// closing iq.
						if(name.equals("iq")){
							done = true;
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return addGroup;
		
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		return new ListBasedIQ("himgroupchat:group:add", fieldNames, parser);
	}

}
