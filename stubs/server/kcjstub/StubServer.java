/*
 * Answers every request from data.json and its own computations, with one instance per JVM on
 * local ports 80 and 443. Its Twitter part knows only the token path and the user timeline,
 * answers any other path with a plain-text 404, and holds its tokens only in memory for the life
 * of the JVM.
 */
package kcjstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app talks to, which can't be had here: its back end (stations,
 * live trains, schedules, a train's stops, fares, ads, line status, legal pages), the balance and
 * profile hosts and the Twitter API. One small server on this machine that computes every answer
 * from data.json beside it: HTTP on port 80 for info.transit.example, HTTPS on port 443 for
 * api.twitter.com and the profile host info.krl.co.id, reached through the hosts file and
 * certificate the build makes.
 * Trains run on each line in both directions round the clock, one every headway minutes from
 * 00:00, at the line's speed in km/h.
 */
public final class StubServer {
	/** The key of the JSON array in the back end's replies; stubs/native's get() names it too. */
	static final String KEY = "data";
	private static final Path HOME = Path.of("stubs", "server");
	private static StubServer running;

	private final JSONObject data;
	private final Map<String, JSONObject> stations = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, Map<String, String>> profiles = new HashMap<>();
	private String twitterKey = System.getenv("KCJ_TWITTER_KEY");
	private String twitterSecret = System.getenv("KCJ_TWITTER_SECRET");

	/** Starts the server once for this JVM and returns it. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			running = new StubServer();
		}
		return running;
	}

	private StubServer() throws Exception {
		data = new JSONObject(Files.readString(HOME.resolve("data.json")));
		JSONArray list = data.getJSONArray("stations");
		for (int i = 0; i < list.length(); i++) {
			stations.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler(this::backEnd));
		http.start();

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/tls/server.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", handler((ex, path, form) -> ex.getRequestHeaders().getFirst("Host")
				.startsWith("info.krl.co.id") ? profile(ex, path, form) : twitter(ex, path, form)));
		https.start();
	}

	/** The consumer key and secret the Twitter stand-in issues tokens for. */
	public synchronized void setTwitterCredentials(String key, String secret) {
		twitterKey = key;
		twitterSecret = secret;
	}

	private interface Route {
		/** Answers the exchange, or returns false for a request it doesn't know (404). */
		boolean answer(HttpExchange ex, String path, Map<String, String> form) throws Exception;
	}

	private static HttpHandler handler(Route route) {
		return ex -> {
			try {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String query = ex.getRequestURI().getRawQuery();
				Map<String, String> form = form(body + (query == null ? "" : "&" + query));
				if (!route.answer(ex, ex.getRequestURI().getRawPath(), form)) {
					send(ex, 404, "text/plain", "not found");
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e));
			}
		};
	}

	private static Map<String, String> form(String text) {
		Map<String, String> form = new HashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			String[] parts = pair.split("=", 2);
			form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static boolean json(HttpExchange ex, Object body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body);
		return true;
	}

	private static JSONObject keyed(JSONArray rows) throws JSONException {
		return new JSONObject().put(KEY, rows);
	}

	private boolean backEnd(HttpExchange ex, String path, Map<String, String> form) throws Exception {
		switch (path) {
		case "/stations":
			JSONArray rows = new JSONArray();
			for (int i = 0; i < data.getJSONArray("stations").length(); i++) {
				JSONObject s = data.getJSONArray("stations").getJSONObject(i);
				rows.put(new JSONObject().put("id", s.get("id")).put("name", s.get("name"))
						.put("lat", s.get("lat")).put("lng", s.get("lng")));
			}
			return json(ex, keyed(rows));
		case "/monitoring":
			return stations.containsKey(form.get("stasiun_id")) && json(ex, keyed(arriving(form.get("stasiun_id"))));
		case "/schedule":
			return stations.containsKey(form.get("station_id")) && json(ex, keyed(schedule(form.get("station_id"),
					minutes(form.get("time_from")), minutes(form.get("time_to")))));
		case "/train":
			JSONArray stops = stops(form.get("no_ka"));
			return stops != null && json(ex, keyed(stops));
		case "/fare":
			return fare(ex, form.get("station_from"), form.get("station_to"));
		case "/ads":
			JSONArray ads = new JSONArray();
			String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ads/";
			for (int i = 0; i < data.getJSONArray("ads").length(); i++) {
				JSONObject ad = data.getJSONArray("ads").getJSONObject(i);
				ads.put(new JSONObject().put("title", ad.get("title")).put("image", host + ad.get("image")));
			}
			return json(ex, ads);
		case "/infoline":
			JSONArray lines = new JSONArray();
			for (int i = 0; i < data.getJSONArray("lines").length(); i++) {
				JSONObject line = data.getJSONArray("lines").getJSONObject(i);
				lines.put(new JSONObject().put("line", line.get("name")).put("info", line.get("status"))
						.put("color", line.get("color")));
			}
			return json(ex, lines);
		}
		if (path.equals(data.getString("balancePath"))) {
			JSONObject fare = data.getJSONObject("fare");
			String info = String.format("Fare Rp %d for the first %d km, Rp %d for each further %d km",
					fare.getInt("base"), fare.getInt("baseKm"), fare.getInt("step"), fare.getInt("stepKm"));
			return json(ex, new JSONArray().put(new JSONObject().put("info", info)));
		}
		if (path.startsWith("/ads/")) {
			for (int i = 0; i < data.getJSONArray("ads").length(); i++) {
				String image = data.getJSONArray("ads").getJSONObject(i).getString("image");
				if (path.equals("/ads/" + image)) {
					send(ex, 200, "image/png", Files.readAllBytes(HOME.resolve(image)));
					return true;
				}
			}
		}
		JSONArray page = data.getJSONObject("pages").optJSONArray(path.substring(1));
		if (page != null) {
			send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + page.getString(0) + "</h1><p>"
					+ page.getString(1) + "</p></body></html>");
			return true;
		}
		return false;
	}

	private boolean profile(HttpExchange ex, String path, Map<String, String> form) throws Exception {
		return path.equals(data.getString("profilePath"))
				&& json(ex, new JSONObject().put("success", updateProfile(form)));
	}

	/** Keeps a full, well-formed profile under its email; anything else is refused. */
	private synchronized boolean updateProfile(Map<String, String> form) {
		for (String field : new String[] { "regName", "emailID", "regKMT", "address", "phone", "birth",
				"gender", "occupation" }) {
			if (form.getOrDefault(field, "").isBlank()) return false;
		}
		if (!form.get("emailID").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !form.get("regKMT").matches("\\d+")
				|| !form.get("phone").matches("\\+?\\d{6,15}") || !form.get("gender").matches("[12]")
				|| !form.get("birth").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return false;
		}
		profiles.put(form.get("emailID"), form);
		return true;
	}

	private static int minutes(String hhmm) {
		LocalTime time = LocalTime.parse(hhmm);
		return time.getHour() * 60 + time.getMinute();
	}

	private static String clock(double minutes, String pattern) {
		return LocalTime.ofSecondOfDay(Math.floorMod(Math.round(minutes * 60), 86400))
				.format(DateTimeFormatter.ofPattern(pattern));
	}

	/** A line's stops in one direction (0 as listed, 1 reversed), with minutes from the origin. */
	private static List<Object[]> run(JSONObject line, int direction) throws JSONException {
		JSONArray stops = line.getJSONArray("stops");
		double total = stops.getJSONArray(stops.length() - 1).getDouble(1);
		List<Object[]> run = new ArrayList<>();
		for (int i = 0; i < stops.length(); i++) {
			JSONArray stop = stops.getJSONArray(direction == 0 ? i : stops.length() - 1 - i);
			double km = direction == 0 ? stop.getDouble(1) : total - stop.getDouble(1);
			run.add(new Object[] { stop.getString(0), km * 60 / line.getDouble("kmh") });
		}
		return run;
	}

	private static int index(List<Object[]> run, String id) {
		for (int i = 0; i < run.size(); i++) {
			if (run.get(i)[0].equals(id)) return i;
		}
		return -1;
	}

	private String name(Object id) throws JSONException {
		return stations.get(id).getString("name");
	}

	/** Train numbers: line code, then 0 or 5 for the direction, then the departure of the day. */
	private static String noka(JSONObject line, int direction, int departure) throws JSONException {
		return String.valueOf(line.getInt("code") * 1000 + direction * 500 + departure);
	}

	private JSONObject train(JSONObject line, List<Object[]> run, String noka) throws JSONException {
		String hex = line.getString("hex");
		return new JSONObject().put("noka", noka).put("tujuan", name(run.get(run.size() - 1)[0]))
				.put("colorbg", hex).put("colortext", "#FFFFFF").put("img", "").put("color", hex);
	}

	private interface Departure {
		/** The k-th train of the day on this run, at its stop at: {sort key, row}, or null to leave it out. */
		Object[] row(JSONObject line, int direction, List<Object[]> run, int at, int k) throws JSONException;
	}

	/** Rows for the trains of every line through the station, both ways, lowest key first. */
	private JSONArray trains(String id, Departure departure) throws JSONException {
		List<Object[]> found = new ArrayList<>();
		for (int l = 0; l < data.getJSONArray("lines").length(); l++) {
			JSONObject line = data.getJSONArray("lines").getJSONObject(l);
			for (int direction = 0; direction < 2; direction++) {
				List<Object[]> run = run(line, direction);
				int at = index(run, id);
				for (int k = 0; at >= 0 && k < 1440 / line.getInt("headway"); k++) {
					Object[] row = departure.row(line, direction, run, at, k);
					if (row != null) found.add(row);
				}
			}
		}
		found.sort(Comparator.comparingDouble(f -> ((Number) f[0]).doubleValue()));
		JSONArray rows = new JSONArray();
		for (Object[] f : found) rows.put(f[1]);
		return rows;
	}

	/** Trains due at the station within the next 30 minutes, soonest first. */
	private JSONArray arriving(String id) throws JSONException {
		double clock = LocalTime.now().toSecondOfDay() / 60.0;
		return trains(id, (line, direction, run, at, k) -> {
			double elapsed = Math.floorMod(Math.round((clock - k * line.getInt("headway")) * 60), 86400) / 60.0;
			if (elapsed > 1440 - 30) elapsed -= 1440;
			double wait = (Double) run.get(at)[1] - elapsed;
			if (wait < 0 || wait > 30) return null;
			int passed = 0;
			while (passed + 1 <= at && (Double) run.get(passed + 1)[1] <= elapsed) passed++;
			return new Object[] { wait, train(line, run, noka(line, direction, k))
					.put("posisi", name(run.get(passed)[0]))
					.put("jalur", passed == at ? String.valueOf(direction + 1) : "")
					.put("scount", String.valueOf(at - passed))
					.put("prediksi", clock(clock + wait, "HH:mm:ss")) };
		});
	}

	/** Trains stopping at the station from one minute of the day to another, midnight crossed. */
	private JSONArray schedule(String id, int from, int to) throws JSONException {
		return trains(id, (line, direction, run, at, k) -> {
			int minute = (int) Math.floorMod(Math.round(k * line.getInt("headway") + (Double) run.get(at)[1]), 1440);
			int offset = Math.floorMod(minute - from, 1440);
			if (offset > Math.floorMod(to - from, 1440)) return null;
			return new Object[] { offset, train(line, run, noka(line, direction, k))
					.put("kaname", line.getString("name"))
					.put("relasi", name(run.get(0)[0]) + "-" + name(run.get(run.size() - 1)[0]))
					.put("kelas", "KRL").put("waktu", clock(minute, "HH:mm")) };
		});
	}

	/** The stops of a train by its number, with their times; null for an unknown number. */
	private JSONArray stops(String noka) throws JSONException {
		int number = noka == null || !noka.matches("\\d{4}") ? -1 : Integer.parseInt(noka);
		for (int l = 0; l < data.getJSONArray("lines").length(); l++) {
			JSONObject line = data.getJSONArray("lines").getJSONObject(l);
			int direction = number % 1000 / 500, departure = number % 500;
			if (number / 1000 != line.getInt("code") || departure >= 1440 / line.getInt("headway")) continue;
			JSONArray rows = new JSONArray();
			for (Object[] stop : run(line, direction)) {
				rows.put(new JSONObject().put("waktu", clock(Math.round(departure * line.getInt("headway") + (Double) stop[1]), "HH:mm"))
						.put("stationname", name(stop[0])).put("colorbg", line.getString("hex"))
						.put("colortext", "#FFFFFF").put("img", "").put("color", line.getString("hex")));
			}
			return rows;
		}
		return null;
	}

	/** Distance along the lines (shortest path over the km posts) and the fare rule's tariff. */
	private boolean fare(HttpExchange ex, String from, String to) throws Exception {
		if (!stations.containsKey(from) || !stations.containsKey(to)) return false;
		Map<String, Double> distance = new HashMap<>();
		Set<String> done = new HashSet<>();
		distance.put(from, 0.0);
		while (true) {
			String next = null;
			for (Map.Entry<String, Double> e : distance.entrySet()) {
				if (!done.contains(e.getKey()) && (next == null || e.getValue() < distance.get(next))) next = e.getKey();
			}
			if (next == null || next.equals(to)) break;
			done.add(next);
			for (int l = 0; l < data.getJSONArray("lines").length(); l++) {
				JSONArray stops = data.getJSONArray("lines").getJSONObject(l).getJSONArray("stops");
				for (int i = 0; i < stops.length(); i++) {
					if (!stops.getJSONArray(i).getString(0).equals(next)) continue;
					for (int j = i - 1; j <= i + 1; j += 2) {
						if (j < 0 || j >= stops.length()) continue;
						double d = distance.get(next) + Math.abs(stops.getJSONArray(j).getDouble(1) - stops.getJSONArray(i).getDouble(1));
						distance.merge(stops.getJSONArray(j).getString(0), d, Math::min);
					}
				}
			}
		}
		if (!distance.containsKey(to)) return false;
		double km = Math.round(distance.get(to) * 10) / 10.0;
		JSONObject rule = data.getJSONObject("fare");
		long tariff = rule.getLong("base") + rule.getLong("step")
				* (long) Math.ceil(Math.max(0, km - rule.getDouble("baseKm")) / rule.getDouble("stepKm"));
		return json(ex, keyed(new JSONArray().put(new JSONObject().put("km", km)
				.put("station_from_name", name(from)).put("station_to_name", name(to)).put("tariff", tariff))));
	}

	private boolean twitter(HttpExchange ex, String path, Map<String, String> form) throws Exception {
		String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
		if (path.equals("/oauth2/token")) {
			String expected = "Basic " + Base64.getEncoder().encodeToString(
					(twitterKey + ":" + twitterSecret).getBytes(StandardCharsets.UTF_8));
			if (!auth.equals(expected) || !"client_credentials".equals(form.get("grant_type"))) {
				send(ex, 403, "application/json", "{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}");
				return true;
			}
			// Issues a new random token on every request and keeps all of them valid, unlike
			// Twitter, which returns the app's one existing bearer token until it is invalidated.
			String token = UUID.randomUUID().toString();
			synchronized (this) {
				tokens.add(token);
			}
			return json(ex, new JSONObject().put("token_type", "bearer").put("access_token", token));
		}
		if (!path.equals("/1.1/statuses/user_timeline.json")) return false;
		boolean issued;
		synchronized (this) {
			issued = auth.toLowerCase(Locale.ROOT).startsWith("bearer ") && tokens.contains(auth.substring(7));
		}
		if (!issued) {
			send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token\"}]}");
			return true;
		}
		List<JSONObject> tweets = new ArrayList<>();
		for (int i = 0; i < data.getJSONArray("tweets").length(); i++) {
			JSONObject tweet = data.getJSONArray("tweets").getJSONObject(i);
			// Tweets are matched by screen_name only; a user_id parameter, which Twitter also
			// accepts, is ignored here and gives an empty list.
			if (tweet.getString("screen_name").equalsIgnoreCase(form.getOrDefault("screen_name", ""))) tweets.add(tweet);
		}
		tweets.sort(Comparator.comparing((JSONObject t) -> Instant.parse(t.optString("at"))).reversed());
		JSONArray rows = new JSONArray();
		DateTimeFormatter twitterTime = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		// count has no upper bound here, while Twitter returns at most 200 tweets per request.
		int count = Integer.parseInt(form.getOrDefault("count", "20"));
		for (JSONObject tweet : tweets.subList(0, Math.min(count, tweets.size()))) {
			// Each tweet carries only text, created_at and a user with name and screen_name, far
			// fewer fields than Twitter's tweet objects.
			rows.put(new JSONObject().put("text", tweet.getString("text"))
					.put("created_at", Instant.parse(tweet.getString("at")).atOffset(ZoneOffset.UTC).format(twitterTime))
					.put("user", new JSONObject().put("name", tweet.getString("name")).put("screen_name", tweet.getString("screen_name"))));
		}
		return json(ex, rows);
	}
}
