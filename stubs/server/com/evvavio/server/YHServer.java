// Stand-in of the YH game server (see README), run on this machine's loopback. It authenticates
// logins into users, gives order ids and answers the SDK's pay and login queries, all computed
// from the requests it has seen.
package com.evvavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class YHServer {

	public static final int PORT = 18460;

	private final Map<String, Integer> users = new HashMap<String, Integer>();
	private final Map<String, Integer> orders = new HashMap<String, Integer>();
	private final AtomicInteger nextId = new AtomicInteger(1000);

	public static HttpServer start(int port) throws Exception {
		final YHServer yh = new YHServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> yh.handle(exchange));
		server.start();
		return server;
	}

	/** Starts the server on PORT unless one already listens there. */
	public static void ensureStarted() throws Exception {
		try {
			start(PORT);
		} catch (java.net.BindException alreadyRunning) {
			// another run in this JVM started it
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("YH server stand-in on http://localhost:" + port);
	}

	private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		String answer;
		try {
			if (path.endsWith("/auth")) {
				answer = auth(q).toString();
			} else if (path.endsWith("/order")) {
				Integer user = intOrNull(q.get("userID"));
				Integer price = intOrNull(q.get("price"));
				JSONObject order = new JSONObject();
				if (users.containsValue(user) && price != null && price > 0) {
					String orderID = "YH" + nextId.incrementAndGet();
					orders.put(orderID, user);
					order.put("code", 1).put("orderID", orderID);
				} else {
					order.put("code", 0);
				}
				answer = order.toString();
			} else if ("1".equals(q.get("opType"))) {
				Integer owner = orders.get(q.get("orderID"));
				boolean ok = owner != null && owner.equals(intOrNull(q.get("userID")))
						&& !isEmpty(q.get("openID")) && !isEmpty(q.get("openKey"));
				answer = new JSONObject().put("code", ok ? 1 : 0).put("rolePKID", q.get("rolePKID")).toString();
			} else if (q.containsKey("opType")) {
				answer = new JSONObject().put("code", users.containsValue(intOrNull(q.get("userID"))) ? 1 : 0)
						.put("rolePKID", q.get("rolePKID")).toString();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			answer = "{\"code\":0}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The login JSON {"accountType","openId","openKey"} becomes a user; one open id, one user. */
	private JSONObject auth(Map<String, String> q) throws Exception {
		JSONObject login = new JSONObject(q.get("extension"));
		String openId = login.optString("openId");
		if (isEmpty(openId) || isEmpty(login.optString("openKey"))) {
			return new JSONObject().put("code", 0);
		}
		if (!users.containsKey(openId)) {
			users.put(openId, nextId.incrementAndGet());
		}
		int userID = users.get(openId);
		return new JSONObject().put("code", 1).put("userID", userID).put("sdkUserID", openId)
				.put("username", (login.optInt("accountType") == 1 ? "wx_" : "qq_") + userID);
	}

	private static Integer intOrNull(String s) {
		try {
			return Integer.valueOf(s);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}
}
