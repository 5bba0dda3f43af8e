package com.obdeno.chat.ui.listener;

import android.view.View;
import android.widget.PopupWindow;

/** Handles a click on an entry of Pop's menu; gets the popup to dismiss once it is shown. */
public interface PopListener extends View.OnClickListener {
	void bindPop(PopupWindow pop);
}
