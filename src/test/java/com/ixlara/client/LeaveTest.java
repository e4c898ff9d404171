/*
 * Checks that leaving credits the session's playtime, that a new local player loses only half the
 * usual ELO, and that stats survive a reload. A truncated data file is left on disk, not
 * overwritten by the next save.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static com.ixlara.client.Play.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlara.elo.EloFormula;
import com.ixlara.elo.EloStore;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LeaveTest {

    @Test
    void leavingCreditsTheSessionsPlaytimeAndANewPlayersOwnLossIsHalved() throws Exception {
        // The client waits 60 before leaving, so the saved playtime must be at least 60.
        play("players Alex", "join pvp.land", "wait 60", "leave");
        EloStore.get().load();
        assertTrue(stats("Steve").playtimeMs >= 60);

        // base is the formula's change for Alex at 1000 beating Steve at his current ELO. Alex
        // gains all of it, while Steve loses half, rounded.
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

        // Reloading from disk must give exactly the same history text.
        EloStore.get().load();
        assertEquals(history, play("/elohistory"));
        assertTrue(history.contains("L vs Bob") && history.contains("W vs Bob"), history);

        // A file that can't be read is kept, not overwritten by the next save.
        byte[] data = Files.readAllBytes(Play.config("ixlara_data.dat"));
        // Half the bytes can't be read as a data file; a kill after the reload then triggers a
        // save.
        byte[] cut = Arrays.copyOf(data, data.length / 2);
        Files.write(Play.config("ixlara_data.dat"), cut);
        EloStore.get().load();
        play("death Bob Steve");
        boolean kept = false;
        // Every file in the config folder is compared, since the test does not fix the name the
        // unreadable bytes are kept under.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Play.config(""))) {
            for (Path f : files) kept |= Arrays.equals(cut, Files.readAllBytes(f));
        }
        assertTrue(kept);
    }
}
