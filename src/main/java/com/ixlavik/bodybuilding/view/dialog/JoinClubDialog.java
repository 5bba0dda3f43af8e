package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Asks to confirm a step with a text and two buttons: the left one reports "join_club_cancel", the
 * right one "join_club_ok". Type "2" shows the text as the club's joining conditions.
 */
public class JoinClubDialog extends Dialog implements View.OnClickListener {

	public interface JoinClubListener {
		void refreshPriorityUI(String command);
	}

	private final String text, type, leftText, rightText;
	private final JoinClubListener listener;

	public JoinClubDialog(Context context, int theme, String text, String type, String leftText,
			String rightText, JoinClubListener listener) {
		super(context, theme);
		this.text = text;
		this.type = type;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_join_club);
		findViewById(R.id.join_club_title).setVisibility("2".equals(type) ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.join_club_text)).setText(text);
		Button cancel = (Button) findViewById(R.id.join_club_cancel);
		cancel.setText(leftText);
		cancel.setOnClickListener(this);
		Button ok = (Button) findViewById(R.id.join_club_ok);
		ok.setText(rightText);
		ok.setOnClickListener(this);
	}

	/** Leaves only the right button; call it after show(). */
	public void setShowOneBtn() {
		findViewById(R.id.join_club_cancel).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		listener.refreshPriorityUI(v.getId() == R.id.join_club_ok ? "join_club_ok" : "join_club_cancel");
	}
}
