/*
 * Stand-in for the app server api.example (its JSON API under /api/mh/) and the image hosts,
 * which can't be had here. A small server on the JDK's com.sun.net.httpserver: it keeps its
 * data in memory, seeded from seed.json beside it, and computes every answer from it (paging,
 * filters, orderings, stored users, comments and praise counts). Any .png/.jpg/.gif path gets
 * placeholder.png. The app's URLs name their hosts in full; the JVM setting
 * http.proxyHost=127.0.0.1 / http.proxyPort=PORT sends them here, so no URL in the app changes.
 * It also stands in for WeChat's sign-in API (api.weixin.qq.com /sns/oauth2/access_token and
 * /sns/userinfo, a sign-in service, not rebuilt) from the WeChat users of seed.json; proxyThisJvm
 * opens this JVM's https URLs over http, so the same setting carries those calls here too.
 * Run on its own: java -cp <test classpath> stub.ApiServer PORT
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

	private static HttpServer server;
	private static byte[] placeholder;
	private static ApiServer api;

	private JSONArray home;
	private List<JSONObject> posts, users, comments, jokes, wechat;
	/** WeChat access tokens issued, to the openid each was issued to. */
	private Map<String, String> tokens = new HashMap<>();

	/** Starts the server once (0 picks a free port), with the data of seed.json, and returns its port. */
	public static synchronized int start(int port) throws Exception {
		api = new ApiServer(new String(read(ApiServer.class.getResourceAsStream("seed.json")), "UTF-8"));
		if (server == null) {
			placeholder = read(ApiServer.class.getResourceAsStream("placeholder.png"));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", exchange -> api.handle(exchange));
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** (Re)starts the server on its seed data and points this JVM's http and https requests at it, whatever host they name. */
	public static int proxyThisJvm() throws Exception {
		int port = start(0);
		try {
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// a JVM takes the factory once: it is in place from an earlier call
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("api.example stand-in on 127.0.0.1:" + start(Integer.parseInt(args[0])));
	}

	ApiServer(String seed) throws JSONException {
		JSONObject data = new JSONObject(seed);
		home = data.getJSONArray("home");
		posts = list(data.getJSONArray("posts"));
		users = list(data.getJSONArray("users"));
		comments = list(data.getJSONArray("comments"));
		jokes = list(data.getJSONArray("jokes"));
		wechat = list(data.getJSONArray("wechat"));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
		q.putAll(form(new String(read(exchange.getRequestBody()), "UTF-8")));
		try {
			if (path.matches(".*\\.(png|jpg|gif)")) {
				send(exchange, 200, "image/png", placeholder);
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			Object answer = answer(name, q);
			if (answer == null) {
				send(exchange, 404, "text/plain", ("no such page: " + path).getBytes("UTF-8"));
			} else {
				String type = answer instanceof String ? "text/html" : "application/json";
				send(exchange, 200, type + "; charset=utf-8", answer.toString().getBytes("UTF-8"));
			}
		} catch (JSONException | RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private Object answer(String name, Map<String, String> q) throws JSONException {
		switch (name) {
		case "getMakeComplaintsHomePage.php":
			return home;
		case "getNewsClassification.php":
			return column("热点");
		case "getMakeComplatintsVideoClassification.php":
			return column("趣味");
		case "getClassificationMakeComplaintsInfo.php":
		case "getClassificationMakeComplaintsVideo.php":
			List<JSONObject> inCategory = new ArrayList<>();
			for (JSONObject post : posts) {
				if (post.getString("category").equals(q.get("id"))) {
					inCategory.add(withCount(post));
				}
			}
			return page(inCategory, q);
		case "getJokesAll.php":
			return page(jokes, q);
		case "getComment.php":
			return featured(comments, BY_AGREE, q);
		case "getTimeComment.php":
			return featured(comments, BY_TIME, q);
		case "getDateComment.php":
			String newestDay = "";
			for (JSONObject c : comments) {
				String day = c.getString("pub_time").substring(0, 10);
				newestDay = day.compareTo(newestDay) > 0 ? day : newestDay;
			}
			List<JSONObject> ofDay = new ArrayList<>();
			for (JSONObject c : comments) {
				if (c.getString("pub_time").startsWith(newestDay)) {
					ofDay.add(c);
				}
			}
			return featured(ofDay, BY_AGREE, q);
		case "getMakeComplaintsCommentRanking.php":
		case "getMakeComplaintsCommentVideo.php":
			List<JSONObject> ofPost = new ArrayList<>();
			for (JSONObject c : comments) {
				if (c.getString("commentid").equals(q.get("commentid"))) {
					ofPost.add(comment(c));
				}
			}
			Collections.sort(ofPost, BY_AGREE);
			return page(ofPost, q);
		case "setMakeComplaintsUserInfo.php":
			String unionid = q.get("unionid");
			if (unionid == null || unionid.isEmpty()) {
				return result("1");
			}
			users.remove(find(users, "unionid", unionid));
			users.add(new JSONObject().put("unionid", unionid).put("nickname", q.get("nickname"))
					.put("headimgurl", q.get("headimgurl")));
			return result("0");
		case "setMakeComplaintsUserComment.php":
			String content = q.get("reply_content");
			if (find(posts, "commentid", q.get("commentid")) == null || content == null || content.trim().isEmpty()) {
				return result("1");
			}
			comments.add(new JSONObject().put("id", String.valueOf(comments.size() + 1))
					.put("commentid", q.get("commentid")).put("unionid", q.get("unionid"))
					.put("reply_content", content).put("agree_count", 0)
					.put("pub_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return result("0");
		case "access_token":
			// A seeded code is never used up here and can be traded any number of times, while
			// WeChat takes each code once.
			JSONObject agreed = find(wechat, "code", q.get("code"));
			if (agreed == null) {
				return wxError(40029, "invalid code");
			}
			String token = UUID.randomUUID().toString();
			// Tokens are never removed here, so one keeps working after the 7200 seconds
			// expires_in announces, unlike WeChat's.
			tokens.put(token, agreed.getString("openid"));
			// No route here takes this refresh token back; the last path segment refresh_token
			// falls to the default case and gets 404, unlike WeChat's /sns/oauth2/refresh_token.
			return new JSONObject().put("access_token", token).put("expires_in", 7200)
					.put("refresh_token", UUID.randomUUID().toString()).put("openid", agreed.getString("openid"))
					.put("scope", "snsapi_userinfo").put("unionid", agreed.opt("unionid"));
		case "userinfo":
			String openid = q.get("openid");
			if (openid == null || !openid.equals(tokens.get(q.get("access_token")))) {
				return wxError(40014, "invalid access_token");
			}
			JSONObject profile = new JSONObject(find(wechat, "openid", openid).toString());
			profile.remove("code");
			return profile;
		case "getPraiseJokes.php":
			return raise(jokes, "commend", q.get("id"));
		case "getMakeComplaintsCommentLikes.php":
		case "getMakeComplaintsCommentVideoLikes.php":
			return raise(comments, "agree_count", q.get("id"));
		default:
			// a post's page, as PostActivity's WebView opens it
			JSONObject post = find(posts, "commentid", name.replace(".html", ""));
			if (!name.endsWith(".html") || post == null) {
				return null;
			}
			return "<html><body><h3>" + post.getString("title") + "</h3><p>" + post.optString("abstract") + "</p></body></html>";
		}
	}

	private static final Comparator<JSONObject> BY_AGREE = (a, b) -> b.optInt("agree_count") - a.optInt("agree_count");
	private static final Comparator<JSONObject> BY_TIME = (a, b) -> b.optString("pub_time").compareTo(a.optString("pub_time"));

	/** Each commented post once, with its first comment by the ordering in user; posts in that ordering. */
	private JSONArray featured(List<JSONObject> from, Comparator<JSONObject> order, Map<String, String> q) throws JSONException {
		List<JSONObject> sorted = new ArrayList<>(from);
		Collections.sort(sorted, order);
		List<JSONObject> items = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (JSONObject c : sorted) {
			String postId = c.getString("commentid");
			if (!seen.contains(postId)) {
				seen.add(postId);
				items.add(withCount(find(posts, "commentid", postId)).put("user", comment(c)));
			}
		}
		return page(items, q);
	}

	private JSONObject withCount(JSONObject post) throws JSONException {
		int count = 0;
		for (JSONObject c : comments) {
			count += c.getString("commentid").equals(post.getString("commentid")) ? 1 : 0;
		}
		return new JSONObject(post.toString()).put("commentNumber", String.valueOf(count));
	}

	private JSONObject comment(JSONObject c) throws JSONException {
		JSONObject user = find(users, "unionid", c.getString("unionid"));
		return new JSONObject(c.toString()).put("mb_nick_name", user == null ? "" : user.getString("nickname"))
				.put("mb_head_url", user == null ? "" : user.optString("headimgurl"));
	}

	private JSONArray column(String name) throws JSONException {
		for (int i = 0; i < home.length(); i++) {
			if (home.getJSONObject(i).getString("name").equals(name)) {
				return home.getJSONObject(i).getJSONArray("classification");
			}
		}
		return new JSONArray();
	}

	private JSONArray raise(List<JSONObject> items, String field, String id) throws JSONException {
		JSONObject item = find(items, "id", id);
		if (item == null) {
			return result("1");
		}
		item.put(field, field.equals("commend") ? String.valueOf(item.optInt(field) + 1) : item.optInt(field) + 1);
		return result("0");
	}

	/** page counts batches of limit, from 0. */
	private static JSONArray page(List<JSONObject> items, Map<String, String> q) {
		int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
		int from = Integer.parseInt(q.getOrDefault("page", "0")) * limit;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(items.size(), from + limit); i++) {
			out.put(items.get(i));
		}
		return out;
	}

	private static JSONArray result(String code) throws JSONException {
		return new JSONArray().put(new JSONObject().put("result", code));
	}

	private static JSONObject wxError(int code, String message) throws JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", message);
	}

	private static JSONObject find(List<JSONObject> items, String field, String value) {
		for (JSONObject item : items) {
			if (item.optString(field).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> out = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return out;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
