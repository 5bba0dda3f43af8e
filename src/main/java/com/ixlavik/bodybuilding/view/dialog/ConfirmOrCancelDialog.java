/*
 * Builds an alert with a message, OK and cancel buttons and shows it at once; each button passes
 * its own Button view to the matching listener, and dismissAlertDialog closes it from outside.
 */
package com.ixlavik.bodybuilding.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认/取消提示框：创建即显示；点击按钮后关闭并回调对应的监听（可为 null）
 */
public class ConfirmOrCancelDialog {
	private final AlertDialog alertDialog;

	public ConfirmOrCancelDialog(Context context, String msg, final View.OnClickListener ok,
			final View.OnClickListener cancel) {
		alertDialog = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ok != null) {
							// The field is read only on a click, after create() has assigned it;
							// which selects the pressed button.
							ok.onClick(alertDialog.getButton(which));
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancel != null) {
							cancel.onClick(alertDialog.getButton(which));
						}
					}
				}).create();
		alertDialog.show();
	}

	public void dismissAlertDialog() {
		alertDialog.dismiss();
	}
}
