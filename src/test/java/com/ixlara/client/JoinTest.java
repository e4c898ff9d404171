/*
 * Checks that the mod loads with its three commands and that only_listed=true limits counting to
 * listed servers, including subdomains of a listed entry. Defaults missing from ixlara_servers.txt
 * are appended once, under a header, after the file is read.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class JoinTest {

    @Test
    void modLoadsFromItsDescriptorWithItsCommands() throws Exception {
        assertEquals("[complete] elo  elotop  elohistory", play("complete /elo").strip());
    }

    @Test
    void onlyListedServersCountWhenOnlyListedIsSet() throws Exception {
        Play.write("ixlara_servers.txt", "only_listed=true\n# minehut.gg\npvp.land\n");

        // The joined host is a subdomain of the listed entry, and that counts as listed.
        assertTrue(play("join eu.pvp.land").contains("[chat] [Kill-ELO] active. /elo for your stats"));
        assertTrue(IxlaraCore.isActive());
        play("join example.org");
        assertFalse(IxlaraCore.isActive());

        // Missing defaults are appended once; a commented-out or present one is not added again.
        String file = Files.readString(Play.config("ixlara_servers.txt"));
        // The split count minus one gives how often the header appears. A default is added only
        // when it is neither present nor commented out.
        assertEquals(1, file.split("# Mit einem Update hinzugekommen:").length - 1);
        assertTrue(file.contains("\nstray.gg\n"));
        assertFalse(file.contains("\nminehut.gg\n"));
        assertEquals(1, file.split("\npvp.land\n").length - 1);
    }
}
