/*
 * Shows one entry of the wristband_help string array, chosen by the page extra (0 when absent).
 * The back button shows only when the back extra is true, and it just finishes the activity.
 */
package com.mimetra.rtring_c.logic.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The band's help: one page of wristband_help, with a back button when asked for. */
public class HelpActivity extends Activity {
	public static final String EXTRA_PAGE = "page", EXTRA_BACK = "back";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wristband_help);
		// The page extra must be a valid index into this array.
		String[] pages = getResources().getStringArray(R.array.wristband_help);
		((TextView) findViewById(R.id.wristband_help_text)).setText(pages[getIntent().getIntExtra(EXTRA_PAGE, 0)]);
		View back = findViewById(R.id.wristband_help_back);
		// GONE rather than INVISIBLE, so the hidden button takes no layout space.
		back.setVisibility(getIntent().getBooleanExtra(EXTRA_BACK, false) ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
