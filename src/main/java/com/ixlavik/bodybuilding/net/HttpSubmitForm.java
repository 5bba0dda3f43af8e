/*
 * Sends one file plus five text fields as a multipart POST on its own thread and reports the
 * outcome through the handler. run builds the form, writes it to the connection, parses the JSON
 * reply and maps it to a ChatUploadImg only when header.retStatus is 0. Any exception, a missing
 * key or a non-zero status leaves the result null. Exactly one message reaches the handler per
 * run, after the connection is closed.
 */
package com.ixlavik.bodybuilding.net;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlavik.bodybuilding.model.ChatUploadImg;

/**
 * Uploads one picture as a multipart form. The handler gets what 10000 with the stored picture's
 * addresses (ChatUploadImg) from the reply body, or 10001 when the upload fails.
 */
public class HttpSubmitForm extends Thread {

	private final Handler handler;
	private final String url;
	private final String filePath;
	/**
	 * Name and value pairs, sent as text parts in this order after the file part.
	 */
	private final String[][] fields;

	public HttpSubmitForm(Handler handler, String url, String filePath, String userId, String createUser,
			String flag, String picType, String size, Context context) {
		this.handler = handler;
		this.url = url;
		this.filePath = filePath;
		fields = new String[][] { { "userId", userId }, { "createUser", createUser }, { "flag", flag },
				{ "picType", picType }, { "size", size } };
	}

	@Override
	public void run() {
		// Stays null unless the server answers with retStatus 0, which makes null mean failure.
		ChatUploadImg result = null;
		HttpURLConnection connection = null;
		try {
			MultipartEntityBuilder form = MultipartEntityBuilder.create();
			// The file part is named "file"; a path that cannot be read fails while writing, and
			// the handler gets 10001.
			form.addBinaryBody("file", new File(filePath));
			for (String[] field : fields) {
				// A null value is sent as an empty field rather than skipped, and UTF-8 keeps
				// non-ASCII values intact.
				form.addTextBody(field[0], field[1] == null ? "" : field[1], ContentType.TEXT_PLAIN.withCharset("UTF-8"));
			}
			HttpEntity entity = form.build();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			// The entity's content type carries the multipart boundary; without it the server
			// could not split the parts.
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			entity.writeTo(out);
			out.close();
			JsonObject reply = JsonParser.parseString(HttpManger.read(connection.getInputStream())).getAsJsonObject();
			// A reply lacking "header" or "retStatus" throws here and is handled like a failed
			// upload.
			if (reply.getAsJsonObject("header").get("retStatus").getAsInt() == 0) {
				result = new Gson().fromJson(reply.get("body"), ChatUploadImg.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// The handler is messaged from this worker thread; its own looper delivers the message.
		if (result != null) {
			handler.obtainMessage(10000, result).sendToTarget();
		} else {
			handler.sendEmptyMessage(10001);
		}
	}
}
