/*
 * Checks that a blocked server stays off even when it is listed and only_listed is set. Joining
 * prints the not-active notice, each of the four commands answers with the supported-servers line,
 * and Alex's death records nothing.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RefusedServerTest {

    @Test
    void blockedServerStaysOffEvenWhenListed() throws Exception {
        Play.write("ixlara_servers.txt", "only_listed=true\ntalonmc.net\n");

        String out = play("players Alex", "join play.talonmc.net", "death Alex Steve",
                "/elo", "/elo Alex", "/elotop", "/elohistory");

        assertTrue(out.contains("[chat] [Kill-ELO] not active on this server. See config/ixlara_servers.txt."));
        // The split count minus one counts the reply once for each of /elo, /elo Alex, /elotop and
        // /elohistory.
        assertEquals(4, out.split("Only active on supported PvP servers.").length - 1);
        assertNull(Play.stats("Alex"));
    }
}
