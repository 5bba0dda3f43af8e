/*
 * Collects notice text from one input and sends it through HttpManger, whose reply comes back to
 * onPostHandle through the base activity's handler. The click listener checks the text and sends
 * it, and onPostHandle decides whether the screen closes. The HttpManger is built once in onCreate
 * and reused for each press.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Writing a notice for the club (extra clubId): publishes it with request 526 {clubId, content} and
 * returns RESULT_OK once the server has it. An empty notice is refused; a refused publish shows the
 * server's message and stays.
 */
public class ClubAddNoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("发布公告");
		final HttpManger http = new HttpManger(this, bHandler, this);
		final EditText input = (EditText) findViewById(R.id.club_form_input);
		input.setVisibility(View.VISIBLE);
		View ok = findViewById(R.id.club_form_ok);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means text made only of spaces counts as empty, so it is refused
				// before any request goes out.
				String content = input.getText().toString().trim();
				if (content.length() == 0) {
					CustomToast.getInstance(ClubAddNoticeActivity.this).showToast("请输入公告内容");
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				// The clubId is read from the intent at press time, so an absent extra puts null
				// into the map.
				map.put("clubId", getIntent().getStringExtra("clubId"));
				map.put("content", content);
				http.httpRequest(526, map, false, null, true, false);
			}
		});
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		super.onPostHandle(type, response, ok, code, extra, message);
		if (!ok) {
			// A null message falls back to a fixed failure text, so a refused publish always shows
			// something.
			CustomToast.getInstance(this).showToast(message == null ? "发布失败" : message.toString());
			return;
		}
		// The caller only learns of success through RESULT_OK, because no data intent is attached.
		setResult(RESULT_OK);
		finish();
	}
}
