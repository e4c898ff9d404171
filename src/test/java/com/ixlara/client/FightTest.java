/*
 * Checks that a kill the local player Steve takes part in moves both ratings by the same 25 points
 * and is stored. The kill may arrive as a death message whose names carry player hover data or as
 * a plain chat line. The BeforeAll lists four online players and joins a server, so kills are
 * counted from the start.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static com.ixlara.client.Play.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixlara.elo.EloStore;
import com.ixlara.elo.MatchEntry;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FightTest {

    @BeforeAll
    static void join() throws Exception {
        play("players Alex Bob Cara Dan", "join pvp.land");
    }

    @Test
    void hoverDeathMessageMovesBothRatingsAndIsSaved() throws Exception {
        // Alex dies to Steve, so Steve goes from 1000 to 1025 with a streak of 1 and Alex drops to
        // 975; reloading from disk proves both were saved.
        play("death Alex Steve");

        EloStore.get().load();
        assertEquals(List.of(1025, 1, 0, 1), List.of(stats("Steve").elo, stats("Steve").kills,
                stats("Steve").deaths, stats("Steve").killStreak));
        assertEquals(List.of(975, 0, 1), List.of(stats("Alex").elo, stats("Alex").kills, stats("Alex").deaths));
        MatchEntry match = EloStore.get().matches.get(0);
        assertEquals(List.of(true, "Alex", 25), List.of(match.win, match.opponent, match.eloChange));
    }

    @Test
    void plainKillLineCountsButAPlayersChatLineDoesNot() throws Exception {
        // The second line starts with "<Dan>", so it is a player's chat message and is not
        // counted; Dan is never added to the store.
        play("say Bob was slain by Cara", "say <Dan> Cara was slain by Bob");

        assertEquals(List.of(1025, 1, 0), List.of(stats("Cara").elo, stats("Cara").kills, stats("Cara").deaths));
        assertEquals(List.of(975, 0, 1), List.of(stats("Bob").elo, stats("Bob").kills, stats("Bob").deaths));
        assertNull(stats("Dan"));
    }
}
