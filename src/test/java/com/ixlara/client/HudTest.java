/*
 * Checks the HUD through the /elo hud and /elo corner commands and the "hud" dump of draw calls.
 * It covers four things: choices are saved to ixlara_hud.txt, each mode draws at fixed positions,
 * nothing is drawn while hidden or after leaving, and file edits apply while running. The settings
 * file starts with only delta=false before the first join.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudTest {

    private static final String NOTHING = "[hud] (nothing drawn)\n";

    @BeforeAll
    static void join() throws Exception {
        Play.write("ixlara_hud.txt", "delta=false\n");
        play("join pvp.land");
    }

    @Test
    void hudCommandsCycleAndSetModeAndCornerAndSaveThem() throws Exception {
        play("/elo hud mini");
        // A bare "/elo hud" after mini reports compact, so without an argument the command cycles
        // to the next mode.
        assertTrue(play("/elo hud").contains("[screen]   Mode: compact\n"));
        play("/elo hud full", "/elo corner top_left");
        String file = Files.readString(Play.config("ixlara_hud.txt"));
        assertTrue(file.contains("\nmode=full\n") && file.contains("\ncorner=top_left\n"), file);
    }

    @Test
    void eachModeDrawsItsLinesAtTheCorner() throws Exception {
        // On the 427 by 240 screen, mini mode at bottom_right draws only the ELO "1000", ending 4
        // px from the edges.
        assertTrue(play("/elo corner bottom_right", "/elo hud mini", "hud")
                .endsWith("[screen]   Press ESC to close\n[hud] text \"1000\" at 399,227 #FFC0CCE4\n"));
        String compact = play("/elo hud compact", "hud");
        assertTrue(compact.contains("[hud] text \"Silver\" at 387,217 #FFC0CCE4\n[hud] text \"#1\" at 369,227"), compact);
        // Full mode is wide enough to cross the hotbar, so it is lifted 48 px above the bottom.
        String full = play("/elo hud full", "hud");
        assertTrue(full.contains("[hud] text \"Kill-ELO\" at 375,149 #FFFFC93C\n"), full);
        assertTrue(full.contains("[hud] text \" 100 to Gold\" at 351,179 #FFA8A8A8\n"), full);
        // At top_left the title sits at the margin, 4,4, and is not lifted.
        assertTrue(play("/elo corner top_left", "hud").contains("[hud] text \"Kill-ELO\" at 4,4 #FFFFC93C\n"));
    }

    @Test
    void nothingIsDrawnWhileHiddenOrInactive() throws Exception {
        play("/elo hud mini");
        // The first f1 hides the HUD. The second f1 shows it again, yet nothing is drawn because
        // leaving makes the mod inactive. Rejoining draws again.
        assertTrue(play("f1", "hud").endsWith(NOTHING));
        assertTrue(play("f1", "leave", "hud").endsWith(NOTHING));
        assertTrue(play("join pvp.land", "hud").contains("[hud] text \"1000\""));
    }

    @Test
    void anEditOfTheSettingsFileAppliesWithoutRestart() throws Exception {
        play("/elo hud mini", "/elo corner bottom_right", "hud");
        // Waits over a second after the last save, so the rewrite below happens at a clearly later
        // time.
        Thread.sleep(1100);
        Play.write("ixlara_hud.txt", "mode=compact\ncorner=top_left\n");
        // Compact mode at top_left now starts with "1000 " at 4,4, without any command being used.
        assertTrue(play("hud").startsWith("[hud] text \"1000 \" at 4,4 #FFC0CCE4\n"));
    }
}
