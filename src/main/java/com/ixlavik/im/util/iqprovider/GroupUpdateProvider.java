/*
 * Singleton IQ provider that turns a group-update reply into a ListBasedIQ keyed by
 * "himgroupchat:group:update".
 */
package com.ixlavik.im.util.iqprovider;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import com.ixlavik.im.util.xmpp.iq.ListBasedIQ;

public class GroupUpdateProvider implements IQProvider {
	
	private static GroupUpdateProvider instance = new GroupUpdateProvider();
	
	// 元素的属性字段存放在列表中，便于创建IQ对象以父类引用返回
	public static final List<String> fieldNames = new ArrayList<String>();
	
	// 单例的构造方法私有化
	private GroupUpdateProvider() { }

	public static GroupUpdateProvider getInstance() {
		return instance;
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// fieldNames receives no entries in this class, so the ListBasedIQ is built from an empty
		// list unless other code adds to it.
		return new ListBasedIQ("himgroupchat:group:update", fieldNames, parser);
	}

}
