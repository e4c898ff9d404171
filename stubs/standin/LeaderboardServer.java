// Stand-in for the mod's web leaderboard (its server can't be had here): keeps the players it is
// told about, moves their ratings on each reported kill and answers top lists, speaking the
// protocol of OnlineSync. Listens on 127.0.0.1 only.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlara.elo.EloFormula;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LeaderboardServer {
    private static final class Player {
        String id;
        String name;
        int elo = 1000;
        int kills;
        int deaths;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("elo", elo);
            o.addProperty("kills", kills);
            o.addProperty("deaths", deaths);
            return o;
        }
    }

    private final Map<String, Player> players = new HashMap<>();
    private final String apiKey;
    private final HttpServer server;

    /** Starts serving on 127.0.0.1:{@code port} (0 = any free port); a blank key lets every request in. */
    public LeaderboardServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey == null ? "" : apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Usage: LeaderboardServer [port, default 0] [api key]. */
    public static void main(String[] args) throws IOException {
        LeaderboardServer s = new LeaderboardServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "");
        System.out.println("Leaderboard stand-in listening on http://127.0.0.1:" + s.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            if (!apiKey.isEmpty() && !apiKey.equals(ex.getRequestHeaders().getFirst("X-Api-Key"))) {
                status = 401;
                answer = error("wrong api key");
            } else {
                String path = ex.getRequestURI().getPath();
                String method = ex.getRequestMethod();
                synchronized (this) {
                    if (method.equals("POST") && path.equals("/api/register")) {
                        JsonObject body = body(ex);
                        answer = find(text(body, "id"), text(body, "name")).json();
                    } else if (method.equals("POST") && path.equals("/api/kill")) {
                        answer = kill(body(ex));
                    } else if (method.equals("GET") && path.equals("/api/top")) {
                        answer = top(query(ex.getRequestURI().getRawQuery()));
                    } else {
                        status = 404;
                        answer = error("not found");
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = error(String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The player kept under its id, or its lower-cased name when no id came; new ones start at 1000. */
    private Player find(String id, String name) {
        if (name == null || name.isBlank()) throw new IllegalArgumentException("name missing");
        Player p = players.computeIfAbsent(id != null ? id : name.toLowerCase(Locale.ROOT), k -> new Player());
        p.id = id;
        p.name = name;
        return p;
    }

    private JsonObject kill(JsonObject body) {
        Player killer = find(text(body, "killerId"), text(body, "killerName"));
        Player victim = find(text(body, "victimId"), text(body, "victimName"));
        int change = EloFormula.baseChange(killer.elo, victim.elo);
        killer.elo += change;
        victim.elo = Math.max(0, victim.elo - change);
        killer.kills++;
        victim.deaths++;
        JsonArray both = new JsonArray();
        both.add(killer.json());
        both.add(victim.json());
        JsonObject o = new JsonObject();
        o.add("players", both);
        return o;
    }

    private JsonObject top(Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
        String name = query.get("name");
        List<Player> ranked = new ArrayList<>(players.values());
        ranked.sort((a, b) -> Integer.compare(b.elo, a.elo));
        JsonArray list = new JsonArray();
        for (Player p : ranked) {
            if (list.size() >= limit) break;
            if (name != null && !p.name.equalsIgnoreCase(name)) continue;
            JsonObject o = p.json();
            o.remove("id");
            o.addProperty("place", 1 + (int) ranked.stream().filter(q -> q.elo > p.elo).count());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", players.size());
        o.add("players", list);
        return o;
    }

    private static JsonObject body(HttpExchange ex) {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
