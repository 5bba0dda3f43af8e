package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks what to do with a ranking card: confirm it or share it. The choice reaches the listener as
 * "dialog_step_share_confirm" or "dialog_step_share_share", and the dialog closes.
 */
public class StepShareIconDialog extends Dialog {

	public interface StepShareListener {
		void refreshPriorityUI(String clickbtn);
	}

	public StepShareIconDialog(Context context, int theme, String msg, final StepShareListener listener) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		TextView text = new TextView(context);
		text.setText(msg);
		root.addView(text);
		String[][] buttons = { { "确定", "dialog_step_share_confirm" }, { "分享", "dialog_step_share_share" } };
		for (final String[] b : buttons) {
			Button button = new Button(context);
			button.setText(b[0]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.refreshPriorityUI(b[1]);
				}
			});
			root.addView(button);
		}
		setContentView(root);
	}
}
