package com.ixlara.elo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Rating helpers (kill farm protection, streak bonus, new-player protection)
 * and leaderboard queries, operating directly on EloStore.
 */
public final class EloManager {
    private static final long FARM_RESET_MS = 24L * 60 * 60 * 1000;
    private static final int FARM_VICTIM_KILLS_RESET = 3;
    private static final double[] FARM_MULTIPLIER = {1.0, 0.5, 0.25, 0.0};

    public static final int NEW_PLAYER_KILLS = 10;
    public static final long NEW_PLAYER_PLAYTIME_MS = 2L * 60 * 60 * 1000;
    public static final int MIN_MATCHES_FOR_RANKING = 3;

    /**
     * If the same killer hits the same victim over and over, the multiplier
     * degrades: 100% -> 50% -> 25% -> 0%. If the victim kills back 3 times,
     * the counter resets and it starts at 100% again. Also resets every 24h.
     *
     * record[2] counts the victim's kills on this killer since the last reset, so
     * kills on other players never reset the counter.
     */
    public static double farmMultiplier(PlayerStats killer, String victimKey, PlayerStats victim) {
        long now = System.currentTimeMillis();
        // This kill is a kill-back on the victim's own record against the killer.
        long[] back = victim.killRecords.get(killer.name.toLowerCase(Locale.ROOT));
        if (back != null) {
            back[2]++;
        }
        // rec layout: {kills in this window, window end in ms, victim's kills back since reset}.
        long[] rec = killer.killRecords.get(victimKey);
        boolean resetByTime = rec != null && now > rec[1];
        boolean resetByVictimKills = rec != null
                && rec[2] >= FARM_VICTIM_KILLS_RESET;
        if (rec == null || resetByTime || resetByVictimKills) {
            rec = new long[]{0, now + FARM_RESET_MS, 0};
            killer.killRecords.put(victimKey, rec);
        }
        // Clamped so the 4th and every later kill in a window stay at 0.0. Sequence: 1.0, 0.5,
        // 0.25, 0.0, 0.0, and so on.
        int idx = (int) Math.min(rec[0], FARM_MULTIPLIER.length - 1);
        double mult = FARM_MULTIPLIER[idx];
        // Incremented after reading, so the first kill of a window gets 1.0. Every call counts as
        // a kill against this victim.
        rec[0]++;
        return mult;
    }

    /** 5+ kills without a death in a row +10% ELO on a win, 10+ +20%, 20+ +30%. */
    public static double streakMultiplier(int streak) {
        // Thresholds are checked from highest to lowest, so a streak of 25 gets 1.30, not 1.10.
        if (streak >= 20) {
            return 1.30;
        }
        if (streak >= 10) {
            return 1.20;
        }
        if (streak >= 5) {
            return 1.10;
        }
        return 1.0;
    }

    public static boolean isProtected(PlayerStats stats, long totalPlaytimeMs) {
        // Both limits must hold: 10 kills or 2 hours of playtime each end the protection.
        return stats.kills < NEW_PLAYER_KILLS && totalPlaytimeMs < NEW_PLAYER_PLAYTIME_MS;
    }

    /** Ranked once kills + deaths add up to at least 3. */
    public static boolean isRanked(PlayerStats s) {
        return s.kills + s.deaths >= MIN_MATCHES_FOR_RANKING;
    }

    /** True while the player is not ranked yet ("Provisional" status). */
    public static boolean isProvisional(PlayerStats s) {
        return !isRanked(s);
    }

    public static int rankedCount(EloStore store) {
        int n = 0;
        for (PlayerStats s : store.players.values()) {
            if (isRanked(s)) {
                n++;
            }
        }
        return n;
    }

    /** All players sorted by ELO, highest first. */
    public static List<PlayerStats> leaderboard(EloStore store) {
        return leaderboard(store, Integer.MAX_VALUE);
    }

    /** Like {@link #leaderboard(EloStore)}, but only the top {@code limit} entries are kept. */
    public static List<PlayerStats> leaderboard(EloStore store, int limit) {
        List<PlayerStats> list = new ArrayList<>(store.players.values());
        // Includes unranked players, unlike place(). The order among equal ELO follows HashMap
        // iteration and is not defined.
        list.sort(Comparator.comparingInt((PlayerStats s) -> s.elo).reversed());
        // Returns a view of a fresh list. limit must not be negative.
        return list.size() > limit ? list.subList(0, limit) : list;
    }

    /**
     * A player's ELO place: how many ranked players have a higher ELO + 1.
     * Equal ELO shares a place.
     */
    public static int place(EloStore store, int elo) {
        int place = 1;
        for (PlayerStats s : store.players.values()) {
            // Only ranked players push the place down. Example: ranked 1200, 1200, 1100; elo 1100
            // gets place 3, and elo 1200 gets place 1.
            if (isRanked(s) && s.elo > elo) {
                place++;
            }
        }
        return place;
    }

    private EloManager() {
    }
}
