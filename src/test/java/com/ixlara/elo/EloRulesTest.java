/*
 * Checks the rating rules one piece at a time: the clamped base change, the multiplier that
 * shrinks on repeated kills of one victim and its two resets, streak bonuses, new-player
 * protection, leaderboard places with shared ties, rank bands, and that stats and match entries
 * come back unchanged from a compressed NBT file.
 */
package com.ixlara.elo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EloRulesTest {

    @TempDir
    Path dir;

    @Test
    void formulaGivesHalfOfKAtEqualRatingsAndClampsBothEnds() {
        // Equal ratings give 25. A 0-rated player against 4000, and an 1800 against 1000, both
        // reach past the bounds, so the clamp values come back.
        assertEquals(25, EloFormula.baseChange(1000, 1000));
        assertEquals(EloFormula.MAX_CHANGE, EloFormula.baseChange(0, 4000));
        assertEquals(EloFormula.MIN_CHANGE, EloFormula.baseChange(1800, 1000));
    }

    @Test
    void farmMultiplierFallsPerRepeatedKillAndResetsByTimeOrKillBacks() {
        PlayerStats killer = new PlayerStats();
        killer.name = "Ann";
        PlayerStats victim = new PlayerStats();
        victim.name = "Bob";
        double[] seen = new double[5];
        // Each call counts one more kill of bob by Ann, so five calls in a row read 1, 0.5 and
        // 0.25, then 0 from the fourth kill on.
        for (int i = 0; i < 5; i++) seen[i] = EloManager.farmMultiplier(killer, "bob", victim);
        assertEquals(List.of(1.0, 0.5, 0.25, 0.0, 0.0), List.of(seen[0], seen[1], seen[2], seen[3], seen[4]));

        // Index 1 of the record holds a time. Putting it just in the past makes the next kill
        // start over at 1.0.
        killer.killRecords.get("bob")[1] = System.currentTimeMillis() - 1;
        assertEquals(1.0, EloManager.farmMultiplier(killer, "bob", victim));

        // This is the second kill since the reset, so unless Bob resets it, the next kill is the
        // third and reads 0.25.
        EloManager.farmMultiplier(killer, "bob", victim);
        // Kills on others don't count as kill-backs; only the third kill on the killer resets.
        for (String other : List.of("cid", "cid", "cid", "ann", "ann")) {
            EloManager.farmMultiplier(victim, other, other.equals("ann") ? killer : new PlayerStats());
            victim.kills++;
        }
        assertEquals(0.25, EloManager.farmMultiplier(killer, "bob", victim));
        EloManager.farmMultiplier(victim, "ann", killer);
        victim.kills++;
        // Bob's third kill on Ann resets her record on him, so her next kill of Bob is worth full
        // value again.
        assertEquals(1.0, EloManager.farmMultiplier(killer, "bob", victim));
    }

    @Test
    void streakThresholdsAndNewPlayerProtection() {
        // Under 5 kills in a streak there is no bonus, 5 to 9 kills give 1.10, 10 gives 1.20, and
        // by 25 the multiplier reaches 1.30.
        assertEquals(List.of(1.0, 1.10, 1.10, 1.20, 1.30), List.of(EloManager.streakMultiplier(4),
                EloManager.streakMultiplier(5), EloManager.streakMultiplier(9), EloManager.streakMultiplier(10),
                EloManager.streakMultiplier(25)));
        PlayerStats s = new PlayerStats();
        s.kills = 9;
        // With 9 kills a player is protected only while playtime stays under the limit, and
        // reaching the limit itself ends it. 10 kills end it even with zero playtime.
        assertTrue(EloManager.isProtected(s, EloManager.NEW_PLAYER_PLAYTIME_MS - 1));
        assertFalse(EloManager.isProtected(s, EloManager.NEW_PLAYER_PLAYTIME_MS));
        s.kills = 10;
        assertFalse(EloManager.isProtected(s, 0));
    }

    @Test
    void placeSharesTiesAndIgnoresUnrankedPlayers() {
        FabricLoader.getInstance().setGameDir(dir);
        EloStore store = EloStore.get();
        int[][] players = {{1200, 3}, {1200, 5}, {1100, 3}, {1500, 2}};
        for (int i = 0; i < players.length; i++) {
            PlayerStats s = store.get("p" + i);
            s.elo = players[i][0];
            s.kills = players[i][1];
        }
        // p3, with 2 kills, is left out while 3 kills count. So 1500 is first, both 1200s share
        // first, 1100 has two ranked players above it and is third, and 1000 is fourth.
        assertEquals(List.of(1, 1, 3, 4), List.of(EloManager.place(store, 1500), EloManager.place(store, 1200),
                EloManager.place(store, 1100), EloManager.place(store, 1000)));
        assertEquals(3, EloManager.rankedCount(store));
    }

    @Test
    void rankBoundariesAndTheTop() {
        // 899 and below are Bronze, 1099 is Silber and Gold starts at 1100.
        assertEquals(List.of(Rank.BRONZE, Rank.BRONZE, Rank.SILBER, Rank.GOLD, Rank.MYTHIC),
                List.of(Rank.fromElo(-5), Rank.fromElo(899), Rank.fromElo(1099), Rank.fromElo(1100), Rank.fromElo(99999)));
        assertEquals(Rank.PLATIN, Rank.GOLD.next());
        assertNull(Rank.MYTHIC.next());
    }

    @Test
    void statsAndMatchesSurviveTheCompressedFile() throws Exception {
        PlayerStats s = new PlayerStats();
        s.name = "Alex";
        s.elo = 1234;
        s.killStreak = 3;
        // Five billion is past the int maximum of 2147483647, so this checks that playtime is kept
        // as a long.
        s.playtimeMs = 5_000_000_000L;
        s.killRecords.put("bob", new long[]{2, 99, 4});
        CompoundTag old = new CompoundTag();
        old.putInt("killStreak", 4);
        ListTag players = new ListTag();
        players.add(s.save());
        players.add(old);
        ListTag matches = new ListTag();
        matches.add(new MatchEntry(false, "Bob", -12, "sumo", 42L).save());
        CompoundTag root = new CompoundTag();
        root.put("players", players);
        root.put("matches", matches);
        NbtIo.writeCompressed(root, dir.resolve("data.dat"));

        CompoundTag read = NbtIo.readCompressed(dir.resolve("data.dat"), NbtAccounter.unlimitedHeap());
        PlayerStats back = PlayerStats.load(read.getListOrEmpty("players").getCompoundOrEmpty(0));
        // bestStreak comes back 0 although killStreak is 3, because the saved record holds its own
        // value.
        assertEquals(List.of("Alex", 1234, 3, 0, 5_000_000_000L, List.of(2L, 99L, 4L)), List.of(back.name, back.elo,
                back.killStreak, back.bestStreak, back.playtimeMs, Arrays.stream(back.killRecords.get("bob")).boxed().toList()));
        // A record from before bestStreak was stored starts at the current streak.
        assertEquals(4, PlayerStats.load(read.getListOrEmpty("players").getCompoundOrEmpty(1)).bestStreak);
        MatchEntry m = MatchEntry.load(read.getListOrEmpty("matches").getCompoundOrEmpty(0));
        assertEquals(List.of(false, "Bob", -12, "sumo", 42L), List.of(m.win, m.opponent, m.eloChange, m.kit, m.time));
    }
}
