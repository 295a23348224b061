// Stand-in for the school's API server: answers the app's ApiService from stubs/data.json, keeps
// uploaded files in memory and records new heads and logos in its data.
package stub;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
	private HttpServer server;
	private Map<String, byte[]> files = new HashMap<>();
	private String fileBase;
	public JSONObject data;

	public ApiServer(int port) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}
	public static void main(String[] args) throws IOException {
		new ApiServer(8089);
	}
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> p = new HashMap<>();
		for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + new String(body, UTF_8)).split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(kv[0], URLDecoder.decode(kv[kv.length - 1], UTF_8));
		}
		fileBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
		byte[] answer = path.startsWith("files/") ? file(exchange.getRequestMethod(), path.substring(6), body) : answer(path, p);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		exchange.getResponseBody().write(answer == null ? new byte[0] : answer);
		exchange.close();
	}

	private byte[] file(String method, String name, byte[] body) {
		if (method.equals("PUT")) {
			files.put(name, body);
			return message(0, "ok", name);
		}
		return files.get(name);
	}

	private byte[] answer(String path, Map<String, String> p) {
		switch (path) {
			case "login":
				for (Object o : data.getJSONArray("accounts")) {
					JSONObject account = (JSONObject) o;
					if (account.get("account").equals(p.get("account")) && account.get("password").equals(p.get("password"))) {
						return message(0, "ok", account.get("user"));
					}
				}
				return message(1001, "Wrong account or password", null);
			case "serverParams":
				Object params = data.getJSONObject("params").get(p.get("orgId"));
				return params == null ? message(1002, "No server params", null) : message(0, "ok", params);
			case "connectTypes":
				return message(0, "ok", data.getJSONObject("connectTypes").get(p.get("studentId")));
			case "version":
				return message(0, "ok", data.get("version"));
			case "head":
				return record(p, p.get("type").equals("1") ? "personId" : "id", p.get("targetId"), "headImg");
			case "classLogo":
				return record(p, "classId", p.get("classId"), "logo");
			case "logo":
				return record(p, "kinderagartenId", p.get("personId"), "logo");
		}
		return null;
	}

	// sets field to the file's address on everything whose key is id
	private byte[] record(Map<String, String> p, String key, String id, String field) {
		String remotePath = p.get("remotePath"), address = fileBase + remotePath;
		if (!files.containsKey(remotePath)) {
			return message(1003, "No file at " + remotePath, null);
		}
		return mark(data.get("accounts"), key, id, field, address) ? message(0, "ok", address) : message(1004, "No " + id, null);
	}

	private static boolean mark(Object node, String key, String id, String field, String value) {
		boolean found = false;
		if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			if (id.equals(object.get(key))) {
				object.put(field, value);
				found = true;
			}
			node = object.values();
		}
		if (node instanceof Collection) {
			for (Object child : (Collection<?>) node) {
				found |= mark(child, key, id, field, value);
			}
		}
		return found;
	}

	private static byte[] message(int code, String msg, Object data) {
		JSONObject message = new JSONObject();
		message.put("code", code);
		message.put("msg", msg);
		message.put("data", data);
		return message.toJSONString().getBytes(UTF_8);
	}
}
