/*
 * Reports acknowledgements for an incoming live stream to a server with HTTP form posts, using a
 * shared logged-in client. sendLiveAck posts the accept or deny decision and, on success,
 * sendVideoId posts this stream's index. The start methods run the ack as background tasks. The
 * acked flag is only stored here for callers.
 */
package com.gardavik.stream;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.device.Logger;
import com.gardavik.stream.http.AutoLoginClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LiveSession extends GroupBroadcastStream {

	private static final String LOG_TAG = "ReceivedStream";
	private boolean acked;

	/**
	 * Posts index as video.videoId to the url from config key 11. A non-200 status is only logged
	 * and still returns true; false comes only from an exception.
	 */
	public boolean sendVideoId() {
		boolean result = false;
		final String url = (String) ConfigureHelper
				.getObjectValue(11);
		final HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("video.videoId", String.valueOf(index)));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(list,
					"UTF-8"));

			// send post and get response
			HttpClient client = AutoLoginClient.getInstance();
			HttpResponse response = client.execute(httpPost);
			if (response != null
					&& response.getStatusLine().getStatusCode() != 200) {
				Logger.info(LOG_TAG, "server does not return 200 ok");
			}
			// Consuming the body releases the connection back to the client for reuse.
			response.getEntity().consumeContent();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fire-and-forget: the task's result is not observed here.
	 */
	public void startDenyAck() {
		new LiveAckDenyTask(this).execute();
	}

	public void startAcceptAck() {
		new LiveAckAcceptTask(this).execute();
	}

	public boolean isAcked() {
		return acked;
	}

	/**
	 * Posts ackAction "accept" or "denied" with the rtsp url to config key 8. On 200 sendVideoId
	 * follows and true is returned. No response, any other status (its body is logged) or a
	 * network error returns false without sending it.
	 */
	public boolean sendLiveAck(boolean allowed) {
		Logger.info(LOG_TAG, "send LiveAck " + Boolean.toString(allowed));
		final String url = (String) ConfigureHelper
				.getObjectValue(8);
		final HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		final String value = allowed ? "accept" : "denied";
		pairs.add(new BasicNameValuePair("ackAction", value));
		pairs.add(new BasicNameValuePair("rtspUrl", address));// address is the
																// rtsp url
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpClient client = AutoLoginClient.getInstance();
			HttpResponse res = client.execute(post);
			if (res == null) {
				Logger.info(LOG_TAG, "live Ack got no response");
				return false;
			}

			if (res.getStatusLine().getStatusCode() == 200) {
				res.getEntity().consumeContent();
			} else {
				Logger.info(LOG_TAG,
						"live Ack" + EntityUtils.toString(res.getEntity(), HTTP.ISO_8859_1));
				return false;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Its result is ignored, so the ack counts as sent even if the video id post fails.
		sendVideoId();
		return true;
	}

	public void setAcked(boolean acked) {
		this.acked = acked;
	}

}
