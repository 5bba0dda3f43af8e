/*
 * An HttpClient that wraps a lazily built RetryHttpClient and logs in again on demand. Login sends
 * a GET with the credentials and parses the XML reply. On "OK" it downloads a .lic file, keeps the
 * client's cookies and tells the LoginListener. The single-argument execute sends to the
 * configured host; if the reply carries a Response-Data-Invalid header, it logs in with stored
 * credentials and resends once. Saved cookies are copied into each newly built client, so dropping
 * the client keeps the session. The other execute overloads, getConnectionManager and getParams
 * use the current client directly, so it must already be built.
 */
package com.gardavik.stream.http;

import android.util.Log;

import com.gardavik.api.ConfigureHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AutoLoginClient implements HttpClient {
	
	RetryHttpClient client;
	private static AutoLoginClient instance = null;
	private static final String LOG_TAG = "AutoLogin";
	private static final int MAX_CONNECTIONS_PER_ROUTE=4; 
	/**
	 * Cookies are kept outside the wrapped client so that they survive resetClient and
	 * clearClient.
	 */
	private CookieStore cookieStore;
	
	LoginListener loginListener;
	
	/**
	 * An existing file counts as success without checking its content. Otherwise the body is
	 * copied in 1 KB chunks. Any exception returns false and deletes the partly written file; the
	 * early return means a file present beforehand is never deleted.
	 */
	public static boolean downloadFile(String strUrl, String filePath) {
		if (new File(filePath).exists()) {
			return true;
		}
		boolean success = true;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		try {
			URL url = new URL(strUrl);
			URLConnection connection = url.openConnection();
			inputStream = connection.getInputStream();

			byte by[] = new byte[1024];
			outputStream = new FileOutputStream(filePath);
			int c;
			while ((c = inputStream.read(by)) != -1) {
				outputStream.write(by, 0, c);
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();
		} catch (Exception e) {
			success = false;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ignored) {
			}
			if (!success) {
				new File(filePath).delete();
			}
		}
		return success;
	}
	
	public static AutoLoginClient getInstance() {
		if (instance == null) {
			instance = new AutoLoginClient();
		}
		return instance;
	}
	
	/**
	 * Only the wrapped client is dropped. Login and the single-argument execute rebuild it, but
	 * the other overloads need it rebuilt first.
	 */
	public static void resetClient() {
		if (instance == null) {
			return ;
		}
		instance.client = null;
	}
	
	/**
	 * The client speaks HTTP/1.1 with ISO-8859-1 content, no expect-continue, a 6 s connect
	 * timeout, a 20 s read timeout and up to 4 connections per route. It runs on a thread-safe
	 * pool for http on port 80 and https on port 443.
	 */
	private void initClient() {
		HttpParams params = new BasicHttpParams(); 
		
		HttpProtocolParams.setVersion (params, HttpVersion.HTTP_1_1); 
		HttpProtocolParams.setContentCharset (params, HTTP.ISO_8859_1); 
		HttpProtocolParams.setUserAgent (params, "ANDROID-CLIENT/103/"); 
		HttpProtocolParams.setUseExpectContinue(params, false);
		
		HttpConnectionParams.setSocketBufferSize (params, 8192); 
		HttpConnectionParams.setTcpNoDelay(params, true);
		// A negative linger value leaves SO_LINGER disabled.
		HttpConnectionParams.setLinger(params, -1);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		
		
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
		
		SchemeRegistry schemeRegistry = new SchemeRegistry(); 
		// Registers schemes for both HTTP and HTTPS 
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry); 
		
		client = new RetryHttpClient(manager, params);
		
		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}
	}
	
	public int login(String userId, String password) {
		HttpHost targetHost = (HttpHost) ConfigureHelper.getObjectValue(7);
		
		return loginWithHost(userId, password, targetHost);
	}
	
	public int loginWithHost(String userId, String password,
			HttpHost targetHost) {
		// A null userId loads both user and password from stored preferences, and any password
		// passed in is ignored.
		if (userId == null) {
			userId = ConfigureHelper.getPerfValue("username_title", null);
			password = ConfigureHelper.getPerfValue("password_title", null);
		}
		String appId = ConfigureHelper.getPerfValue("vtc_sdk_app_id", null);
		String urlString = ConfigureHelper
				.getObjectValue(2)
				+ "?action=LOGIN&userId=" + userId;
		// Only the password is URL-encoded before being appended; userId and appId go in as given.
		if (password != null) {
			password = URLEncoder.encode(password);
			urlString = urlString + "&password=" + password;
		}

		if (appId != null) {
			urlString = urlString + "&appId=" + appId;
		}
		// the password is masked in the log
		Log.d(LOG_TAG, "url is: " + (password != null
				? urlString.replace("&password=" + password, "&password=***") : urlString));
		HttpGet get = new HttpGet(urlString);

		Log.i(LOG_TAG, "begin to do login");
		HttpEntity httpEntity;
		try {
			// The client is built on first use, picking up any saved cookies.
			if (client == null) {
				initClient();
			}
			HttpResponse response = client.execute(targetHost, get);
			String responseContent = null;
			httpEntity = response.getEntity();
			// The body is decoded as ISO-8859-1 and trimmed, so leading whitespace does not become
			// the root's first child.
			responseContent = EntityUtils.toString(httpEntity,
					HTTP.ISO_8859_1).trim();
			Log.d(LOG_TAG, "responseContent: " + responseContent);
			String loginResultStr = null;
			int loginReturn = 0;
			// Any status other than 200 gives 0 without parsing.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringReader sReader = new StringReader(responseContent);
				InputSource inputSource = new InputSource(sReader);
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				try {
					// The parser is set to reject DOCTYPE declarations where it supports that
					// feature, and not to expand entity references.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// the parser does not know this feature
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(inputSource);
				Element rootElement = doc.getDocumentElement();
				// The result is the text of the root's first child, which must be an element, e.g.
				// <r><result>OK</result></r> gives "OK". A text node there throws
				// ClassCastException, which the outer catch turns into 0.
				Element node = (Element) rootElement.getChildNodes().item(0);
				loginResultStr = node.getTextContent();
				Log.d(LOG_TAG, "loginResultStr: " + loginResultStr);
				if (loginResultStr != null) {
					// The return codes are 1 for "OK", 2 for "INVALIDUSER", and 0 for anything
					// else or on error.
					if (loginResultStr.equals("OK")) {
						loginReturn = 1;
						
						String licUrl = ConfigureHelper.getObjectValue(21) + "apk/vtc365.lic";
						// A failed download is only logged, and the login still returns 1.
						if (downloadFile(licUrl, "/mnt/sdcard/vtcVideo/vtc365KeyFile")) {
			        		Log.d("LIC", "get LIC OK");
			        	} else {
			        		Log.e("LIC", "failed to get LIC from: " + licUrl);
			        	}
						
						// Cookies are saved only after a successful login, so later rebuilt
						// clients carry the logged-in session.
						storeCookies();
						if (loginListener != null) {
							loginListener.onLogin(responseContent);
						}
					} else if (loginResultStr.equals("INVALIDUSER")) {
						loginReturn = 2;
					} else {
						loginReturn = 0;
					}
				}
			} else {
				loginReturn = 0;
			}
			return loginReturn;
		} catch (Exception e) {
			e.printStackTrace();

			return 0;
		} finally {
			Log.i("login", "begin to finished");
		}
	}

	/**
	 * Passing null credentials makes loginWithHost use the stored preferences.
	 */
	int loginDefault(HttpHost targetHost) {
		return loginWithHost(null, null, targetHost);
	}
	
	/**
	 * The pairs are form-encoded as UTF-8 into the request, which then goes through the auto-login
	 * execute, so the result may be null.
	 */
	public HttpResponse executePost(List<NameValuePair> nameValuePairs, HttpPost request)
			throws ClientProtocolException, IOException {

		UrlEncodedFormEntity entity = null;

		entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
		request.setEntity(entity);
		HttpResponse response = execute(request);
		return response;

	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}
	
	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}
	
	public void clearClient() {
		client = null;
	}
	
	/**
	 * The client must have been built, since its cookie store is read directly.
	 */
	public void storeCookies() {
		cookieStore = client.getCookieStore();
		Log.d(LOG_TAG, "stored " + cookieStore.getCookies().size() + " cookies");
	}
	
	@Override
	public final <T> T execute(HttpHost host, HttpRequest request,
			ResponseHandler<? extends T> handler) throws IOException,
			ClientProtocolException {
		return client.execute(host, request, handler);
	}

	@Override
	public final <T> T execute(HttpHost host, HttpRequest request,
			ResponseHandler<? extends T> handler, HttpContext context)
			throws IOException, ClientProtocolException {
		return client.execute(host, request, handler, context);
	}

	@Override
	public final <T> T execute(HttpUriRequest request,
			ResponseHandler<? extends T> handler) throws IOException,
			ClientProtocolException {
		return client.execute(request, handler);
	}

	@Override
	public final <T> T execute(HttpUriRequest request,
			ResponseHandler<? extends T> handler, HttpContext context)
			throws IOException, ClientProtocolException{
		return client.execute(request, handler, context);
	}

	@Override
	public final HttpResponse execute(HttpHost host, HttpRequest request)
			throws IOException, ClientProtocolException {
		return client.execute(host, request);
	}

	@Override
	public final HttpResponse execute(HttpHost host, HttpRequest request,
			HttpContext context) throws IOException, ClientProtocolException {
		return client.execute(host, request, context);
	}

	@Override
	public final HttpResponse execute(HttpUriRequest request) throws IOException,
			ClientProtocolException {
		if (client == null) {
			initClient();
		}
		// Whatever host the request names, it is sent to the configured host.
		HttpHost targetHost = (HttpHost) ConfigureHelper
				.getObjectValue(7);
		HttpResponse response = client.execute(targetHost, request);
		// Only the presence of the header matters. It triggers one re-login attempt.
		if (response.containsHeader("Response-Data-Invalid")) {
			Log.d(LOG_TAG, "to do automatic login");
			if (loginDefault(targetHost) == 1) {
				// clear up the previous connection
				HttpEntity httpEntity = response.getEntity();
				// The stale entity is consumed to release its pooled connection before resending.
				// The second response is returned as is, even if it carries the header again.
				httpEntity.consumeContent();
				response = client.execute(targetHost, request);
				return response;
			} else {
				Log.d(LOG_TAG, "login failed\n");
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
				// A failed re-login returns null instead of the rejected response, so callers must
				// check for null.
				return null;
			}
		}
		return response;

	}

	@Override
	public final HttpResponse execute(HttpUriRequest request, HttpContext context)
			throws IOException, ClientProtocolException {
		// Unlike the single-argument form, this does not build the client or attempt a re-login.
		return client.execute(request, context);
	}

	@Override
	public final ClientConnectionManager getConnectionManager() {
		return client.getConnectionManager();
	}

	@Override
	public final HttpParams getParams() {
		return client.getParams();
	}

}
