package com.ixlavik.bodybuilding.view.pop;

import android.content.Context;

/**
 * The sport type filter of the coach and club lists: the list pages' type filter, whose result
 * reaches an OnCommPopResultListener. The kind of list that opens it does not change the types.
 */
public class CommunitySportTypePop extends SportTypePop {

	public interface OnCommPopResultListener {
		void onResult(String codelist, String codename, String othername);
	}

	public CommunitySportTypePop(Context context, int kind) {
		super(context);
	}

	public void setOnPopResultListener(final OnCommPopResultListener listener) {
		super.setOnPopResultListener(new OnPopResultListener() {
			@Override
			public void onResult(String codelist, String codename, String othername) {
				listener.onResult(codelist, codename, othername);
			}
		});
	}
}
