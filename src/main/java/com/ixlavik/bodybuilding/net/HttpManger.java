package com.ixlavik.bodybuilding.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.base.ResHeadAndBody;
import com.ixlavik.bodybuilding.view.LoadingDialog;

/**
 * Requests to the app's server. Each request is posted as JSON {"header":{"type":..},"body":params}
 * to the server's gateway on a worker thread; the reply {"header":{"retStatus":..,"retMessage":..},
 * "body":{..}} comes to the handler as a Message with what = type and obj = ResHeadAndBody, its
 * body parsed into the result class, or obj = null when the server could not be reached.
 */
public class HttpManger {

	private final Context context;
	private final Handler handler;
	private final Gson gson = new Gson();

	public HttpManger(Context context, Handler handler, Object owner) {
		this(context, handler);
	}

	public HttpManger(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** With showDialog the calling BaseActivity's loadingDialog is shown until the reply reaches its bHandler. */
	public void httpRequest(final int type, Map<String, ?> body, boolean unused, final Class<?> resultClass,
			boolean showDialog, boolean unused2) {
		if (showDialog && context instanceof BaseActivity) {
			final BaseActivity activity = (BaseActivity) context;
			// screens also send from background threads (AsyncTask): the dialog lives on the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.loadingDialog == null) {
						activity.loadingDialog = new LoadingDialog(activity);
					}
					activity.loadingDialog.show();
				}
			});
		}
		JsonObject header = new JsonObject();
		header.addProperty("type", type);
		if (BodyBuildingUtil.mLoginEntity != null) {
			header.addProperty("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		}
		JsonObject request = new JsonObject();
		request.add("header", header);
		request.add("body", gson.toJsonTree(body));
		final String json = request.toString();
		new Thread() {
			@Override
			public void run() {
				ResHeadAndBody reply = null;
				try {
					reply = parse(post(Constants.SERVER_URL + "gateway", json), resultClass);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(type, reply).sendToTarget();
			}
		}.start();
	}

	private ResHeadAndBody parse(String text, Class<?> resultClass) {
		JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
		ResHeadAndBody.Header header = gson.fromJson(reply.get("header"), ResHeadAndBody.Header.class);
		Object body = null;
		if (header.getRetStatus() == 0 && resultClass != null && reply.has("body")) {
			body = gson.fromJson(reply.get("body"), resultClass);
		}
		return new ResHeadAndBody(header, body);
	}

	private static String post(String url, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try {
			OutputStream out = connection.getOutputStream();
			try {
				out.write(json.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
