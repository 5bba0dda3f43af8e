/*
 * Reads the stored system messages through DataBaseManager and shows each as the user name plus
 * the message text through MyFragment2.showList. Tapping a message opens SysMessageDetailActivity
 * for it. messages is kept as a field so the click handler can map a position back to its message
 * object.
 */
package com.ixlavik.bodybuilding.activity.sysmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.fragment.MyFragment2;
import com.ixlavik.bodybuilding.model.SystemMessageBaen;

import java.util.ArrayList;
import java.util.List;

/** The stored system messages; a message opens its detail, and the list is read again on return. */
public class SysMessageActivity extends Activity {

	private List<SystemMessageBaen> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load();
	}

	private void load() {
		messages = new DataBaseManager(this).selectSystemMessage();
		List<String> labels = new ArrayList<String>();
		for (SystemMessageBaen msg : messages) {
			labels.add(msg.getUserName() + " " + msg.getMessage());
		}
		MyFragment2.showList(this, "系统消息", labels).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Started for result only so that onActivityResult reloads the list on return,
				// whatever the detail screen did.
				startActivityForResult(new Intent(SysMessageActivity.this, SysMessageDetailActivity.class)
						.putExtra("msgItem", messages.get(position)), 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloading replaces messages and rebuilds the list, so a message changed or removed in
		// the detail screen is reflected.
		load();
	}
}
