/*
 * Fills the requirement box with the fightDescription extra. On OK it returns the box's text,
 * untrimmed, as content with RESULT_OK; leaving by back returns no data.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlavik.bodybuilding.R;

/**
 * 拼场要求：编辑传入的 fightDescription，返回 content
 */
public class AddFightVenuesRequirementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_fight_requirement);
		final EditText content = (EditText) findViewById(R.id.fight_requirement_content);
		content.setText(getIntent().getStringExtra("fightDescription"));
		findViewById(R.id.fight_requirement_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is returned even when empty or unchanged, so the caller decides what an
				// empty requirement means.
				setResult(RESULT_OK, new Intent().putExtra("content", content.getText().toString()));
				finish();
			}
		});
	}
}
