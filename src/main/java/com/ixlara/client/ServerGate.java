package com.ixlara.client;

import com.ixlara.Ixlara;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

/**
 * Decides whether Kill-ELO is allowed to work on the server you're on.
 *
 * The list lives in config/ixlara_servers.txt. The values below are the
 * out-of-the-box defaults, written the first time the mod runs; defaults
 * missing from an existing file are appended to it on load.
 *
 * By default the mod runs everywhere; the list only restricts it when
 * only_listed=true is set in the file.
 */
public final class ServerGate {
    /**
     * Matching is "contains", so "minehut.gg" also covers every
     * eu.minehut.gg/na.minehut.gg/etc. variant of a server out of the box.
     */
    private static final String[] DEFAULT_SERVERS = {
            "minehut.gg", "minemen.club", "pvplegacy.net", "stray.gg", "catpvp.xyz",
            "pvp.land", "mccisland.net", "hoplite.gg", "eupvp.net", "uspvp.org",
            "mcpvp.club", "mysticmc.co", "craftadia.com", "allaysmp.pro", "voidsent.net",
            "jartexnetwork.com", "jartexnetwork.net", "jartex.fun", "jartexsys.net",
            "krypticmc.net", "hungrybirds.xyz", "enderblade.com", "newwind.club",
            "chickencraft.nl", "lifesteal.rip", "lifestealsmp.com", "netherite.gg",
            "concordmc.net", "capenw.org", "rushcraft.net", "evoxmc.net", "evoxmc.eu",
            "twenture.net", "spearmc.net", "siegelands.org", "gladmc.com", "havoc.games",
            "boxpvp.net", "cavepvp.com", "flamefrags.com", "hystic.net", "invadedlands.net",
            "munchymc.com", "impendmc.net", "leonemc.net", "minecadia.com", "manacube.com",
            "clubcraft.net", "crystalpvp.cc", "crystalchaos.net", "5b5t.org", "bendersmc.co",
            "zetrex.net", "plumsmp.net", "arch.mc", "twerion.net",
            "pika-network.net", "pika.host", "bananasmp.net", "fordmc.xyz", "onepeace.net",
            "thundercraft.org", "lampnetwork.xyz", "tuselcraft.com", "alacity.org", "kronoxmc.fun",
            "lifeamc.fun", "coldclutch.net", "prismamc.net", "shulkermc.xyz", "ricenetwork.xyz",
            "unnamecraft.com", "serifionweb.fun", "kaario.net",
    };

    /**
     * Written only when the file does not exist yet. load() parses its flag lines like any user
     * line, so the values here (singleplayer=true, only_listed=false) are the effective defaults.
     * The address block comes from DEFAULT_SERVERS, so a fresh file never triggers
     * appendMissingDefaults.
     */
    private static final String DEFAULT_FILE =
            "# Kill-ELO laeuft auf JEDEM Server, auf dem PvP vorkommt.\n"
            + "# Die Liste unten wird nur gebraucht, wenn du sie ausdruecklich\n"
            + "# einschaltest (only_listed=true weiter unten).\n"
            + "#\n"
            + "# Eine (Teil-)Adresse pro Zeile. Gross/Klein egal. # = Kommentar.\n"
            + "# Tipp: Die exakte Adresse steht in Minecraft unter \"Server bearbeiten\".\n"
            + "# Wird die Mod auf einem Server nicht aktiv, hier die echte Adresse\n"
            + "# ergaenzen (z. B. eu.pvplegacy.net oder na.minemen.club).\n"
            + "#\n"
            + "# Verglichen wird \"enthaelt\": ein Eintrag deckt alles darunter ab.\n"
            + "# Deshalb genuegt  minehut.gg  fuer saemtliche Minehut-Server, und\n"
            + "# ein eigener Server laesst sich mit einer einzigen Zeile ergaenzen.\n"
            + "#\n"
            + "# Fehlende Standard-Adressen werden beim Start automatisch wieder\n"
            + "# angehaengt. Soll eine davon NICHT gelten, die Zeile nicht loeschen,\n"
            + "# sondern mit # auskommentieren.\n"
            + "\n"
            + "# Auch im Einzelspieler an. Gewertet wird dort nichts, denn fuer\n"
            + "# einen Kill braucht es mindestens zwei Spieler in der TAB-Liste.\n"
            + "# Aber man sieht, dass die Mod laeuft - vorher stand hier false,\n"
            + "# und wer sie zuerst in einer eigenen Welt ausprobierte, sah gar\n"
            + "# nichts und hielt sie fuer kaputt.\n"
            + "singleplayer=true\n"
            + "\n"
            + "# Auf true setzen, um die Mod auf die Liste unten zu beschraenken.\n"
            + "# Standard ist false: sie laeuft dann ueberall. Auf Servern ohne\n"
            + "# PvP passiert von allein nichts, weil es keine Kill-Nachrichten\n"
            + "# gibt, die sie mitlesen koennte.\n"
            + "only_listed=false\n"
            + "\n"
            + String.join("\n", DEFAULT_SERVERS)
            + "\n";

    /**
     * Servers on which the mod never runs. This check always runs before
     * the list from ixlara_servers.txt, so no entry there can enable them.
     */
    private static final String[] BLOCKED = {
            "talonmc.net",
            "minesive.com",
    };

    /**
     * Null until the first allowed() call, then loaded once. Edits to the file are not seen until
     * the next game start. A failed load still leaves a non-null (possibly empty) list, so it is
     * not retried.
     */
    private static List<String> allowed;
    /**
     * Used when the file has no such line or cannot be read. load() overwrites both flags when the
     * lines are present.
     */
    private static boolean allowSingleplayer = true;
    private static boolean onlyListed = false;

    private ServerGate() {
    }

    /** The current server address, or "singleplayer" when there is none. */
    public static String describeCurrent() {
        ServerData sd = Minecraft.getInstance().getCurrentServer();
        // A blank address counts as singleplayer, the same test isAllowedServer uses, so both
        // methods agree.
        return sd != null && sd.ip != null && !sd.ip.isBlank() ? sd.ip : "singleplayer";
    }

    /** Whether the mod should work on the server the player is on right now. */
    public static boolean isAllowedServer() {
        Minecraft mc = Minecraft.getInstance();
        ServerData sd = mc.getCurrentServer();
        if (sd == null || sd.ip == null || sd.ip.isBlank()) {
            // Kein Server: der "singleplayer"-Schalter aus ixlara_servers.txt entscheidet.
            allowed();
            return allowSingleplayer;
        }

        // Lowercased to match the list entries, which load() lowercases, and the lowercase BLOCKED
        // literals.
        String ip = sd.ip.toLowerCase(Locale.ROOT);
        allowed(); // pulls allowSingleplayer + onlyListed as side effects of load()
        // Checked before the only_listed switch, so these addresses are refused even when the mod
        // otherwise runs everywhere.
        for (String b : BLOCKED) {
            if (ip.contains(b)) {
                return false;
            }
        }

        // The list has been loaded at this point but only matters past this return.
        if (!onlyListed) {
            return true;
        }

        for (String a : allowed()) {
            // Substring match anywhere in the address, so an entry like pvp.land also matches
            // eu.pvp.land:25565.
            if (ip.contains(a)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> allowed() {
        if (allowed == null) {
            allowed = load();
        }
        return allowed;
    }

    private static List<String> load() {
        List<String> list = new ArrayList<>();
        Path f = FabricLoader.getInstance().getConfigDir().resolve("ixlara_servers.txt");
        try {
            // Never overwrites an existing file; user edits survive.
            if (!Files.exists(f)) {
                Files.writeString(f, DEFAULT_FILE);
            }
            List<String> raw = Files.readAllLines(f);
            for (String line : raw) {
                // Trimmed and lowercased, so entries and flags are case-insensitive and may be
                // indented.
                String s = line.trim().toLowerCase(Locale.ROOT);
                if (s.isEmpty() || s.startsWith("#")) {
                    continue;
                }
                // Flag lines (see DEFAULT_FILE) are consumed here and never
                // end up in `list`, which only ever holds server addresses.
                if (s.startsWith("only_listed")) {
                    // The split limit of 2 keeps everything after the first '='. For example,
                    // "only_listed = true" yields "true". Any value other than "true" (ignoring
                    // case), or a missing '=', gives false. If the line appears twice, the last
                    // one wins.
                    onlyListed = s.contains("=") && Boolean.parseBoolean(s.split("=", 2)[1].trim());
                    continue;
                }
                if (s.startsWith("singleplayer")) {
                    allowSingleplayer = s.contains("=") && Boolean.parseBoolean(s.split("=", 2)[1].trim());
                    continue;
                }
                list.add(s);
            }
            // Defaults just appended to the file are also added here, so they apply in this
            // session.
            list.addAll(appendMissingDefaults(f, raw));
        } catch (Exception e) {
            Ixlara.LOGGER.warn("Kill-ELO: could not read server list: {}", e.toString());
        }
        return list;
    }

    /**
     * Never overwrites the user's file wholesale, but appends every entry
     * of DEFAULT_SERVERS that is not in it yet. A line like "# minehut.gg"
     * (commented out on purpose) counts as present, so it is never re-added.
     */
    private static List<String> appendMissingDefaults(Path f, List<String> raw) throws Exception {
        // Presence is exact equality after stripping one leading '#'. "eu.minehut.gg" does not
        // count as "minehut.gg".
        List<String> missing = new ArrayList<>();
        for (String def : DEFAULT_SERVERS) {
            boolean known = false;
            for (String line : raw) {
                String s = line.trim().toLowerCase(Locale.ROOT);
                if (s.startsWith("#")) {
                    s = s.substring(1).trim();
                }
                if (s.equals(def)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                missing.add(def);
            }
        }
        // The file is only touched when something is actually missing.
        if (missing.isEmpty()) {
            return missing;
        }
        // The leading newline starts the block on its own line even if the file does not end with
        // one.
        StringBuilder add = new StringBuilder("\n# Mit einem Update hinzugekommen:\n");
        for (String m : missing) {
            add.append(m).append("\n");
        }
        // Appended, so existing content stays as it is. On the next start these lines count as
        // present and are not added again.
        Files.writeString(f, add.toString(), StandardOpenOption.APPEND);
        Ixlara.LOGGER.info("Kill-ELO: {} new default server(s) added to ixlara_servers.txt", missing.size());
        return missing;
    }
}
