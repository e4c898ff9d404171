/*
 * Gives Alex a rating of 1247 with 3 kills and Bob a rating of 1100, joins a server that lists
 * Alex, Bob and Cara, and then checks how the tab list and the nametags mark each of them.
 */
package com.ixlara.client;

import static com.ixlara.client.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixlara.elo.EloStore;
import com.ixlara.elo.PlayerStats;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TabAndNametagTest {

    @BeforeAll
    static void join() throws Exception {
        PlayerStats alex = EloStore.get().get("Alex");
        alex.elo = 1247;
        alex.kills = 3;
        EloStore.get().get("Bob").elo = 1100;
        play("players Alex Bob Cara", "join pvp.land");
    }

    @Test
    void tabListTagsKnownPlayersAsSet() throws Exception {
        HudConfig.get().tabTag = HudConfig.TabTag.ELO;
        // Alex shows his rating plainly and Bob, who gets no kills here, shows it with a leading
        // ~. Cara, never put in the store, and Steve stay untagged. RANK gives the same marks with
        // the rank name instead.
        assertEquals("[tab] Steve\n[tab] [1247] Alex\n[tab] [~1100] Bob\n[tab] Cara\n", play("tab"));
        HudConfig.get().tabTag = HudConfig.TabTag.RANK;
        assertEquals("[tab] Steve\n[tab] [Gold] Alex\n[tab] [~Gold] Bob\n[tab] Cara\n", play("tab"));
        HudConfig.get().tabTag = HudConfig.TabTag.OFF;
        assertEquals("[tab] Steve\n[tab] Alex\n[tab] Bob\n[tab] Cara\n", play("tab"));
    }

    @Test
    void nametagShowsTheRankOfKnownPlayersOnly() throws Exception {
        assertEquals("[nametag] [Gold] Alex\n", play("nametag Alex"));
        assertEquals("[nametag] Cara\n", play("nametag Cara"));
    }
}
