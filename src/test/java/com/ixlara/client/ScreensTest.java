/*
 * Checks the profile, top-list and history screens after four fixed fights, and the HUD demo and
 * scrolling. In the fights, Steve beats Alex (+25), loses to Bob (-13) and beats Bob (+28), ending
 * at 1040, while Bob ends at 1020. Online reporting stays off, so the lists cover only players
 * seen on this client.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlara.elo.EloStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreensTest {

    @BeforeAll
    static void fight() throws Exception {
        play("players Alex Bob", "join pvp.land", "death Alex Steve", "death Alex Bob", "death Steve Bob",
                "death Bob Steve");
    }

    @Test
    void ownProfile() throws Exception {
        // 1040 plus 60 reaches 1100, the ELO the screen counts down to for Gold.
        assertTrue(play("/elo").contains("""
                [screen] Steve
                [screen]   ELO: 1040
                [screen]   Rank: Silver
                [screen]   Place: #1 of 2
                [screen]   (players seen on this client)
                [screen]   Kills: 2     Deaths: 1
                [screen]   K/D: 2.00
                [screen]   60 to Gold
                """));
    }

    @Test
    void otherPlayersProfileUnknownNameAndCompletion() throws Exception {
        String bob = play("/elo bob");
        // "bob" finds Bob despite the case. His best streak is 2, from beating Alex and then Steve
        // in a row.
        assertTrue(bob.startsWith("[screen] Bob\n[screen]   ELO: 1020\n"), bob);
        assertTrue(bob.contains("[screen]   Best streak: 2\n"));
        assertTrue(play("/elo Zed").contains("[screen] Zed\n[screen]   No ELO data for this player yet.\n"));
        assertEquals("[complete] Bob", play("complete /elo b").strip());
    }

    @Test
    void localTopListWhenOnlineIsOff() throws Exception {
        String top = play("/elotop");
        // The header count is every player in the local store.
        assertTrue(top.startsWith("[screen] Seen on this client  (" + EloStore.get().players.size() + ")\n"), top);
        assertTrue(top.contains("[screen]   #1  Steve   1040   [Silver]\n[screen]   #2  Bob   1020   [Silver]\n"), top);
    }

    @Test
    void historyShowsWinRateAndNewestFirst() throws Exception {
        // Two wins in three fights rounds to 67%, and the newest fight is listed first.
        assertTrue(play("/elohistory").contains("""
                [screen]   Win rate: 67%  (2/3)
                [screen]   Last matches:
                [screen]   W vs Bob  +28  [Unknown]
                [screen]   L vs Bob  -13  [Unknown]
                [screen]   W vs Alex  +25  [Unknown]
                """));
    }

    @Test
    void demoShowsThePreviewOnTheHud() throws Exception {
        assertTrue(play("/elo demo").contains("[screen] HUD-Vorschau\n"));
        // The demo puts preview values on the HUD, starting with 2187.
        assertTrue(play("hud").startsWith("[hud] text \"2187\""));
    }

    @Test
    void longScreenScrollsWithTheWheel() throws Exception {
        // get() adds 20 players, so the top list outgrows the screen and shows a below-marker. One
        // step down shows one line above, and two steps up clamp back to the top.
        for (int i = 0; i < 20; i++) EloStore.get().get("P" + i);
        String first = play("/elotop");
        assertTrue(first.contains(" more below") && !first.contains(" more above"), first);
        assertTrue(play("scroll down").contains("[screen]   \u25B2 1 more above\n"));
        assertFalse(play("scroll up", "scroll up").contains(" more above"));
    }
}
