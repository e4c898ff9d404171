/*
 * Holds the HUD display settings as one lazily created instance, parsed from a key=value text file
 * in the Fabric config directory that is written with commented defaults when missing. get()
 * creates and loads it. reloadIfChanged() can be called often, and it rereads the file only when
 * the file's modification time differs, at most once per second. save() writes the fields back in
 * a form load() reads again. Unknown keys and unparseable values leave the earlier value in place.
 */
package com.ixlara.client;

import com.ixlara.Ixlara;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

/**
 * HUD settings from {@code ixlara_hud.txt}. They apply as soon as the file
 * changes (checked every second, no restart).
 */
public final class HudConfig {

    public enum Mode {
        MINI,
        COMPACT,
        FULL,
        OFF;

        /**
         * Wraps in declaration order: MINI, COMPACT, FULL, OFF, and then (3 + 1) % 4 = 0 gives
         * MINI again.
         */
        public Mode next() {
            Mode[] all = values();
            return all[(ordinal() + 1) % all.length];
        }

        /**
         * Trims and ignores case, so " Full " gives FULL; null or an unknown name returns fallback
         * instead of throwing. Corner and TabTag parse the same way.
         */
        public static Mode parse(String s, Mode fallback) {
            if (s == null) return fallback;
            try {
                return Mode.valueOf(s.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    public enum Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

        /**
         * Splits a corner into a side and an edge: BOTTOM_RIGHT is true for both tests, TOP_LEFT
         * for neither.
         */
        public boolean isRight() {
            return this == TOP_RIGHT || this == BOTTOM_RIGHT;
        }

        public boolean isBottom() {
            return this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
        }

        public static Corner parse(String s, Corner fallback) {
            if (s == null) return fallback;
            try {
                return Corner.valueOf(s.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    /** What marker to put in front of TAB-list names, based on the rating. */
    public enum TabTag {
        ELO,   // the number itself, in the rank's colour: [1247] Steve
        RANK,  // the rank name: [Gold] Steve
        OFF;   // do not touch the tab list

        public static TabTag parse(String s, TabTag fallback) {
            if (s == null) return fallback;
            try {
                return TabTag.valueOf(s.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    private static HudConfig instance;

    // Defaults: mini in the bottom-right corner, lifted above the hotbar, no
    // background plate.
    public Mode mode = Mode.MINI;
    public Corner corner = Corner.BOTTOM_RIGHT;
    public boolean showDelta = true;
    public boolean background = false;
    public String streakSymbol = "\u25B2";
    public int margin = 4;

    /** Move bottom corners up so they do not overlap the hotbar/status icons. */
    public boolean avoidHotbar = true;

    /** Whether and how to mark ELO data inside the TAB player list. */
    public TabTag tabTag = TabTag.ELO;

    /**
     * Written only when the file is absent; its values equal the field defaults, so creating it
     * changes nothing.
     */
    private static final String DEFAULT_FILE =
            "# Einstellungen fuer das Kill-ELO-HUD.\n" +
            "# Aenderungen wirken sofort - die Datei wird beim naechsten Bild neu\n" +
            "# gelesen, ein Neustart ist nicht noetig.\n" +
            "\n" +
            "# mini | compact | full | off\n" +
            "# Auch im Spiel umschaltbar mit  /elo hud <modus>\n" +
            "mode=mini\n" +
            "\n" +
            "# top_left | top_right | bottom_left | bottom_right\n" +
            "corner=bottom_right\n" +
            "\n" +
            "# Kurz eingeblendete ELO-Aenderung (+23 / -18) nach Kill oder Tod.\n" +
            "delta=true\n" +
            "\n" +
            "# Dunkler Kasten hinter dem HUD. In mini normalerweise aus.\n" +
            "background=false\n" +
            "\n" +
            "# Zeichen vor der Killstreak-Zahl. Wird das Dreieck als Kasten\n" +
            "# dargestellt, hier auf  x  oder  +  aendern.\n" +
            "streak_symbol=\u25B2\n" +
            "\n" +
            "# Abstand zum Bildschirmrand in Pixeln.\n" +
            "margin=4\n" +
            "\n" +
            "# In einer unteren Ecke automatisch ueber Hotbar und Statusleisten\n" +
            "# rutschen, statt hineinzuragen. Auf false setzen, wenn die Anzeige\n" +
            "# unbedingt ganz am unteren Rand kleben soll.\n" +
            "avoid_hotbar=true\n" +
            "\n" +
            "# Markierung vor den Namen in der TAB-Liste:\n" +
            "#   elo  = die ELO-Zahl in Rangfarbe, z. B.  [1247] Steve\n" +
            "#   rank = der Rangname,              z. B.  [Gold] Steve\n" +
            "#   off  = TAB-Liste unveraendert lassen\n" +
            "# Gezeigt werden nur Spieler, zu denen genug Kaempfe erfasst sind.\n" +
            "tablist=elo\n";

    private long lastCheckMs;
    /**
     * -1 also stands for a missing file, so a file that stays absent triggers no loads. get() does
     * not record a stamp, so the first reloadIfChanged reads an existing file again.
     */
    private long lastModified = -1;

    public static HudConfig get() {
        if (instance == null) {
            instance = new HudConfig();
            instance.load();
        }
        return instance;
    }

    /** Re-reads the file at most once per second, and only if it changed. */
    public void reloadIfChanged() {
        long now = System.currentTimeMillis();
        // If this is called, for example, 60 times a second, only about one call gets past here to
        // the filesystem.
        if (now - lastCheckMs < 1000) return;
        lastCheckMs = now;
        try {
            Path f = file();
            // Deleting the file changes the stamp to -1, so load() rewrites the defaults and every
            // setting returns to its default on that check.
            long stamp = Files.exists(f) ? Files.getLastModifiedTime(f).toMillis() : -1;
            // save() also moves the stamp, so the following check rereads what was just written.
            if (stamp != lastModified) {
                lastModified = stamp;
                load();
            }
        } catch (Exception ignored) {
            // keep the current settings
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("ixlara_hud.txt");
    }

    /**
     * Fields are overwritten, never reset first: removing a key's line keeps the value from the
     * previous load.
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
                // Limit 2 splits at the first '=' only, so a value may itself contain '='. The key
                // is lowercased; the value is only trimmed.
                String[] kv = line.split("=", 2);
                apply(kv[0].trim().toLowerCase(Locale.ROOT), kv[1].trim());
            }
        } catch (Exception e) {
            // A failure partway through keeps the lines applied so far, and the remaining fields
            // keep their earlier values.
            Ixlara.LOGGER.warn("Kill-ELO: could not read HUD settings: {}", e.toString());
        }
    }

    private void apply(String key, String value) {
        switch (key) {
            case "mode" -> mode = Mode.parse(value, mode);
            case "corner" -> corner = Corner.parse(value, corner);
            // parseBoolean is true only for "true" in any case, so "yes" or "1" switches the
            // option off rather than being ignored.
            case "delta" -> showDelta = Boolean.parseBoolean(value);
            case "background" -> background = Boolean.parseBoolean(value);
            case "streak_symbol" -> streakSymbol = value;
            case "avoid_hotbar" -> avoidHotbar = Boolean.parseBoolean(value);
            case "tablist" -> tabTag = TabTag.parse(value, tabTag);
            case "margin" -> {
                // Clamped to 0..200: "-5" gives 0 and "500" gives 200, while a non-number such as
                // "4px" leaves margin unchanged.
                try { margin = Math.max(0, Math.min(200, Integer.parseInt(value))); }
                catch (NumberFormatException ignored) { }
            }
            default -> { }
        }
    }

    /** Writes the current settings back to disk. */
    public void save() {
        try {
            // Enum names are lowercased and every key apply() knows is written, so load() can read
            // each field back. The explanations in DEFAULT_FILE are not kept.
            String out = ("# Einstellungen fuer das Kill-ELO-HUD.\n\n# mini | compact | full | off\nmode=%s\n\n"
                    + "# top_left | top_right | bottom_left | bottom_right\ncorner=%s\n\ndelta=%s\nbackground=%s\n"
                    + "streak_symbol=%s\nmargin=%d\navoid_hotbar=%s\n\n# elo | rank | off\ntablist=%s\n")
                    .formatted(mode.name().toLowerCase(Locale.ROOT), corner.name().toLowerCase(Locale.ROOT), showDelta,
                            background, streakSymbol, margin, avoidHotbar, tabTag.name().toLowerCase(Locale.ROOT));
            Files.writeString(file(), out);
        } catch (Exception e) {
            Ixlara.LOGGER.warn("Kill-ELO: could not save HUD settings: {}", e.toString());
        }
    }

    private HudConfig() { }

}
