/*
 * DefaultHttpClient built on a caller-supplied connection manager and parameters, with its retry
 * policy replaced by RequestRetryHandler.
 */
package com.gardavik.stream.http;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class RetryHttpClient extends DefaultHttpClient {
	
	static String logTag = "RetryHttpClient";

	public RetryHttpClient(ClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	/**
	 * The base client calls this factory to obtain its retry handler, so the handler is bound to
	 * this client.
	 */
	@Override
	public HttpRequestRetryHandler createHttpRequestRetryHandler() {
		return new RequestRetryHandler(this);
	}
}
