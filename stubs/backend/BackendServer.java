/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 under
 * <base>/qmjs_FEP/, given a data folder.
 * - POST gateway (HttpManger): answers request type T with <folder>/T.json as the reply body, or
 *   as the whole reply when that file holds a "header"; no file gives an error reply with a message.
 * - POST upload (HttpSubmitForm, multipart): stores the file under <folder>/upload/ and answers
 *   with its address.
 * - GET any other path: the file of that path in the folder (pictures).
 * Every gateway request and upload is recorded (type and params).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer implements HttpHandler {

	/** One request the server got: its type ("upload" for uploads) and params. */
	public static class Request {
		public final String type;
		public final JsonObject params;

		Request(String type, JsonObject params) {
			this.type = type;
			this.params = params;
		}

		public String param(String key) {
			JsonElement value = params.get(key);
			return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}
	}

	private static final String PATH = "/qmjs_FEP/";

	private final File folder;
	private final HttpServer server;
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	public BackendServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this);
		server.start();
	}

	/** The server's base URL, for Constants.setServer. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PATH.length());
		byte[] reply;
		String contentType = "application/json; charset=UTF-8";
		if (path.equals("gateway")) {
			reply = gateway(read(exchange.getRequestBody())).getBytes("UTF-8");
		} else if (path.equals("upload")) {
			reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange.getRequestBody()))
					.getBytes("UTF-8");
		} else {
			File file = new File(folder, path);
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			reply = Files.readAllBytes(file.toPath());
			contentType = "application/octet-stream";
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private String gateway(byte[] body) throws IOException {
		JsonObject request = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
		String type = request.getAsJsonObject("header").get("type").getAsString();
		JsonElement params = request.get("body");
		requests.add(new Request(type, params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject()));
		File data = new File(folder, type + ".json");
		if (!data.isFile()) {
			return reply(1, "No data for request " + type, null);
		}
		JsonElement content = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		if (content.isJsonObject() && content.getAsJsonObject().has("header")) {
			return content.toString();
		}
		return reply(0, "OK", content);
	}

	private String upload(String contentType, byte[] body) throws IOException {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, "ISO-8859-1");
		JsonObject params = new JsonObject();
		String stored = null;
		for (String part : text.split(boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4, part.length() - 2);
			String name = between(headers, "name=\"");
			String fileName = between(headers, "filename=\"");
			if (fileName == null) {
				params.addProperty(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
			} else {
				File dir = new File(folder, "upload");
				dir.mkdirs();
				stored = "upload/" + requests.size() + "_" + fileName;
				Files.write(new File(folder, stored).toPath(), content.getBytes("ISO-8859-1"));
			}
		}
		requests.add(new Request("upload", params));
		if (stored == null) {
			return reply(1, "No file in the upload", null);
		}
		JsonObject picture = new JsonObject();
		for (String key : new String[] { "picpath", "bigpicpath", "smallpicpath", "qrbigpicpath", "qrsmallpicpath" }) {
			picture.addProperty(key, getUrl() + stored);
		}
		return reply(0, "OK", picture);
	}

	private static String between(String text, String start) {
		int from = text.indexOf(start);
		return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
	}

	private static String reply(int status, String message, JsonElement body) {
		JsonObject header = new JsonObject();
		header.addProperty("retStatus", status);
		header.addProperty("retMessage", message);
		JsonObject reply = new JsonObject();
		reply.add("header", header);
		reply.add("body", body);
		return reply.toString();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
