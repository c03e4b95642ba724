package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (login.php, vehiclelist.php) and for the reverse-geocoding web
 * service, which can't be had here: one small HTTP server on loopback that computes each reply
 * from the request and data.txt.
 *
 * On its own: java stubs/host/backend/StubServer.java [port]
 */
public class StubServer {

	static final double PLACE_RADIUS_KM = 1.0;
	static final Map<String, Integer> HITS = new ConcurrentHashMap<String, Integer>();
	private static String local;

	private final List<String[]> users = new ArrayList<String[]>();
	private final List<String[]> vehicles = new ArrayList<String[]>();
	private final List<String[]> places = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException {
		System.out.println("Stub server on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
	}

	/** Starts one server on a free loopback port for this JVM; returns its base URL. */
	public static synchronized String local() throws IOException {
		if (local == null) {
			local = start(0);
		}
		return local;
	}

	/** Requests served so far for a path such as /mobileappv2/login.php. */
	public static int hits(String path) {
		return HITS.getOrDefault(path, 0);
	}

	static String start(int port) throws IOException {
		StubServer data = new StubServer();
		for (String line : Files.readAllLines(Paths.get("stubs/host/backend/data.txt"))) {
			String[] f = line.split(" ", line.startsWith("place") ? 4 : 0);
			if (f[0].equals("user")) {
				data.users.add(f);
			} else if (f[0].equals("vehicle")) {
				data.vehicles.add(f);
			} else if (f[0].equals("place")) {
				data.places.add(f);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> data.serve(exchange));
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		HITS.merge(path, 1, Integer::sum);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		if (path.equals("/mobileappv2/login.php")) {
			reply = login(form(body));
		} else if (path.equals("/mobileappv2/vehiclelist.php")) {
			reply = vehicleList(form(body).getOrDefault("UserId", ""));
		} else if (path.equals("/maps/api/geocode/json")) {
			// Reads only latlng from the query and ignores any key or language parameter, whereas
			// the public service denies requests that lack a valid key.
			reply = geocode(form(exchange.getRequestURI().getQuery()).getOrDefault("latlng", ""));
		} else {
			reply = null;
		}
		byte[] bytes = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply == null ? "text/plain" : "application/json");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String login(Map<String, String> form) {
		for (String[] user : users) {
			if (user[1].equals(form.get("user")) && user[2].equals(form.get("password"))) {
				return "{\"status\":\"true\",\"userId\":" + quote(user[3]) + ",\"Msg\":\"Login successful\"}";
			}
		}
		return "{\"status\":\"false\",\"userId\":\"\",\"Msg\":\"Invalid username or password\"}";
	}

	private String vehicleList(String userId) {
		StringBuilder list = new StringBuilder();
		for (String[] v : vehicles) {
			if (v[1].equals(userId)) {
				list.append(list.length() == 0 ? "" : ",")
						.append("{\"id\":").append(quote(v[2]))
						.append(",\"speed\":").append(quote(v[5] + " km/h"))
						.append(",\"lastupdated\":").append(quote(v[6] + " " + v[7]))
						.append(",\"aconoff\":").append(quote(v[8]))
						.append(",\"vehicle_registration\":").append(quote(v[3]))
						.append(",\"lat\":").append(quote(v[9]))
						.append(",\"lng\":").append(quote(v[10]))
						.append(",\"orientation\":").append(quote(v[11]))
						.append(",\"veh_type\":").append(quote(v[4].equals("-") ? "" : v[4]))
						.append('}');
			}
		}
		return "{\"vehiclelist\":[" + list + "]}";
	}

	/** The nearest named place within PLACE_RADIUS_KM of "lat,lng", as the public service answers. */
	private String geocode(String latlng) {
		String[] point = latlng.split(",");
		String nearest = null;
		double best = PLACE_RADIUS_KM;
		try {
			double lat = Double.parseDouble(point[0]), lng = Double.parseDouble(point[1]);
			for (String[] place : places) {
				double km = distanceKm(lat, lng, Double.parseDouble(place[1]), Double.parseDouble(place[2]));
				if (km <= best) {
					best = km;
					nearest = place[3];
				}
			}
		} catch (RuntimeException e) {
			return "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
		}
		// Gives at most one result, holding only formatted_address, whereas the public service
		// returns a list of results, each with address components, geometry and a place id.
		return nearest == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
				: "{\"results\":[{\"formatted_address\":" + quote(nearest) + "}],\"status\":\"OK\"}";
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	static String quote(String s) {
		StringBuilder q = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				q.append('\\').append(c);
			} else if (c < ' ') {
				q.append(String.format("\\u%04x", (int) c));
			} else {
				q.append(c);
			}
		}
		return q.append('"').toString();
	}
}
