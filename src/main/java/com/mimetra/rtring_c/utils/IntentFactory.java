package com.mimetra.rtring_c.utils;

import android.content.Context;
import android.content.Intent;

import com.mimetra.rtring_c.logic.main.HelpActivity;

/** Intents of the band screens that other screens open. */
public class IntentFactory {

	/** The help screen: page is the help text's place in wristband_help, back whether it offers a back button. */
	public static Intent createHelpActivityIntent(Context context, int page, boolean back) {
		return new Intent(context, HelpActivity.class).putExtra(HelpActivity.EXTRA_PAGE, page).putExtra(HelpActivity.EXTRA_BACK, back);
	}
}
