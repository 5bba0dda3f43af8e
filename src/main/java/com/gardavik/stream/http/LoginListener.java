/*
 * Callback that AutoLoginClient gives the raw response body after a successful login.
 */
package com.gardavik.stream.http;

public interface LoginListener {
	public void onLogin(String responseStr);
}
