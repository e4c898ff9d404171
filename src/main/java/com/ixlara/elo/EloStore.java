/*
 * Keeps every tracked player's stats in a map keyed by lowercase name, plus a newest-first match
 * log, and stores both in one compressed NBT file in the Fabric config directory. get() creates a
 * single shared instance and loads the file into it on the first call. Callers change players and
 * matches directly and call save() to write the whole state back. load() replaces the in-memory
 * contents; if reading fails, it moves the file aside under a timestamped name.
 */
package com.ixlara.elo;

import com.ixlara.Ixlara;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

/**
 * All locally stored player data under .minecraft/config/ixlara_data.dat
 * (compressed NBT), plus the match history.
 */
public final class EloStore {
    /**
     * Keys come from key(), so lookups ignore case, while each PlayerStats.name keeps the spelling
     * first passed to get().
     */
    public final Map<String, PlayerStats> players = new HashMap<>();
    public final List<MatchEntry> matches = new ArrayList<>();

    /** Logs a match; keeps the 50 most recent entries. */
    public void addMatch(MatchEntry m) {
        // Inserting at index 0 keeps the list newest first, and the loop trims from the tail, so
        // at 50 entries a new match pushes out the oldest.
        matches.add(0, m);
        while (matches.size() > 50) {
            matches.remove(matches.size() - 1);
        }
    }

    private static EloStore instance;

    /**
     * Only the first call creates and loads the store; later calls return the same object without
     * reading the file again.
     */
    public static EloStore get() {
        if (instance == null) {
            instance = new EloStore();
            instance.load();
        }
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("ixlara_data.dat");
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * Creates missing players with default stats: get("Steve") and then get("steve") return the
     * same object, whose name stays "Steve".
     */
    public PlayerStats get(String name) {
        return players.computeIfAbsent(key(name), k -> {
            PlayerStats s = new PlayerStats();
            s.name = name;
            return s;
        });
    }

    /**
     * Unlike get(), this returns null for an unknown name and never adds an entry.
     */
    public PlayerStats peek(String name) {
        return players.get(key(name));
    }

    /** Removes a player's stats. */
    public void remove(String name) {
        players.remove(key(name));
    }

    public void load() {
        // Clearing first means a missing file leaves an empty store, and a read that fails midway
        // keeps the players parsed before the error.
        players.clear();
        matches.clear();
        try {
            Path f = file();
            if (!Files.exists(f)) {
                return;
            }
            CompoundTag root = NbtIo.readCompressed(f, NbtAccounter.unlimitedHeap());
            ListTag list = root.getListOrEmpty("players");
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompoundOrEmpty(i);
                PlayerStats s = PlayerStats.load(entry);
                // Gespeichertes Key-Feld bevorzugen, sonst aus dem Namen bilden
                String k = entry.getStringOr("key", key(s.name));
                // If two entries share a key, the later one replaces the earlier.
                players.put(k, s);
            }
            ListTag ml = root.getListOrEmpty("matches");
            for (int i = 0; i < ml.size(); i++) {
                matches.add(MatchEntry.load(ml.getCompoundOrEmpty(i)));
            }
        } catch (Throwable t) {
            Ixlara.LOGGER.warn("Kill-ELO: Could not load data: {}", t.toString());
            // Kept under a new name, so the next save() does not overwrite the ratings that could
            // not be read.
            try {
                Path f = file();
                Files.move(f, f.resolveSibling(f.getFileName() + ".broken-" + System.currentTimeMillis()));
            } catch (Throwable ignored) {
            }
        }
    }

    public void save() {
        try {
            CompoundTag root = new CompoundTag();
            ListTag list = new ListTag();
            for (Map.Entry<String, PlayerStats> e : players.entrySet()) {
                CompoundTag entry = e.getValue().save();
                // Writing the map key next to each entry lets load() restore the exact key instead
                // of rebuilding it from the name.
                entry.putString("key", e.getKey());
                list.add(entry);
            }
            root.put("players", list);
            ListTag ml = new ListTag();
            for (MatchEntry m : matches) {
                ml.add(m.save());
            }
            root.put("matches", ml);
            // On failure the error is only logged, and the in-memory data stays as it was.
            NbtIo.writeCompressed(root, file());
        } catch (Throwable t) {
            Ixlara.LOGGER.warn("Kill-ELO: Could not save data: {}", t.toString());
        }
    }

    private EloStore() {
    }
}
