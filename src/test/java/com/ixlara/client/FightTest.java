package com.ixlara.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixlara.elo.EloStore;
import com.ixlara.elo.MatchEntry;
import com.ixlara.elo.PlayerStats;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

/** A kill message through IxlaraCore, on the stand-in Minecraft. */
class FightTest {

    private static Component player(String name) {
        return Component.literal(name).withStyle(s -> s.withHoverEvent(new HoverEvent.ShowEntity(
                new HoverEvent.EntityTooltipInfo(EntityType.PLAYER, UUID.randomUUID(), Component.literal(name)))));
    }

    @Test
    void hoverDeathMessageMovesBothRatingsAndIsSaved() throws Exception {
        FabricLoader.getInstance().setGameDir(Files.createTempDirectory("kill-elo"));
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("ixlara_online.txt"), "enabled=false\n");
        ClientPacketListener connection = new ClientPacketListener();
        GameProfile me = new GameProfile(UUID.randomUUID(), "Steve");
        connection.setOnlinePlayers(List.of(new PlayerInfo(me), new PlayerInfo(new GameProfile(UUID.randomUUID(), "Alex"))));
        Minecraft.getInstance().connect(new ServerData("pvp.land"), new LocalPlayer(me), new ClientLevel(), connection);
        IxlaraCore.onJoin();

        IxlaraCore.onChat(Component.literal("").append(player("Alex"))
                .append(Component.literal(" was slain by ")).append(player("Steve")));

        EloStore.get().load();
        PlayerStats steve = EloStore.get().peek("Steve");
        PlayerStats alex = EloStore.get().peek("Alex");
        assertEquals(List.of(1025, 1, 0, 1), List.of(steve.elo, steve.kills, steve.deaths, steve.killStreak));
        assertEquals(List.of(975, 0, 1), List.of(alex.elo, alex.kills, alex.deaths));
        MatchEntry match = EloStore.get().matches.get(0);
        assertEquals(List.of(true, "Alex", 25), List.of(match.win, match.opponent, match.eloChange));
    }
}
