/*
 * Holds the reporting switch, backend address and key as one lazily created instance, read from a
 * key=value file in the Fabric config directory that is written with defaults on first use. load()
 * applies known keys over the current fields, and apply() normalises the address. save() rebuilds
 * the file by patching the default text, so its explanations stay.
 */
package com.ixlara.client;

import com.ixlara.Ixlara;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings for the web-ranking backend, on by default; {@code enabled=false}
 * stops all reporting.
 *
 * <p>Lives in {@code config/ixlara_online.txt}.
 */
public final class OnlineConfig {

    /** Built-in backend, used when the config leaves the address empty. */
    static final String DEFAULT_URL = "https://leaderboard.example";

    private static OnlineConfig instance;

    /**
     * What gets reported is small and named: your own username and UUID and
     * the opponent's. No position, no server, no chat. {@code false} disables
     * it and nothing is reported at all.
     */
    public boolean enabled = true;
    public String url = DEFAULT_URL;
    public String apiKey = "";

    private static final String DEFAULT_FILE =
            "# Web-Rangliste fuer Kill-ELO.\n" +
            "#\n" +
            "# Standardmaessig AN: deine eigenen Kaempfe werden an die Rangliste\n" +
            "# im Netz gemeldet - dein Name, deine UUID und die deines Gegners.\n" +
            "# Sonst nichts: keine Position, kein Server, kein Chat.\n" +
            "#\n" +
            "# Auf false setzen, und es verlaesst nichts mehr deinen Rechner.\n" +
            "# Im Spiel geht das mit  /elo online off\n" +
            "#\n" +
            "# Kaempfe zwischen anderen Spielern werden nie gesendet.\n" +
            "enabled=true\n" +
            "\n" +
            "# Adresse der Rangliste. Leer lassen, um die eingebaute zu nutzen.\n" +
            "url=\n" +
            "\n" +
            "# Nur noetig, wenn dein Server einen Schluessel verlangt.\n" +
            "api_key=\n";

    public static OnlineConfig get() {
        if (instance == null) {
            instance = new OnlineConfig();
            instance.load();
        }
        return instance;
    }

    /**
     * apply() swaps a blank address for DEFAULT_URL, so a url read from the file always passes
     * this check.
     */
    public boolean available() {
        return url != null && !url.isBlank();
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("ixlara_online.txt");
    }

    /**
     * Only lines present in the file overwrite fields; a key left out keeps its current value.
     */
    public void load() {
        try {
            Path f = file();
            if (!Files.exists(f)) {
                Files.writeString(f, DEFAULT_FILE);
            }
            for (String raw : Files.readAllLines(f)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) continue;
                String[] kv = line.split("=", 2);
                apply(kv[0].trim().toLowerCase(Locale.ROOT), kv[1].trim());
            }
        } catch (Exception e) {
            Ixlara.LOGGER.warn("Kill-ELO: could not read online settings: {}", e.toString());
        }
    }

    private void apply(String key, String value) {
        switch (key) {
            // Only "true", in any case, enables reporting; "on" or "yes" turns it off.
            case "enabled" -> enabled = Boolean.parseBoolean(value);
            case "url" -> {
                String v = value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
                // A blank value means "use the default".
                url = v.isBlank() ? DEFAULT_URL : v;
            }
            // Kept as trimmed; an empty line gives the empty string.
            case "api_key" -> apiKey = value;
            default -> { }
        }
    }

    /** Persists the current state. */
    public void save() {
        try {
            // Each replace targets a literal value line of DEFAULT_FILE, so these search strings
            // must match it exactly. A url equal to DEFAULT_URL is written empty, so the file
            // keeps following the built-in address.
            String out = DEFAULT_FILE
                    .replace("enabled=true", "enabled=" + enabled)
                    .replace("url=\n", "url=" + (url.equals(DEFAULT_URL) ? "" : url) + "\n")
                    .replace("api_key=\n", "api_key=" + apiKey + "\n");
            Files.writeString(file(), out);
        } catch (Exception e) {
            // A failure only logs, and the in-memory settings remain in use.
            Ixlara.LOGGER.warn("Kill-ELO: could not save online settings: {}", e.toString());
        }
    }

    private OnlineConfig() { }
}
