// Stand-in for the school's API server: answers login, server params, guardian links and the
// latest version from stubs/data.json; it takes no uploads.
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
		byte[] answer = answer(path, p);
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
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
		}
		return message(1404, "No call " + path, null);
	}

	private static byte[] message(int code, String msg, Object data) {
		JSONObject message = new JSONObject();
		message.put("code", code);
		message.put("msg", msg);
		message.put("data", data);
		return message.toJSONString().getBytes(UTF_8);
	}
}
