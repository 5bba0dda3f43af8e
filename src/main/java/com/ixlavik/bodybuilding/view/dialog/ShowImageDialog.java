/*
 * Opens a full-screen, black, untitled dialog with one centred image bound to the given url; a tap
 * on the image closes it.
 */
package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.util.ViewUtil;

/**
 * Shows a picture from its address over the screen; a tap closes it.
 */
public class ShowImageDialog extends Dialog {

	public ShowImageDialog(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(image);
		ViewUtil.bindView(image, url);
		// Shows at once, so constructing the dialog is enough.
		show();
	}
}
