package com.obdeno.chat.ui.listener;

import android.os.Handler;

/**
 * Reports a finished download to the chat screen's handler: message WHAT with arg1 the kind (0
 * picture, 1 voice), arg2 1 on success, obj the file's path.
 */
public class FileCallBack {

	public static final int WHAT = 40;

	private final Handler handler;
	private final String absPath;
	private final int kind;

	public FileCallBack(Handler handler, String absPath, int kind) {
		this.handler = handler;
		this.absPath = absPath;
		this.kind = kind;
	}

	public void onDone(boolean ok) {
		if (handler != null) {
			handler.obtainMessage(WHAT, kind, ok ? 1 : 0, absPath).sendToTarget();
		}
	}
}
