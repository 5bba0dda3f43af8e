/*
 * Replacement for the EVA framework's com.eva.android.platf.corex.HttpServiceFactory4A: the
 * registry of HTTP services that a subclass builds by name. defaultTipMsgIfFail is the message a
 * failed call answers with.
 */
package com.eva.android.platf.corex;

import java.util.HashMap;
import java.util.Map;

import com.eva.epc.core.endc.HttpServiceRoot;

public abstract class HttpServiceFactory4A {
	public static String defaultTipMsgIfFail;

	private final Map<String, HttpServiceRoot> services = new HashMap<String, HttpServiceRoot>();

	public Map<String, HttpServiceRoot> getServiceInstances() {
		return services;
	}

	public void addServices(String key, HttpServiceRoot service) {
		services.put(key, service);
	}

	public abstract HttpServiceRoot getService(String serviceName);

	public HttpServiceRoot getDefaultService() {
		return getService("default_service");
	}
}
