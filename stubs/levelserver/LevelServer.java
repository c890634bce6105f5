package levelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the game's online level server (a game's server is not rebuilt here). It keeps
 * users, uploaded levels, times and votes in memory and answers script2.php and the level file
 * downloads in the forms the app reads. The app reaches it through http.proxyHost/http.proxyPort
 * pointed at this machine; requests are routed by path, whatever the host.
 */
public class LevelServer {
	static class Level {
		int id;
		String name;
		String author;
		byte[] data;
		Map<String, Integer> votes = new LinkedHashMap<String, Integer>();
		Map<String, Long> times = new LinkedHashMap<String, Long>();

		double mark() {
			double sum = 0;
			for (int v : votes.values()) sum += v;
			return votes.isEmpty() ? 0 : sum / votes.size();
		}
	}

	private final HttpServer http;
	private final Map<String, String> users = new HashMap<String, String>();
	private final List<Level> levels = new ArrayList<Level>();
	private boolean maintenance;

	public LevelServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/parking/script2.php", this::script);
		http.createContext("/parking/levels/", this::file);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void setMaintenance(boolean maintenance) {
		this.maintenance = maintenance;
	}

	/** Stores a level as if the given id had uploaded it; returns its id. */
	public synchronized int addLevel(String name, String author, byte[] data) {
		Level level = new Level();
		level.id = levels.size() + 1;
		level.name = name;
		level.author = author;
		level.data = data;
		levels.add(level);
		return level.id;
	}

	public synchronized String username(String googleId) {
		return users.get(googleId);
	}

	private synchronized String answer(Map<String, String> p, byte[] body) {
		String action = String.valueOf(p.get("action"));
		String id = p.get("google_id");
		switch (action) {
			case "login":
				if (maintenance) return "ERROR: Maintenance";
				return users.containsKey(id) ? users.get(id) : "ERROR: google ID not registered";
			case "register":
			case "change_username":
				String name = p.get(action.equals("register") ? "username" : "new_username");
				if (name == null || name.isEmpty()) return "ERROR";
				for (Map.Entry<String, String> user : users.entrySet()) {
					if (user.getValue().equals(name) && !user.getKey().equals(id)) return "ERROR: username already existing";
				}
				users.put(id, name);
				return "SUCCESS";
			case "levels_list":
				return list(p.get("sort"), Integer.parseInt(p.get("start_index")), Integer.parseInt(p.get("count")), id);
			case "view_level_best_times":
				List<Map.Entry<String, Long>> times = new ArrayList<Map.Entry<String, Long>>(find(p.get("level_id")).times.entrySet());
				times.sort(Map.Entry.comparingByValue());
				StringBuilder best = new StringBuilder();
				for (int i = 0; i < times.size(); i++) {
					if (i > 0) best.append(';');
					best.append(i + 1).append(',').append(users.get(times.get(i).getKey())).append(',').append(times.get(i).getValue());
				}
				return best.toString();
			case "submitLevelTime":
				Level finished = find(p.get("level_id"));
				long time = Long.parseLong(p.get("level_time"));
				Long old = finished.times.get(id);
				if (old == null || time < old) finished.times.put(id, time);
				return "SUCCESS";
			case "vote":
				find(p.get("level_id")).votes.put(id, Math.max(0, Math.min(5, Integer.parseInt(p.get("mark")))));
				return "SUCCESS";
			case "upload":
				String levelName = p.get("level_name");
				for (Level level : levels) {
					if (level.name.equals(levelName)) return "ERROR: level name already existing";
				}
				String text = new String(body, StandardCharsets.ISO_8859_1);
				int start = text.indexOf("\r\n\r\n") + 4;
				int end = text.lastIndexOf("\r\n--*****");
				if (start < 4 || end < start) return "ERROR";
				addLevel(levelName, id, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
				return "SUCCESS";
			default:
				return "ERROR";
		}
	}

	private String list(String sort, int startIndex, int count, String id) {
		List<Level> rows = new ArrayList<Level>();
		for (Level level : levels) {
			if (!"mylevels".equals(sort) || level.author.equals(id)) rows.add(level);
		}
		if ("mark".equals(sort)) rows.sort(Comparator.comparingDouble(Level::mark).reversed());
		else rows.sort(Comparator.comparingInt((Level level) -> level.id).reversed());
		StringBuilder out = new StringBuilder();
		for (int i = Math.max(0, startIndex); i < Math.min(rows.size(), startIndex + count); i++) {
			Level level = rows.get(i);
			if (out.length() > 0) out.append(';');
			out.append(level.id).append(',').append(level.name).append(',').append(level.votes.size()).append(',')
				.append(users.getOrDefault(level.author, level.author)).append(',')
				.append(String.format(Locale.US, "%.2f", level.mark()));
			if (level.times.containsKey(id)) out.append(',').append(level.times.get(id));
		}
		return out.toString();
	}

	private Level find(String levelId) {
		return levels.get(Integer.parseInt(levelId) - 1);
	}

	private void script(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String text;
		try {
			text = answer(params, body);
		} catch (RuntimeException e) {
			text = "ERROR";
		}
		send(ex, 200, text.getBytes(StandardCharsets.US_ASCII));
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] data = null;
		if (path.matches(".*/level\\d+\\.lvl")) {
			int id = Integer.parseInt(path.replaceAll(".*/level(\\d+)\\.lvl", "$1"));
			synchronized (this) {
				if (id >= 1 && id <= levels.size()) data = levels.get(id - 1).data;
			}
		}
		if (data == null) send(ex, 404, "Not Found".getBytes(StandardCharsets.US_ASCII));
		else send(ex, 200, data);
	}

	private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** Starts the stand-in on the given loopback port (0 or none: a free one) and prints the port. */
	public static void main(String[] args) throws IOException {
		LevelServer server = new LevelServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Level server stand-in on 127.0.0.1:" + server.getPort()
			+ " (start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
	}
}
