package com.ixlavik.bodybuilding.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Writing a comment or a reply. The hint is the "str" extra; the text goes back under "String" with
 * the "id" extra, as result code 319 (the "type" extra).
 */
public class CreateCommentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("评论");
		final EditText input = (EditText) findViewById(R.id.club_form_input);
		input.setVisibility(View.VISIBLE);
		input.setHint(getIntent().getStringExtra("str"));
		View ok = findViewById(R.id.club_form_ok);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("String", input.getText().toString());
				data.putExtra("id", getIntent().getStringExtra("id"));
				setResult(getIntent().getIntExtra("type", 319), data);
				finish();
			}
		});
	}
}
