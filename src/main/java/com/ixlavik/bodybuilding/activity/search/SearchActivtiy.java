/*
 * Opens the find_search layout. Pressing its go button starts QueryResultsActivity with the search
 * box's current text as the queryText extra, and this screen stays on the back stack.
 */
package com.ixlavik.bodybuilding.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.QueryResultsActivity;

/** The search box of the Find screen: the typed text goes to the results screen. */
public class SearchActivtiy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_search);
		findViewById(R.id.find_search_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchActivtiy.this, QueryResultsActivity.class);
				// The text is sent as typed, untrimmed and possibly empty; nothing here stops an
				// empty query.
				intent.putExtra("queryText", ((EditText) findViewById(R.id.find_search_text)).getText().toString());
				startActivity(intent);
			}
		});
	}
}
