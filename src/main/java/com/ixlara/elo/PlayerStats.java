/*
 * Mutable record of one player's rating, kill and death counters, streaks, playtime and anti-farm
 * records. save() and load() convert it to and from an NBT compound. load() gives each missing tag
 * a default, so sparse entries still produce a usable object.
 */
package com.ixlara.elo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Everything tracked locally for one player (stored by lowercase key).
 * Serialized into the .minecraft/config/ixlara_data.dat NBT file.
 */
public class PlayerStats {
    /**
     * A new player at 1000 starts in Rank SILBER, because 900 <= 1000 < 1100.
     */
    public static final int START_ELO = 1000;

    public String name = "";
    public int elo = START_ELO;
    public int kills = 0;
    public int deaths = 0;
    public int killStreak = 0;
    public int bestStreak = 0;
    /** locally tracked playtime in ms */
    public long playtimeMs = 0;
    /**
     * anti-farming records: victim key → {kills in this window, window end time,
     * victim's kills on this player since the last reset}
     */
    public final Map<String, long[]> killRecords = new HashMap<>();

    /**
     * Recomputed from elo on each call and never stored, so changing elo changes the rank at once.
     */
    public Rank rank() {
        return Rank.fromElo(elo);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.putInt("elo", elo);
        tag.putInt("kills", kills);
        tag.putInt("deaths", deaths);
        tag.putInt("killStreak", killStreak);
        tag.putInt("bestStreak", bestStreak);
        tag.putLong("playtimeMs", playtimeMs);
        ListTag records = new ListTag();
        // Each map entry becomes a compound with the victim key, and the array slots 0, 1 and 2
        // become the named tags count, reset and victimKillsSnapshot.
        for (Map.Entry<String, long[]> e : killRecords.entrySet()) {
            long[] v = e.getValue();
            CompoundTag r = new CompoundTag();
            r.putString("victim", e.getKey());
            r.putLong("count", v[0]);
            r.putLong("reset", v[1]);
            // records without a snapshot are written with 0
            r.putLong("victimKillsSnapshot", v.length > 2 ? v[2] : 0L);
            records.add(r);
        }
        tag.put("killRecords", records);
        return tag;
    }

    public static PlayerStats load(CompoundTag tag) {
        PlayerStats s = new PlayerStats();
        s.name = tag.getStringOr("name", "");
        s.elo = tag.getIntOr("elo", START_ELO);
        s.kills = tag.getIntOr("kills", 0);
        s.deaths = tag.getIntOr("deaths", 0);
        s.killStreak = tag.getIntOr("killStreak", 0);
        // Falling back to killStreak keeps the best streak from being lower than the current one
        // when the tag is absent.
        s.bestStreak = tag.getIntOr("bestStreak", s.killStreak);
        s.playtimeMs = tag.getLongOr("playtimeMs", 0L);
        ListTag records = tag.getListOrEmpty("killRecords");
        for (int i = 0; i < records.size(); i++) {
            CompoundTag r = records.getCompoundOrEmpty(i);
            // Every loaded record is a three-slot array, a missing victim tag gives an empty key,
            // and a repeated victim key keeps the last record.
            s.killRecords.put(r.getStringOr("victim", ""),
                    new long[]{r.getLongOr("count", 0), r.getLongOr("reset", 0),
                            r.getLongOr("victimKillsSnapshot", 0L)});
        }
        return s;
    }
}
