package com.ixlavik.bodybuilding.model.login;

import android.net.Uri;

/** The SMS provider that SMSObserver watches and reads. */
public class SMS {

	public static final Uri CONTENT_URI = Uri.parse("content://sms/");
}
