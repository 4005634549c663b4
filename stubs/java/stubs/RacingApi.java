/*
 * Stand-in for the racing API that DataManager reads, which can't be had here. It serves a JSON
 * data file of tweets, drivers and races on the JDK's HTTP server, and the image files in
 * stubs/images/.
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RacingApi {

	public static final String DATA = "stubs/racing-api.json";
	private static final File IMAGES = new File("stubs/images");

	private final ObjectMapper mapper = new ObjectMapper();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa Z", Locale.US);
	private final HttpServer server;
	private final List<Map<String, Object>> tweets;
	private final List<Map<String, Object>> drivers;
	private final List<Map<String, Object>> races;

	@SuppressWarnings("unchecked")
	public RacingApi(String dataFile) throws IOException {
		Map<String, Object> data = mapper.readValue(new File(dataFile), Map.class);
		tweets = (List<Map<String, Object>>) data.get("tweets");
		drivers = (List<Map<String, Object>>) data.get("drivers");
		races = (List<Map<String, Object>>) data.get("races");
		tweets.sort(Comparator.comparing(t -> date(t)));
		drivers.sort(Comparator.comparing(d -> -((Number) d.get("total")).doubleValue()));
		races.sort(Comparator.comparing(r -> date(r)));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/", this::answer);
		server.start();
	}

	/** The http address that stands for the API's https host. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private Date date(Map<String, Object> item) {
		String text = (String) (item.containsKey("raceDate") ? item.get("raceDate") : item.get("date"));
		try {
			return dateFormat.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad date: " + text, e);
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		ObjectNode reply = mapper.createObjectNode();
		if (path.startsWith("/api/i/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			File image = new File(IMAGES, name.endsWith(".png") ? name : name.substring(0, name.indexOf('.')) + ".png");
			if (image.isFile()) {
				send(exchange, "image/png", Files.readAllBytes(image.toPath()));
				return;
			}
			reply = null;
		} else if (path.equals("/api/latest_tweet/") && !tweets.isEmpty()) {
			reply.put("text", (String) tweets.get(tweets.size() - 1).get("text"));
		} else if (path.equals("/api/points/")) {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, Object> driver : drivers) {
				rows.add(Map.of("position", String.valueOf(rows.size() + 1), "name", (String) driver.get("name"),
						"total", String.valueOf(driver.get("total"))));
			}
			reply.set("championshipPoints", mapper.valueToTree(rows));
		} else if (path.equals("/api/calendar/")) {
			reply.set("upcomingRaces", mapper.valueToTree(races));
		} else if (path.equals("/api/calendar/next/")) {
			Date now = new Date();
			reply.set("nextRace", mapper.valueToTree(races.stream().filter(r -> date(r).after(now)).limit(1).toList()));
		} else {
			reply = null;
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		} else {
			send(exchange, "application/json", mapper.writeValueAsBytes(reply));
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
