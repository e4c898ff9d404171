package com.ixlara.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client der Web-Rangliste (OnlineConfig.url): meldet den eigenen Spieler an, meldet Kaempfe mit
 * eigener Beteiligung und liest die Rangliste. Alles laeuft auf einem Hintergrund-Thread mit kurzen
 * Zeitlimits; Antworten gehen ueber die von {@link IxlaraCore} gesetzten Bruecken zurueck. Keine
 * Minecraft-Typen hier.
 */
public final class OnlineSync {

    public interface Log {
        void info(String message);

        void warn(String message);
    }

    /** Stand eines Spielers laut Server; IxlaraCore uebernimmt nur den eigenen. */
    public interface Sync {
        void onServerStats(String playerId, int elo, int kills, int deaths);
    }

    /** Hinweis an den Spieler, im Chat. */
    public interface Hinweis {
        void zeige(String text);
    }

    /** Antwort auf {@link #fetchTop}; laeuft im Hintergrund-Thread. */
    public interface TopListe {
        void fertig(int[] plaetze, String[] namen, int[] elos, int[] kills, int[] deaths, int gesamt);

        void fehler(String meldung);
    }

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(3)).build();
    private static final Duration TIMEOUT = Duration.ofSeconds(5);
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Kill-ELO online");
        t.setDaemon(true);
        return t;
    });

    private static volatile Log log = new Log() {
        @Override
        public void info(String message) { }

        @Override
        public void warn(String message) { }
    };
    private static volatile Sync sync = (playerId, elo, kills, deaths) -> { };
    private static volatile Hinweis hinweis = text -> { };

    /** Zaehlt die Sitzungen, damit eine spaete Antwort aus einer alten Sitzung nichts mehr setzt. */
    private static final AtomicInteger sitzung = new AtomicInteger();
    /** In dieser Sitzung angemeldeter Spieler (UUID), sonst null: nur dann werden Kaempfe gemeldet. */
    private static volatile String angemeldet;
    private static volatile boolean hinweisGezeigt;

    public static void setLog(Log l) {
        log = l;
    }

    public static void setSync(Sync s) {
        sync = s;
    }

    public static void setHinweis(Hinweis h) {
        hinweis = h;
    }

    /** Vergisst den angemeldeten Spieler; der naechste Fehler wird wieder gemeldet. */
    public static void resetSession() {
        sitzung.incrementAndGet();
        angemeldet = null;
        hinweisGezeigt = false;
    }

    /** Meldet den eigenen Spieler an; ohne UUID geschieht nichts. */
    public static void register(String id, String name) {
        if (id == null) return;
        int s = sitzung.get();
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("name", name);
        WORKER.execute(() -> {
            try {
                JsonObject stand = post("/api/register", body);
                if (s != sitzung.get()) return;
                angemeldet = id;
                log.info("Kill-ELO: " + name + " is on the global leaderboard");
                weiter(stand);
            } catch (Exception e) {
                fehlgeschlagen("register", e, s);
            }
        });
    }

    /** Meldet einen Kampf, solange in dieser Sitzung ein Spieler angemeldet ist. */
    public static void reportKill(String killerId, String killerName, String victimId, String victimName) {
        if (angemeldet == null) return;
        int s = sitzung.get();
        JsonObject body = new JsonObject();
        body.addProperty("killerId", killerId);
        body.addProperty("killerName", killerName);
        body.addProperty("victimId", victimId);
        body.addProperty("victimName", victimName);
        WORKER.execute(() -> {
            try {
                for (JsonElement p : post("/api/kill", body).getAsJsonArray("players")) {
                    weiter(p.getAsJsonObject());
                }
            } catch (Exception e) {
                fehlgeschlagen("report", e, s);
            }
        });
    }

    public static void fetchTop(int limit, TopListe cb) {
        fetchTop(limit, null, cb);
    }

    /** Die besten {@code limit} Spieler, oder mit {@code name} nur dieser. */
    public static void fetchTop(int limit, String name, TopListe cb) {
        WORKER.execute(() -> {
            JsonArray liste;
            int gesamt;
            try {
                String pfad = "/api/top?limit=" + limit
                        + (name == null ? "" : "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
                JsonObject antwort = send(request(pfad).GET());
                liste = antwort.getAsJsonArray("players");
                gesamt = antwort.get("total").getAsInt();
            } catch (Exception e) {
                cb.fehler(grund(e));
                return;
            }
            int n = liste.size();
            int[] plaetze = new int[n], elos = new int[n], kills = new int[n], deaths = new int[n];
            String[] namen = new String[n];
            for (int i = 0; i < n; i++) {
                JsonObject p = liste.get(i).getAsJsonObject();
                plaetze[i] = p.get("place").getAsInt();
                namen[i] = p.get("name").getAsString();
                elos[i] = p.get("elo").getAsInt();
                kills[i] = p.get("kills").getAsInt();
                deaths[i] = p.get("deaths").getAsInt();
            }
            cb.fertig(plaetze, namen, elos, kills, deaths, gesamt);
        });
    }

    /** Ein Spielerstand aus einer Antwort an die Sync-Bruecke. */
    private static void weiter(JsonObject p) {
        JsonElement id = p.get("id");
        sync.onServerStats(id == null || id.isJsonNull() ? null : id.getAsString(),
                p.get("elo").getAsInt(), p.get("kills").getAsInt(), p.get("deaths").getAsInt());
    }

    private static void fehlgeschlagen(String was, Exception e, int s) {
        String grund = grund(e);
        log.warn("Kill-ELO: leaderboard " + was + " failed: " + grund);
        // Einmal pro Sitzung Bescheid sagen, nicht bei jedem Kampf.
        if (s == sitzung.get() && !hinweisGezeigt) {
            hinweisGezeigt = true;
            hinweis.zeige("The global leaderboard can't be reached (" + grund + "). Your fights still count here.");
        }
    }

    private static String grund(Exception e) {
        String m = e.getMessage();
        return m == null || m.isBlank() ? e.getClass().getSimpleName() : m;
    }

    private static JsonObject post(String pfad, JsonObject body) throws IOException, InterruptedException {
        return send(request(pfad).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
    }

    private static HttpRequest.Builder request(String pfad) {
        OnlineConfig cfg = OnlineConfig.get();
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(cfg.url + pfad)).timeout(TIMEOUT);
        if (!cfg.apiKey.isBlank()) b.header("X-Api-Key", cfg.apiKey);
        return b;
    }

    /** Jede Antwort ausser 200 ist ein Fehler ("HTTP 401"). */
    private static JsonObject send(HttpRequest.Builder b) throws IOException, InterruptedException {
        HttpResponse<String> r = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString());
        if (r.statusCode() != 200) throw new IOException("HTTP " + r.statusCode());
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    private OnlineSync() {
    }
}
