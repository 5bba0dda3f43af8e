/*
 * Singleton IQ provider that turns an XMPP ping, under the "urn:xmpp:ping" namespace, into a
 * MapBasedIQ.
 */
package com.ixlavik.im.util.iqprovider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import com.ixlavik.im.util.xmpp.iq.MapBasedIQ;

public class PingProvider implements IQProvider {
	
	private static PingProvider instance = new PingProvider();
	
	// 元素的属性字段存放在集合中，便于创建IQ对象以父类引用返回
	public static final Map<String, List<String>> elementFields = new HashMap<String, List<String>>();
	
	// 单例的构造方法私有化
	private PingProvider() { }

	public static PingProvider getInstance() {
		return instance;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// elementFields is never filled in this class, so the MapBasedIQ gets an empty map unless
		// other code adds entries.
		return new MapBasedIQ("urn:xmpp:ping", elementFields, parser);
	}

}
