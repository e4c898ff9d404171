/*
 * Checks the global leaderboard against a LeaderboardServer started fresh on a free port before
 * each test and stopped after. OnlineConfig is pointed at it with the matching key. Replies arrive
 * on a background thread, so results are awaited with until, which keeps the game running until
 * the expected text shows. Covers three cases: registering takes over the server's standing for
 * the local player, a wrong key shows a notice and the local list, and switching online off and
 * on.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static com.ixlara.client.Play.stats;
import static com.ixlara.client.Play.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlara.elo.EloStore;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.LeaderboardServer;

/** The online jobs against the leaderboard stand-in on a free local port. */
class OnlineTest {

    private LeaderboardServer server;

    @BeforeAll
    static void start() throws Exception {
        // A window tall enough for a profile with its global lines.
        Minecraft.getInstance().guiHeight = 480;
        play("players Alex Bob Cara");
    }

    /** Each test gets an empty leaderboard. */
    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and port() returns the one in use.
        server = new LeaderboardServer(0, "key");
        OnlineConfig cfg = OnlineConfig.get();
        cfg.url = "http://127.0.0.1:" + server.port();
        cfg.apiKey = "key";
        cfg.enabled = true;
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    @Test
    void registerTakesOverTheOwnStandingAndOwnKillsAreReported() throws Exception {
        // The local ELOs are set away from 1000, so the profile shows the server's standing
        // instead: Steve is new on the empty board and gets 1000 back.
        EloStore.get().get("Steve").elo = 1500;
        EloStore.get().get("Alex").elo = 1200;
        String profile = until("0 kills, 0 deaths", "join pvp.land", "/elo");
        assertTrue(profile.contains("[screen]   On the global leaderboard\n[screen]   #1 of 1\n[screen]   1000  [Silver]\n"),
                profile);
        assertEquals(1000, stats("Steve").elo);

        // Only the kill involving Steve is reported, so the board holds two players and Bob is
        // absent. The chat-line kill still counts locally.
        String top = until("Global Top", "death Alex Steve", "say Alex was slain by Bob", "/elotop");
        assertTrue(top.contains("[screen] Global Top ELO  (2)\n[screen]   #1  Steve   1025   [Silver]   1/0\n"
                + "[screen]   #2  Alex   975   [Silver]   0/1\n"), top);
        assertEquals(1025, stats("Steve").elo);
        // Alex keeps his local ELO, because only the local player's standing is taken from the
        // server.
        assertNotEquals(975, stats("Alex").elo);
    }

    @Test
    void wrongKeyFallsBackToTheLocalListWithANotice() throws Exception {
        // The server answers 401. The failure is shown once in chat, and /elotop falls back to the
        // players seen on this client.
        OnlineConfig.get().apiKey = "wrong";
        String out = until("Seen on this client", "join pvp.land", "/elotop");
        assertTrue(out.contains("[chat] [Kill-ELO] The global leaderboard can't be reached (HTTP 401)."), out);
        assertTrue(out.contains("[chat] [Kill-ELO] Leaderboard unavailable (HTTP 401). Showing players seen on"
                + " this client instead.\n[screen] Seen on this client"), out);
    }

    @Test
    void onlineOffStopsReportingAndOnRegistersAgain() throws Exception {
        // With online off, Bob's death to Steve is counted locally but never sent; turning it on
        // registers again, and only Cara's later kill reaches the board.
        play("join pvp.land", "/elo online off", "death Bob Steve");
        assertTrue(Files.readString(Play.config("ixlara_online.txt")).contains("\nenabled=false\n"));
        assertTrue(play("/elo online").contains("[screen]   Online ranking: off\n[screen]   Everything stays on your computer.\n"));

        assertTrue(until("Global Top", "/elo online on", "/elotop").contains("[screen]   Online ranking: on\n"));
        assertTrue(Files.readString(Play.config("ixlara_online.txt")).contains("\nenabled=true\n"));
        String top = until("Global Top", "death Cara Steve", "/elotop");
        assertTrue(top.contains("  Cara  "), top);
        assertFalse(top.contains("Bob"), top);
    }
}
