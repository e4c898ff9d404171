/*
 * Detects the player's kit by searching chat text or the sidebar scoreboard for kit names taken
 * from a key=value file in the Fabric config directory, and maps a kit name to its ELO weight.
 * ensureLoaded() reads that file once, on the first scan() or multiplierFor(). Keys and the
 * detected kit are kept lowercase. Text that names no known kit leaves the previous kit in place.
 */
package com.ixlara.client;

import com.ixlara.Ixlara;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/** Tracks the player's current kit and resolves to an ELO multiplier. */
public final class KitTracker {

    /**
     * After a first match this is a lowercase file key; "Unknown" weighs 1.0 unless the file
     * defines that name.
     */
    private static String currentKit = "Unknown";

    private static Map<String, Double> mults;   // lowercase key -> weight
    /**
     * Longest first, so the more specific name wins: text with "builduhc" also contains "uhc", but
     * "builduhc" is tested first. The sort is stable, so keys of equal length keep file order.
     */
    private static List<String> keysByLen;      // longest key first (more specific wins)

    public static String currentKit() {
        return currentKit;
    }

    public static double multiplierFor(String kit) {
        ensureLoaded();
        if (kit == null) return 1.0;
        // Case-insensitive; a kit missing from the file weighs 1.0, while "Sumo" gives 0.8 with
        // the default file.
        Double m = mults.get(kit.toLowerCase(Locale.ROOT));
        return m == null ? 1.0 : m;
    }

    /** Refreshes the kit from arbitrary text, such as a chat line. */
    public static void detectFromText(String text) {
        if (text == null || text.isBlank()) return;
        scan(text.toLowerCase(Locale.ROOT));
    }

    /** Refreshes the kit from the sidebar scoreboard. */
    public static void detectFromScoreboard(Minecraft mc) {
        String sb = readSidebar(mc);
        if (!sb.isBlank()) scan(sb.toLowerCase(Locale.ROOT));
    }

    private static void scan(String lower) {
        ensureLoaded();
        for (String k : keysByLen) {
            if (lower.contains(k)) {
                currentKit = k;
                return;
            }
        }
    }

    /** Title + all sidebar lines, one per line. */
    private static String readSidebar(Minecraft mc) {
        if (mc.level == null) return "";
        try {
            Scoreboard sb = mc.level.getScoreboard();
            Objective obj = sb.getDisplayObjective(DisplaySlot.SIDEBAR);
            if (obj == null) return "";
            // Each line is rebuilt as it is displayed, team prefix plus holder name plus suffix,
            // after the objective title.
            StringBuilder out = new StringBuilder(obj.getDisplayName().getString()).append('\n');
            for (PlayerScoreEntry e : sb.listPlayerScores(obj)) {
                String owner = e.owner();
                PlayerTeam team = sb.getPlayersTeam(owner);
                if (team != null) out.append(team.getPlayerPrefix().getString());
                out.append(owner);
                if (team != null) out.append(team.getPlayerSuffix().getString());
                out.append('\n');
            }
            return out.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    private static void ensureLoaded() {
        // The map is assigned before reading, so a failed or partial read is kept for the rest of
        // the run and never retried.
        if (mults != null) return;
        mults = new LinkedHashMap<>();
        Path f = FabricLoader.getInstance().getConfigDir().resolve("ixlara_kits.txt");
        try {
            if (!Files.exists(f)) {
                Files.writeString(f, DEFAULT_FILE);
            }
            for (String raw : Files.readAllLines(f)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) continue;
                String[] kv = line.split("=", 2);
                try {
                    // A repeated key overwrites the weight but keeps its first position; a
                    // non-numeric weight drops only that line.
                    mults.put(kv[0].trim().toLowerCase(Locale.ROOT), Double.parseDouble(kv[1].trim()));
                } catch (NumberFormatException ignored) { }
            }
        } catch (Exception e) {
            Ixlara.LOGGER.warn("Kill-ELO: could not read kit list: {}", e.toString());
        }
        // Built even after a read error, so scan() always has a list, possibly empty.
        keysByLen = new ArrayList<>(mults.keySet());
        keysByLen.sort((a, b) -> Integer.compare(b.length(), a.length()));
    }

    private KitTracker() { }

    private static final String DEFAULT_FILE = "# Kit -> ELO-Multiplikator (eine Zeile pro Kit:  kitname=faktor).\n" +
            "# Der kitname dient zugleich als Suchwort im Scoreboard/Chat.\n" +
            "# Beispiel: nodebuff=1.0 bedeutet normale ELO; 1.2 = +20 %.\n" +
            "nodebuff=1.0\n" +
            "debuff=1.15\n" +
            "sumo=0.8\n" +
            "soup=0.9\n" +
            "builduhc=1.2\n" +
            "boxing=0.7\n" +
            "combo=1.0\n" +
            "classic=1.0\n" +
            "nodelay=1.0\n" +
            "gapple=1.1\n" +
            "crystal=1.2\n" +
            "uhc=1.1\n" +
            "smp=1.1\n" +
            "axe=1.0\n" +
            "fist=0.8\n" +
            "archer=1.1\n" +
            "bridge=0.8\n";
}
