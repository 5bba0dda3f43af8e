package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.login.UpdateApp;

/**
 * The prompt for a newer version: what is new (remark), and a button that opens the download link
 * of the reply 1025. The title, when given, replaces the default one.
 */
public class UpdateDialog extends Dialog {
	private final String title;
	private final UpdateApp updateApp;

	public UpdateDialog(Context context, int type, String title, UpdateApp updateApp) {
		super(context);
		this.title = title;
		this.updateApp = updateApp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_update_dialog);
		if (title != null) {
			((TextView) findViewById(R.id.find_update_title)).setText(title);
		}
		((TextView) findViewById(R.id.find_update_remark)).setText(updateApp.getRemark());
		findViewById(R.id.find_update_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.getDownloadpath())));
				dismiss();
			}
		});
		findViewById(R.id.find_update_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
