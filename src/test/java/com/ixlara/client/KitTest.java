/*
 * Checks that the kit detected from chat or the sidebar weights the ELO change of the local
 * player's fight. The kits file is written with default weights, the longest matching kit name
 * wins, and unknown kits weigh 1.0.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class KitTest {

    @Test
    void chatOrSidebarKitWeighsTheOwnFight() throws Exception {
        // The chat line names the kit before Alex's death, and the sidebar names NoDebuff before
        // Bob's, so each fight gets a different kit.
        play("players Alex Bob", "join pvp.land", "say Duel starting - kit builduhc", "death Alex Steve",
                "sidebar Duels | Kit: NoDebuff | Opponent: Bob", "death Bob Steve");

        String history = play("/elohistory");
        // builduhc=1.2 from the chat line; the sidebar's nodebuff=1.0 wins over debuff=1.15.
        assertTrue(history.contains("W vs Bob  +23  [nodebuff]\n"), history);
        assertTrue(history.contains("W vs Alex  +30  [builduhc]\n"), history);
        assertTrue(Files.readString(Play.config("ixlara_kits.txt")).contains("\nsumo=0.8\n"));
    }

    @Test
    void longestKitNameWinsAndUnknownKitsWeighOne() {
        // Detection ignores case: "BuildUHC" in the line yields "builduhc".
        KitTracker.detectFromText("Queue: BuildUHC ranked");
        assertEquals("builduhc", KitTracker.currentKit());
        assertEquals(1.0, KitTracker.multiplierFor("Unknown"));
    }
}
