/*
 * Shows the mood actions dialog and, for any tapped action except cancel, passes the tapped view's
 * resource id name to the listener after closing.
 */
package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixlavik.bodybuilding.R;

/**
 * The actions on a mood post: private message, like and report. A tap reports "rl_mood_letter",
 * "rl_mood_praise" or "rl_mood_report"; cancel only closes.
 */
public class MoodDetailDialog extends Dialog implements View.OnClickListener {

	public interface MoodDetailListener {
		void refreshPriorityUI(String clickBtn);
	}

	private final MoodDetailListener listener;

	public MoodDetailDialog(Context context, MoodDetailListener listener) {
		super(context, R.style.dialog_exit);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mood_detail);
		// All four views share one click handler, which tells them apart by id.
		findViewById(R.id.rl_mood_letter).setOnClickListener(this);
		findViewById(R.id.rl_mood_praise).setOnClickListener(this);
		findViewById(R.id.rl_mood_report).setOnClickListener(this);
		findViewById(R.id.mood_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the listener sees the dialog already closed, on cancel too.
		dismiss();
		if (v.getId() != R.id.mood_dialog_cancel) {
			// The id's entry name becomes the command, so renaming these ids in the layout changes
			// what the listener receives.
			listener.refreshPriorityUI(getContext().getResources().getResourceEntryName(v.getId()));
		}
	}
}
