package com.veltedor.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltedor.lib.update.ServerApi;
import com.veltedor.location.VersionListLoader;
import com.veltedor.weather.WeatherService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own HTTP server (the hidden ServerApi addresses), which can't be had. It
 * runs on this machine (JDK's com.sun.net.httpserver) and answers, under one base address:
 * <ul>
 * <li>GET base/NAME: the file NAME of its folder (version.xml, the apk it names, versionlist.txt);</li>
 * <li>GET base/weather?city=C: C's days from the folder's weather.txt, as WeatherXmlParser's XML,
 * dated from today;</li>
 * <li>POST base/api: ServerApi's form actions, each answered by one method from the form sent
 * (the users registered, signed in with their password and their committed profiles, and whom
 * each follows, are kept in memory; the ranking orders the users by their committed kilometres).</li>
 * </ul>
 * {@link #start(File)} starts it and points ServerApi.serverUrl and baseUrl, WeatherService.serverUrl
 * and VersionListLoader.serverUrl at it; {@link #stop()} ends it. An action is added by writing a method
 * {@code String name(Map<String, String> form)} and registering it in the constructor with
 * {@code actions.put("action-name", this::name)}; what it must remember is kept in this object.
 */
public class ServerStandIn {
	/** The data the start command and the tests serve: stubs/hosts/server. */
	public static final File FOLDER = new File("stubs/hosts/server");

	/** One server action: the answer to a posted form, or null for "not found". */
	interface Action {
		String answer(Map<String, String> form) throws IOException;
	}

	private final HttpServer http;
	private final File folder;
	private final String base;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	/** The registered users by name, each with its password, registdate and what it committed. */
	private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	/** Whom each user follows (friend-add, friend-commit), by name, in the order added. */
	private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** The texts the users sent (sendUserText), "user|text" each. */
	private final List<String> texts = new ArrayList<String>();

	private ServerStandIn(File folder) throws IOException {
		this.folder = folder;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/btlinker";
		actions.put("activity", this::activity);
		actions.put("regist", this::regist);
		actions.put("login", this::login);
		actions.put("commit", this::commit);
		actions.put("feedback", this::feedback);
		actions.put("user-detail", this::userDetail);
		actions.put("friend", this::friend);
		actions.put("fans", this::fans);
		actions.put("friend-add", this::friendAdd);
		actions.put("friend-commit", this::friendCommit);
		actions.put("ranking-top10", this::rankingTop10);
		actions.put("ranking-me", this::rankingMe);
		http.createContext("/btlinker/api", this::handleAction);
		http.createContext("/btlinker/weather", this::handleWeather);
		http.createContext("/btlinker/", this::handleFile);
		http.start();
	}

	/** Starts a server on the folder's data and points the app's server settings at it. */
	public static ServerStandIn start(File folder) throws IOException {
		ServerStandIn server = new ServerStandIn(folder);
		ServerApi.baseUrl = server.base;
		ServerApi.serverUrl = server.base + "/api";
		WeatherService.serverUrl = server.base;
		VersionListLoader.serverUrl = server.base;
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The news list for the language sent, from news.txt (language|date|title|content). */
	private String activity(Map<String, String> form) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String[] row : rows("news.txt")) {
			if (row[0].equals(form.get("language"))) {
				json.append(json.length() > 1 ? "," : "").append("{\"title\":").append(quote(row[2]))
						.append(",\"date\":").append(quote(row[1]))
						.append(",\"content\":").append(quote(row[3])).append('}');
			}
		}
		return json.append(']').toString();
	}

	/** The texts the users sent, "user|text" each, oldest first. */
	public synchronized List<String> texts() {
		return new ArrayList<String>(texts);
	}

	/** A new user with its password: "success", "exist" for a taken name, "failed" for an empty field. */
	private String regist(Map<String, String> form) {
		String name = form.get("user");
		String password = form.get("password");
		String result = "success";
		if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
			result = "failed";
		} else if (users.containsKey(name)) {
			result = "exist";
		} else {
			Map<String, String> user = new HashMap<String, String>();
			user.put("password", password);
			user.put("registdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			users.put(name, user);
		}
		return "{\"result\":\"" + result + "\"}";
	}

	/** The user whose name and password the form holds, or null. */
	private Map<String, String> signedIn(Map<String, String> form) {
		Map<String, String> user = users.get(form.get("loginusername"));
		return user != null && user.get("password").equals(form.get("loginpassword")) ? user : null;
	}

	/** "success" with all the user holds but its password ("" for a profile key never committed), or "fail". */
	private String login(Map<String, String> form) {
		Map<String, String> user = signedIn(form);
		if (user == null) {
			return "{\"result\":\"fail\"}";
		}
		Map<String, String> fields = new HashMap<String, String>(user);
		for (String key : new String[] {"nickname", "height", "weight", "sex", "birthday", "email", "targetcaloris", "steplength"}) {
			fields.putIfAbsent(key, "");
		}
		StringBuilder json = new StringBuilder("{\"result\":\"success\"");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (!field.getKey().equals("password")) {
				json.append(',').append(quote(field.getKey())).append(':').append(quote(field.getValue()));
			}
		}
		return json.append('}').toString();
	}

	/** Keeps the profile fields sent for the signed-in user: "success", or "fail". */
	private String commit(Map<String, String> form) {
		Map<String, String> user = signedIn(form);
		if (user == null) {
			return "{\"result\":\"fail\"}";
		}
		for (Map.Entry<String, String> field : form.entrySet()) {
			if (!field.getKey().equals("action") && !field.getKey().startsWith("login")) {
				user.put(field.getKey(), field.getValue());
			}
		}
		return "{\"result\":\"success\"}";
	}

	/** Keeps a registered user's text (feedback, a forgot-password address): "success", or "fail". */
	private synchronized String feedback(Map<String, String> form) {
		if (!users.containsKey(form.get("loginusername"))) {
			return "fail";
		}
		texts.add(form.get("loginusername") + "|" + form.get("text"));
		return "success";
	}

	/** A user's committed field, or otherwise when it has none. */
	private String field(String name, String key, String otherwise) {
		String value = users.get(name).get(key);
		return value == null || value.isEmpty() ? otherwise : value;
	}

	/** The users as the friend, fans and ranking lists read them. */
	private String list(Collection<String> names) {
		StringBuilder json = new StringBuilder("[");
		for (String name : names) {
			json.append(json.length() > 1 ? "," : "").append("{\"nickname\":").append(quote(field(name, "nickname", name)))
					.append(",\"kilometer\":").append(quote(field(name, "kilometer", "0")))
					.append(",\"username\":").append(quote(name))
					.append(",\"registdate\":").append(quote(field(name, "registdate", "")))
					.append(",\"userimage\":").append(quote(field(name, "baiduuserimage", "0"))).append('}');
		}
		return json.append(']').toString();
	}

	/** A user's profile: "success" with nickname, birthday, height, weight, email, sex, address. */
	private String userDetail(Map<String, String> form) {
		String name = form.get("user");
		if (!users.containsKey(name)) {
			return "{\"result\":\"noExist\"}";
		}
		StringBuilder json = new StringBuilder("{\"result\":\"success\"");
		for (String key : new String[] {"nickname", "birthday", "height", "weight", "email", "sex", "address"}) {
			json.append(',').append(quote(key)).append(':').append(quote(field(name, key, "")));
		}
		return json.append('}').toString();
	}

	/** The users the sender follows. */
	private String friend(Map<String, String> form) {
		return list(follows.getOrDefault(form.get("loginusername"), Collections.<String>emptySet()));
	}

	/** The users who follow the sender, by name. */
	private String fans(Map<String, String> form) {
		List<String> fans = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> followed : follows.entrySet()) {
			if (followed.getValue().contains(form.get("loginusername"))) {
				fans.add(followed.getKey());
			}
		}
		Collections.sort(fans);
		return list(fans);
	}

	/** The sender follows friendname: "success", "noExist" (either unknown), "existAlready". */
	private String friendAdd(Map<String, String> form) {
		String name = form.get("loginusername");
		String result = "noExist";
		if (users.containsKey(name) && users.containsKey(form.get("friendname"))) {
			follows.putIfAbsent(name, new LinkedHashSet<String>());
			result = follows.get(name).add(form.get("friendname")) ? "success" : "existAlready";
		}
		return "{\"result\":\"" + result + "\"}";
	}

	/** The sender now follows just the known users of friendname ("a#b#"): "success", or "noExist". */
	private String friendCommit(Map<String, String> form) {
		String name = form.get("loginusername");
		if (!users.containsKey(name)) {
			return "{\"result\":\"noExist\"}";
		}
		Set<String> kept = new LinkedHashSet<String>();
		for (String friend : form.get("friendname").split("#")) {
			if (users.containsKey(friend)) {
				kept.add(friend);
			}
		}
		follows.put(name, kept);
		return "{\"result\":\"success\"}";
	}

	/** Every user, most committed kilometres first, then by name. */
	private List<String> ranking() {
		List<String> names = new ArrayList<String>(users.keySet());
		names.sort(Comparator.comparingDouble(this::kilometres).reversed().thenComparing(Comparator.naturalOrder()));
		return names;
	}

	private double kilometres(String name) {
		try {
			return Double.parseDouble(field(name, "kilometer", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The first ten of the ranking. */
	private String rankingTop10(Map<String, String> form) {
		List<String> ranking = ranking();
		return list(ranking.subList(0, Math.min(10, ranking.size())));
	}

	/** The sender's nickname, kilometres and place in the ranking; not found for an unknown user. */
	private String rankingMe(Map<String, String> form) {
		String name = form.get("loginusername");
		if (!users.containsKey(name)) {
			return null;
		}
		return "{\"nickname\":" + quote(field(name, "nickname", name)) + ",\"kilometer\":"
				+ quote(field(name, "kilometer", "0")) + ",\"rank\":\"" + (ranking().indexOf(name) + 1) + "\"}";
	}

	private void handleAction(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()),
				StandardCharsets.UTF_8));
		Action action = actions.get(form.get("action"));
		String answer = action == null ? null : action.answer(form);
		send(exchange, answer == null ? null : answer.getBytes(StandardCharsets.UTF_8));
	}

	/** weather.txt holds city|weather|wind|temperature|pm25, one line a day from today on. */
	private void handleWeather(HttpExchange exchange) throws IOException {
		String city = parseForm(exchange.getRequestURI().getRawQuery()).get("city");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<forecast><date>")
				.append(format.format(day.getTime())).append("</date><results>");
		boolean found = false;
		for (String[] row : rows("weather.txt")) {
			if (row[0].equals(city)) {
				found = true;
				xml.append("<day><date>").append(format.format(day.getTime()))
						.append("</date><weather>").append(row[1]).append("</weather><wind>").append(row[2])
						.append("</wind><pm25>").append(row[4]).append("</pm25><temperature>").append(row[3])
						.append("</temperature></day>");
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		xml.append("</results></forecast>");
		send(exchange, found ? xml.toString().getBytes(StandardCharsets.UTF_8) : null);
	}

	private void handleFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/btlinker/".length());
		File file = new File(folder, name);
		boolean plain = !name.isEmpty() && !name.contains("/") && !name.contains("..");
		send(exchange, plain && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
	}

	/** The folder's data file, one row a line, fields split at '|'; none when it is missing. */
	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		File file = new File(folder, name);
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					rows.add(line.split("\\|", -1));
				}
			}
		}
		return rows;
	}

	private static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return form;
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < ' ') {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Sends the body, in UTF-8, with 200, or 404 with none when there is nothing to send. */
	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
