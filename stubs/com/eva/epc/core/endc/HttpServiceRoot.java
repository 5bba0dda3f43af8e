/*
 * Replacement for the EVA framework's com.eva.epc.core.endc.HttpServiceRoot: one HTTP service at
 * rootUrl + controller. sendObjToServer posts the request as JSON
 * ({processorId, jobDispatchId, actionId, newData}) and reads the answer
 * {success, returnValue}; a return value that is not text is handed on as its JSON text. It waits
 * for the answer, so it runs off the main thread; it does not throw: a failed call answers
 * success false with HttpServiceFactory4A's default message.
 */
package com.eva.epc.core.endc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eva.android.platf.corex.HttpServiceFactory4A;
import com.eva.epc.core.dto.DataFromClient;
import com.eva.epc.core.dto.DataFromServer;

public class HttpServiceRoot {
	protected final String serviceName;
	protected final String url;

	public HttpServiceRoot(String serviceName, String rootUrl, String controller) {
		this.serviceName = serviceName;
		this.url = rootUrl + controller;
	}

	public DataFromServer sendObjToServer(DataFromClient request) {
		DataFromServer dfs = new DataFromServer();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(JSON.toJSONString(request).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
			JSONObject answer = JSON.parseObject(body.toString("UTF-8"));
			Object value = answer.get("returnValue");
			dfs.setSuccess(answer.getBooleanValue("success"));
			dfs.setReturnValue(value == null || value instanceof String ? value : JSON.toJSONString(value));
		} catch (Exception e) {
			dfs.setSuccess(false);
			dfs.setReturnValue(HttpServiceFactory4A.defaultTipMsgIfFail);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return dfs;
	}
}
