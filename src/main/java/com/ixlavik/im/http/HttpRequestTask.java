/*
 * Android AsyncTask that sends one JSON POST and hands the reply to ResultDispatcher. onPreExecute
 * wraps buildHeaders() and the params map as {"header":...,"body":...} into requestBody,
 * doInBackground posts it and stores the reply text in the response field, and onPostExecute
 * dispatches that field with resultClass and the callback on the UI thread. Network and encoding
 * failures go to callback.onError from the worker thread.
 */
package com.ixlavik.im.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavik.im.IMapplication;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.transport.ResultDispatcher;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义http请求异步任务
 * 
 */
public class HttpRequestTask extends AsyncTask {
    private String url = "";
    private Context context;
    private HttpURLConnection connection;
    Map params;
    Object response = null;
    Class resultClass;
    HimManagerImpl.Callback callback;

    @Override
    protected Object doInBackground(Object... params) {
        // The cast applies to the array object, so execute must receive an HttpMethod[] such as
        // new HttpMethod[]{HttpMethod.POST}; separate arguments arrive in an Object[] and fail the
        // cast.
        return doRequest((HttpMethod[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The argument is always null, since doRequest returns null; handleResult reads the
        // response field instead.
        handleResult((Message) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Gson gson = new Gson();
        Map data = new HashMap();
        data.put("header", buildHeaders());
        data.put("body", params);
        String jsonString = gson.toJson(data).toString();
        this.requestBody = jsonString;
    }

    public HttpRequestTask(String url, Context context,Map params,Class resultClass,HimManagerImpl.Callback callback) {
		super();
		this.context = context;
		this.url = url;
		this.params = params;
		this.resultClass = resultClass;
		this.callback = callback;
	}
    
    private String requestBody;


    /**
     * 执行http请求,只处理POST请求
     * 
     * @param param
     * @return
     */
    protected Message doRequest(HttpMethod... param) {
    	String responseResult="";
        URL u = null;
		try {
			Logger.debug("", "urlurlurlurl"+url);
			u = new URL(url);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		// Only POST has a branch, so any other method skips the request and leaves response null.
		switch (param[0]) {
        case POST:
        	try {
				connection = (HttpURLConnection) u.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				// Connect and read each time out after 5 seconds.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setInstanceFollowRedirects(true);
				connection
						.setRequestProperty("Content-type", "text/html;charset=UTF-8");
				connection.connect();
				DataOutputStream dos = new DataOutputStream(connection
						.getOutputStream());
				if (requestBody!=null) {
					// Re-decodes the UTF-8 bytes one byte per char so writeBytes, which writes
					// each char's low byte, sends the exact UTF-8 bytes: "é" becomes chars C3 A9
					// and goes out as bytes C3 A9.
					String content = new String(requestBody.getBytes("UTF-8"),
							"ISO-8859-1");
					dos.writeBytes(content);
				}
				dos.flush();
				dos.close();
				 //得到服务器的响应码  
				InputStream inputStream = connection.getInputStream();
			    // Only a 200 reply is read; lines are joined without their line breaks.
			    if (connection.getResponseCode() == 200){  
			    	BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
	                String tempString = reader.readLine();
	                while (tempString != null) {
	                	responseResult = responseResult + tempString;
	                	tempString = reader.readLine();
	                }
	                this.response = responseResult.toString();
	                Logger.debug("", "responseResult=" + response);
			    }  
			    inputStream.close();
        	} catch (ProtocolException e) {
				e.printStackTrace();
				callback.onError(e);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				callback.onError(e);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
            break;   
        }
        // Always null; the reply travels through the response field instead.
        Message message = null;
        return message;
    }
    

    
    public Map<String, String> buildHeaders() {
		Map headerMap = new HashMap();
		// An empty token or user id falls back to fixed literals, so the header map always holds
		// both keys.
		if (TextUtils.isEmpty(IMapplication.getInstance().getAccessToken())) {
			headerMap.put("accessToken", "xxxxxx");
		}else{
			headerMap.put("accessToken", IMapplication.getInstance().getAccessToken());
		}
		if (TextUtils.isEmpty(IMapplication.getInstance().getUserId())) {
			headerMap.put("userId", "1");
		}else{
			headerMap.put("userId", IMapplication.getInstance().getUserId());
		}
		IMapplication himsdk =IMapplication.getInstance();
		//appId
		headerMap.put("appId", "HIM");
		//appVersion
		headerMap.put("appVersion", himsdk.getAppVersion());
		//devId
		headerMap.put("devId", himsdk.getDeviceId());
		//devType
		headerMap.put("devType", "1");
		//networkType:
		headerMap.put("networkType", himsdk.getNetworkType());
		//osVersion
		headerMap.put("osVersion", himsdk.getOsVersion());
		return headerMap;
	}


    
    protected void handleResult(Message response) {
        super.onPostExecute(response);
        ResultDispatcher resultDispatcher = new ResultDispatcher();
        // Dispatches even after a failure, when response is still null and onError has already
        // been called.
        resultDispatcher.dispatch(context, resultClass, this.response, callback);
    }
}
