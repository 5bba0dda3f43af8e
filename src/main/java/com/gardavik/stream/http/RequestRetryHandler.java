/*
 * Retry policy for RetryHttpClient, consulted after each I/O failure. It refuses retries for
 * login, SMS and upload paths, and otherwise retries only socket, timeout and no-response errors,
 * up to a fixed count.
 */
package com.gardavik.stream.http;

import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.protocol.HttpContext;

class RequestRetryHandler implements HttpRequestRetryHandler {
	
	final RetryHttpClient client;

	RequestRetryHandler(RetryHttpClient r) {
		this.client = r;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean retry = true;
		CookieOrigin cookieOrigin = (CookieOrigin) context
				.getAttribute(ClientContext.COOKIE_ORIGIN);
		// The path comes from the cookie origin in the context. When no origin is present, the
		// path checks are skipped.
		if (cookieOrigin != null
				&& (cookieOrigin.getPath().endsWith(
						"LoginActionForAndroid") || cookieOrigin
						.getPath().endsWith("sendSMS.do"))) {
			return false;
		}
		
		if (cookieOrigin != null && cookieOrigin.getPath().endsWith("UploadAction")) {
			return false;
		}
		if (exception instanceof SocketException || exception instanceof ConnectTimeoutException
				|| exception instanceof SocketTimeoutException
				|| exception instanceof NoHttpResponseException) {
			Log.d(RetryHttpClient.logTag, exception.getClass().getName() + " exception get, retried "
					+ executionCount);

			// executionCount counts attempts made so far, so counts 1 to 3 retry and 4 stops,
			// which allows four attempts in total.
			if (executionCount > 3) {
				retry = false;
			} else {
				retry = true;
			}
		} else {
			// Every other IOException type fails at once without a retry.
			Log.d(RetryHttpClient.logTag, exception.getClass().getName() + " get, check to make sure whether this one need retry");
			retry = false;
		}
		return retry;
	}
}
