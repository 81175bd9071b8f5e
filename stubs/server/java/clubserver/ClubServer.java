package clubserver;

/*
 * Stand-in for the club's web service (the real one cannot be had here). It answers every
 * WebServiceMethods call from the seed file stubs/server/seed.json and serves the files that the
 * app's getIMAGE_URL paths name from stubs/server/files/.
 *
 * API (for clubserver.ClubMethods and for tests):
 * - new ClubServer(int port, File seedFile): port 0 takes a free port. start(), stop(), getPort(),
 *   getApiUrl() = "http://127.0.0.1:<port>/api/" (the address typed in the app), getFileUrl(path) =
 *   "http://127.0.0.1:<port>/" + path (getIMAGE_URL's origin; data paths are relative, "Images/...").
 * - getSeed(): the seed JSONObject, live: handlers read it and store into it. list(key): its array
 *   under key, an empty one (stored) when absent. member(int id): the "members" object or null;
 *   user(loginId): the "users" object or null. Check-ins are stored under "checkIns".
 * - register(String method, Handler h): POST /api/<method>, x-www-form-urlencoded. Before any
 *   handler the app key is checked; a token (STR_TOKEN) that is sent must be known, else the reply
 *   is STATUS false, MESSAGE StaticValue.TOKEN_MISMATCH. Handler.handle(params, session) returns
 *   the MESSAGE of a STATUS true reply (JSONArray, JSONObject or String); it throws
 *   new Refused(text) for a STATUS false reply with that MESSAGE. session is null when the call
 *   sent no token; ClubServer.session(s) throws Refused(TOKEN_MISMATCH) then. Session: token,
 *   user (the "users" object), memberId. Handlers run one at a time.
 * - issueToken(loginId): logs a seed user in without the app (tests). getActivationCode(membershipNo):
 *   the code SendingCellNo last "sent" (also printed on the console, the SMS gateway's stand-in).
 * - On start the server calls ClubMethods.register(this) after its own methods (UserMethods,
 *   MemberMethods).
 * Run: java clubserver.ClubServer [port] (default 8765; seed and files under stubs/server/).
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;

public class ClubServer {

	public interface Handler {
		Object handle(Map<String, String> params, Session s) throws Exception;
	}

	/** Thrown by a handler: the reply is STATUS false with this MESSAGE. */
	public static class Refused extends Exception {
		public Refused(String message) {
			super(message);
		}
	}

	public static class Session {
		public final String token;
		public final JSONObject user;
		public final int memberId;

		Session(String token, JSONObject user) {
			this.token = token;
			this.user = user;
			this.memberId = user.optInt(JSONDataKey.MEMBER_ID);
		}
	}

	private final int requestedPort;
	private final File seedFile;
	private final File filesDir;
	private JSONObject seed;
	private HttpServer server;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> LoginID
	final Map<String, String> activationCodes = new HashMap<String, String>(); // MemberShipNo -> code

	public ClubServer(int port, File seedFile) throws IOException {
		this.requestedPort = port;
		this.seedFile = seedFile;
		this.filesDir = new File(seedFile.getParentFile(), "files");
		try {
			this.seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8"));
		} catch (org.json.JSONException e) {
			throw new IOException("Bad seed file " + seedFile + ": " + e.getMessage());
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File seed = new File("stubs/server/seed.json");
		ClubServer clubServer = new ClubServer(port, seed);
		clubServer.start();
		System.out.println("Club server running. Type this address in the app's settings: "
				+ clubServer.getApiUrl());
	}

	public void start() throws IOException {
		UserMethods.register(this);
		MemberMethods.register(this);
		ClubMethods.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String path = exchange.getRequestURI().getPath();
					if (path.startsWith("/api/")) {
						answer(exchange, path.substring("/api/".length()));
					} else {
						serveFile(exchange, path);
					}
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getApiUrl() {
		return getFileUrl("api/");
	}

	public String getFileUrl(String path) {
		return "http://127.0.0.1:" + getPort() + "/" + path;
	}

	public JSONObject getSeed() {
		return seed;
	}

	public synchronized JSONArray list(String key) {
		JSONArray array = seed.optJSONArray(key);
		if (array == null) {
			array = new JSONArray();
			try {
				seed.put(key, array);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return array;
	}

	public synchronized JSONObject member(int memberId) {
		JSONArray members = list("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			if (m.optInt(JSONDataKey.MEMBER_ID) == memberId) return m;
		}
		return null;
	}

	public synchronized JSONObject user(String loginId) {
		JSONArray users = list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			if (u.optString(JSONDataKey.USER_ID).equals(loginId)) return u;
		}
		return null;
	}

	public void register(String method, Handler h) {
		handlers.put(method, h);
	}

	public synchronized String issueToken(String loginId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, loginId);
		return token;
	}

	public synchronized String getActivationCode(String membershipNo) {
		return activationCodes.get(membershipNo);
	}

	public static Session session(Session s) throws Refused {
		if (s == null) throw new Refused(StaticValue.TOKEN_MISMATCH);
		return s;
	}

	/** Forgets every token of a login (its credentials changed). */
	synchronized void dropTokens(String loginId) {
		while (tokens.values().remove(loginId)) ;
	}

	private synchronized JSONObject reply(String method, Map<String, String> params) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put(WebServiceParameters.ACTION, method);
		Handler h = handlers.get(method);
		try {
			if (h == null) throw new Refused("Unknown method " + method);
			if (!WebServiceDefaultValue.KEY.equals(params.get(WebServiceParameters.APP_KEY))) {
				throw new Refused("Invalid App Key");
			}
			Session s = null;
			String token = params.get(WebServiceParameters.STR_TOKEN);
			if (token != null) {
				String loginId = tokens.get(token);
				JSONObject user = loginId == null ? null : user(loginId);
				if (user == null) throw new Refused(StaticValue.TOKEN_MISMATCH);
				s = new Session(token, user);
			}
			Object message = h.handle(params, s);
			reply.put(WebServiceParameters.STATUS, true);
			reply.put(WebServiceParameters.MESSAGE, message);
		} catch (Refused e) {
			reply.put(WebServiceParameters.STATUS, false);
			reply.put(WebServiceParameters.MESSAGE, e.getMessage());
		}
		return reply;
	}

	private void answer(HttpExchange exchange, String method) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
		String text;
		try {
			JSONObject reply = reply(method, params);
			System.out.println("POST /api/" + method + " -> " + WebServiceParameters.STATUS + " "
					+ reply.opt(WebServiceParameters.STATUS));
			text = reply.toString();
		} catch (Exception e) {
			e.printStackTrace();
			text = "{\"" + WebServiceParameters.ACTION + "\":\"" + method + "\",\""
					+ WebServiceParameters.STATUS + "\":false,\"" + WebServiceParameters.MESSAGE
					+ "\":\"Server error\"}";
		}
		send(exchange, 200, "application/json; charset=utf-8", text.getBytes("UTF-8"));
	}

	private void serveFile(HttpExchange exchange, String path) throws IOException {
		File file = new File(filesDir, URLDecoder.decode(path, "UTF-8"));
		if (path.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
			return;
		}
		String name = file.getName().toLowerCase();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
