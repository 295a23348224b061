// Stand-in for the school's API server: answers from stubs/data.json, keeps the files put to it
// in memory, serves them back, and sets a head or logo only from a file that arrived.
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
	public Map<String, byte[]> files = new HashMap<>();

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
		byte[] answer = files.get(path);
		if (exchange.getRequestMethod().equals("PUT")) {
			files.put(path, body);
			answer = message(0, "ok", null);
		} else if (answer == null) {
			Map<String, String> p = new HashMap<>();
			for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + new String(body, UTF_8)).split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(kv[0], URLDecoder.decode(kv[kv.length - 1], UTF_8));
			}
			answer = answer(path, p);
		}
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private byte[] answer(String path, Map<String, String> p) {
		String file = "files/" + p.get("remotePath");
		switch (path) {
			case "login":
				JSONObject account = data.getJSONObject("accounts").getJSONObject(p.get("account"));
				return account != null && account.get("password").equals(p.get("password"))
						? message(0, "ok", account.get("user")) : message(1001, "Wrong account or password", null);
			case "serverParams":
				Object params = data.getJSONObject("params").get(p.get("orgId"));
				return params == null ? message(1002, "No server params", null) : message(0, "ok", params);
			case "connectTypes":
				return message(0, "ok", data.getJSONObject("connectTypes").getOrDefault(p.get("studentId"), new JSONArray()));
			case "version":
				return message(0, "ok", data.get("version"));
			case "head":
			case "classLogo":
			case "logo":
				return files.containsKey(file) ? message(0, "ok", path.equals("head") ? "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file : null)
						: message(1003, "The file never arrived", null);
		}
		return message(1404, "No call " + path, null);
	}

	private static byte[] message(int code, String msg, Object data) {
		return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data).toJSONString().getBytes(UTF_8);
	}
}
