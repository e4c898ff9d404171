package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static com.ixlara.client.Play.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlara.elo.EloFormula;
import com.ixlara.elo.EloStore;

import org.junit.jupiter.api.Test;

class LeaveTest {

    @Test
    void leavingCreditsTheSessionsPlaytimeAndANewPlayersOwnLossIsHalved() throws Exception {
        play("players Alex", "join pvp.land", "wait 60", "leave");
        EloStore.get().load();
        assertTrue(stats("Steve").playtimeMs >= 60);

        int steve = stats("Steve").elo;
        int base = EloFormula.baseChange(1000, steve);
        play("join pvp.land", "death Steve Alex");
        // Halved for the protected local player only.
        assertEquals(steve - Math.round(base * 0.5), stats("Steve").elo);
        assertEquals(1000 + base, stats("Alex").elo);
    }

    @Test
    void statsAndHistorySurviveARestart() throws Exception {
        play("players Bob", "join pvp.land", "death Bob Steve", "death Steve Bob");
        String history = play("/elohistory");

        EloStore.get().load();
        assertEquals(history, play("/elohistory"));
        assertTrue(history.contains("L vs Bob") && history.contains("W vs Bob"), history);
    }
}
