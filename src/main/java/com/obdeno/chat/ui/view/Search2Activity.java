/*
 * Filters HDCache.cms on every edit of the input box, showing the messages whose content contains
 * the trimmed text. found records, for each shown row, that message's index in cms. A tap returns
 * this index to the calling screen as the result.
 */
package com.obdeno.chat.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.gardavik.api.ChatMessage;
import com.ixlavik.bodybuilding.R;
import com.obdeno.chat.ui.adpater.ChatDetailListAdapter2;
import com.obdeno.chat.utils.HDCache;

import java.util.ArrayList;
import java.util.List;

/** Searches the history in HDCache.cms; a tapped result returns its row there as int extra "From". */
public class Search2Activity extends Activity {

	/**
	 * found.get(k) is the index in HDCache.cms of the message shown in list row k.
	 */
	private final List<Integer> found = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_search2_activity);
		final ListView list = (ListView) findViewById(R.id.search2_list);
		((EditText) findViewById(R.id.search2_input)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cleared together with the rows, so that both stay aligned.
				found.clear();
				List<String> rows = new ArrayList<String>();
				String key = s.toString().trim();
				// A null cms or an empty key matches nothing, which leaves the list empty.
				for (int i = 0; HDCache.cms != null && i < HDCache.cms.size() && key.length() > 0; i++) {
					ChatMessage m = HDCache.cms.get(i);
					// A case-sensitive substring match. Messages with null content are skipped.
					// For example, the key "run" matching only cms[4], "running late", gives found
					// = [4].
					if (m.getContent() != null && m.getContent().contains(key)) {
						found.add(i);
						rows.add(ChatDetailListAdapter2.text(m));
					}
				}
				list.setAdapter(new ArrayAdapter<String>(Search2Activity.this, android.R.layout.simple_list_item_1, rows));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result is an index into HDCache.cms, not a message id.
				setResult(RESULT_OK, new Intent().putExtra("From", found.get(position)));
				finish();
			}
		});
	}
}
