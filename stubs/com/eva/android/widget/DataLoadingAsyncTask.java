/*
 * Replacement for the EVA framework's com.eva.android.widget.DataLoadingAsyncTask: a task whose
 * doInBackground answers a DataFromServer. A progress dialog shows the message while it runs. On
 * success the server's return value goes to onPostExecuteImpl; otherwise the failure message is
 * shown (the return value, or HttpServiceFactory4A's default message).
 */
package com.eva.android.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eva.android.platf.corex.HttpServiceFactory4A;
import com.eva.epc.core.dto.DataFromServer;

public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Context context;
	private final String progressMessage;
	private AProgressDialog progressDialog;

	public DataLoadingAsyncTask(Context context, String progressMessage) {
		this.context = context;
		this.progressMessage = progressMessage;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new AProgressDialog(context, progressMessage);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Result result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		DataFromServer dfs = (DataFromServer) result;
		if (dfs != null && dfs.isSuccess()) {
			onPostExecuteImpl(dfs.getReturnValue());
		} else {
			Object message = dfs == null ? null : dfs.getReturnValue();
			Toast.makeText(context, message != null ? String.valueOf(message)
					: HttpServiceFactory4A.defaultTipMsgIfFail, Toast.LENGTH_LONG).show();
		}
	}

	protected abstract void onPostExecuteImpl(Object returnValue);
}
