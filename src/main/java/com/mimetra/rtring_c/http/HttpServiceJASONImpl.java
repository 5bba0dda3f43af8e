package com.mimetra.rtring_c.http;

import com.eva.epc.core.endc.HttpServiceRoot;

/** The band server's JSON service ("MyControllerJSON"): requests and answers travel as JSON. */
public class HttpServiceJASONImpl extends HttpServiceRoot {

	public HttpServiceJASONImpl(String serviceName, String rootUrl, String controller) {
		super(serviceName, rootUrl, controller);
	}
}
