/*
 * Singleton IQ provider that turns a group-delete reply into a ListBasedIQ keyed by
 * "himgroupchat:group:delete".
 */
package com.ixlavik.im.util.iqprovider;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import com.ixlavik.im.util.xmpp.iq.ListBasedIQ;

public class GroupDeleteProvider implements IQProvider {
	
	private static GroupDeleteProvider instance = new GroupDeleteProvider();
	
	// 元素的属性字段存放在列表中，便于创建IQ对象以父类引用返回
	public static final List<String> fieldNames = new ArrayList<String>();
	
	// 单例的构造方法私有化
	private GroupDeleteProvider() {	}

	public static GroupDeleteProvider getInstance() {
		return instance;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// No names are added to fieldNames in this class, so ListBasedIQ gets an empty list unless
		// other code fills it.
		return new ListBasedIQ("himgroupchat:group:delete", fieldNames, parser);
	}

}
