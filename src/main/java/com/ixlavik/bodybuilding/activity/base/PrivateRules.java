/*
 * Shows a web page inside the app: the header takes the caller's "title" extra and an embedded
 * WebView loads the "url" extra.
 */
package com.ixlavik.bodybuilding.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** An H5 page: the extra "url" under the title of the extra "title". */
public class PrivateRules extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_web);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("title"));
		WebView web = (WebView) findViewById(R.id.find_web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that are followed inside this WebView instead of
		// handing them to an outside browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
