// Stand-in for the school's API server: answers each call of the app's ApiService from
// stubs/data.json, keeps uploaded files in memory and records new heads and logos in its data.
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
		String name = path.replaceFirst("^files/", "");
		if (exchange.getRequestMethod().equals("GET") && files.containsKey(name)) {
			send(exchange, 200, files.get(name));
		} else if (exchange.getRequestMethod().equals("PUT") && !name.equals(path)) {
			files.put(name, body);
			send(exchange, 200, message(0, "ok", name));
		} else {
			Map<String, String> p = form(exchange.getRequestURI().getRawQuery() + "&" + new String(body, UTF_8));
			send(exchange, 200, answer(path, p, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"));
		}
	}

	private byte[] answer(String path, Map<String, String> p, String fileBase) {
		switch (path) {
			case "login":
				for (Object o : data.getJSONArray("accounts")) {
					JSONObject account = (JSONObject) o;
					if (account.getString("account").equals(p.get("account")) && account.getString("password").equals(p.get("password"))) {
						return message(0, "ok", account.get("user"));
					}
				}
				return message(1001, "Wrong account or password", null);
			case "serverParams":
				Object params = data.getJSONObject("params").get(p.get("orgId"));
				return params == null ? message(1002, "No server params for " + p.get("orgId"), null) : message(0, "ok", params);
			case "connectTypes":
				return message(0, "ok", data.getJSONObject("connectTypes").get(p.get("studentId")));
			case "version":
				return message(0, "ok", data.get("version"));
			case "head":
				return record(p, "1".equals(p.get("type")) ? "personId" : "id", p.get("targetId"), "headImg", fileBase);
			case "classLogo":
				return record(p, "classId", p.get("classId"), "logo", fileBase);
			case "logo":
				return record(p, "kinderagartenId", p.get("personId"), "logo", fileBase);
		}
		return message(1404, "Not found: " + path, null);
	}

	// sets field to the file's address on everything whose key is id
	private byte[] record(Map<String, String> p, String key, String id, String field, String fileBase) {
		String remotePath = p.get("remotePath");
		if (!files.containsKey(remotePath)) {
			return message(1003, "No file was uploaded to " + remotePath, null);
		}
		String address = fileBase + remotePath;
		return mark(data.get("accounts"), key, id, field, address) > 0 ? message(0, "ok", address) : message(1004, "No " + key + " " + id, null);
	}

	private static int mark(Object node, String key, String id, String field, String value) {
		int count = 0;
		if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			if (object.containsKey(key) && object.get(key).equals(id)) {
				object.put(field, value);
				count++;
			}
			node = object.values();
		}
		if (node instanceof Collection) {
			for (Object child : (Collection<?>) node) {
				count += mark(child, key, id, field, value);
			}
		}
		return count;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				map.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
			}
		}
		return map;
	}

	private static byte[] message(int code, String msg, Object data) {
		JSONObject message = new JSONObject();
		message.put("code", code);
		message.put("msg", msg);
		message.put("data", data);
		return message.toJSONString().getBytes(UTF_8);
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
