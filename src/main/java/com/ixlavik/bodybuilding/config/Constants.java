package com.ixlavik.bodybuilding.config;

import com.ixlavik.bodybuilding.R;

/**
 * App-wide settings. SERVER_URL is the one setting for the app's server: it starts from the
 * system property "server.url" (default the app's own server) and setServer changes it at run
 * time; the addresses derived from it follow.
 */
public class Constants {

	public static String SERVER_URL;
	/** Multipart picture upload (HttpSubmitForm). */
	public static String UPLOAD_PIC_URL;
	/** The wristband's server, on the same host as SERVER_URL. */
	public static String BAND_SERVER_URL;

	static {
		setServer(System.getProperty("server.url", "http://203.0.113.10:8080/qmjs_FEP/"));
	}

	public static void setServer(String url) {
		SERVER_URL = url;
		UPLOAD_PIC_URL = url + "upload";
		BAND_SERVER_URL = url.substring(0, url.indexOf('/', url.indexOf("//") + 2) + 1) + "rtring_s_new/";
	}

	/** The chat (XMPP) server: its host and port, and the domain of the users' JIDs. */
	public static String CHAT_HOST = System.getProperty("chat.host", "203.0.113.10");
	public static int CHAT_PORT = Integer.getInteger("chat.port", 5222);
	public static String CHAT_DOMAIN = System.getProperty("chat.domain", "chat.example");

	/** Whether the login SMS code is checked with the server (request 1005) before logging in. */
	public static boolean IsGetYzm = true;
	public static boolean IsShowLog = false;

	/** Backgrounds of the sport-type labels; callers pick one of the first 18 at random. */
	public static final int[] SPORT_TYPE_IMG_IDS = { R.drawable.infra_sport_type_1,
			R.drawable.infra_sport_type_2, R.drawable.infra_sport_type_3, R.drawable.infra_sport_type_4,
			R.drawable.infra_sport_type_5, R.drawable.infra_sport_type_6, R.drawable.infra_sport_type_1,
			R.drawable.infra_sport_type_2, R.drawable.infra_sport_type_3, R.drawable.infra_sport_type_4,
			R.drawable.infra_sport_type_5, R.drawable.infra_sport_type_6, R.drawable.infra_sport_type_1,
			R.drawable.infra_sport_type_2, R.drawable.infra_sport_type_3, R.drawable.infra_sport_type_4,
			R.drawable.infra_sport_type_5, R.drawable.infra_sport_type_6 };

	/** WeChat pay signing key of the merchant account; none is held here. */
	public static String WX_PARTNER_KEY = "";
	/** Which screen started the last WeChat payment: "1" venue order, "2" recharge. */
	public static String WX_PAY_SOURCE = "";
}
