package com.ixlara.client;

import com.ixlara.IxlaRaMod;
import com.ixlara.elo.EloFormula;
import com.ixlara.elo.EloManager;
import com.ixlara.elo.EloStore;
import com.ixlara.elo.PlayerStats;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only ELO engine. Does NOT require the server to have the mod.
 *
 *  - The client reads kills/deaths from server kill-message chat, but only
 *    while connected to a supported server.
 *  - Playtime is measured from the session's real clock: local playtime = the
 *    stored playtime + time connected this session.
 */
@Mod.EventBusSubscriber(modid = IxlaRaMod.MOD_ID, value = Dist.CLIENT)
public final class ClientEloEvents {

    /** Wall-clock start of the current world/session (0 = not in a world). */
    private static long sessionStartMs = 0L;

    /** Whether the current server is a supported one. */
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    /** 0 = unknown / inactive. */
    public static long sessionPlaytimeMs() {
        // The clamp keeps a clock that moved backwards from yielding negative time: start 10000,
        // now 9000 gives 0.
        return sessionStartMs == 0L ? 0L : Math.max(0L, System.currentTimeMillis() - sessionStartMs);
    }

    /** The local player's best-known total playtime for protection math. */
    public static long totalLocalPlaytime(PlayerStats local) {
        // Stored playtime only grows at logout, so the running session is added here.
        return local.playtimeMs + sessionPlaytimeMs();
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        sessionStartMs = System.currentTimeMillis();
        // Re-evaluated on every login; stays false until this fires.
        active = ServerGate.isAllowedServer();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        Minecraft mc = Minecraft.getInstance();
        // Time is credited only when a player and a started session exist; resetting the start
        // afterwards stops a repeated logout from adding it twice.
        if (mc.player != null && sessionStartMs != 0L) {
            EloStore store = EloStore.get();
            PlayerStats local = store.get(mc.player.getGameProfile().name());
            local.playtimeMs += sessionPlaytimeMs();
            store.save();
        }
        sessionStartMs = 0L;
        active = false;
    }

    @SubscribeEvent
    public static void onChat(ClientChatReceivedEvent event) {
        // Chat is ignored entirely unless the server is supported.
        if (!active) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.getConnection() == null) return;

        String text = event.getMessage().getString();
        Set<String> online = onlineNames(mc);
        ChatKillParser.Kill kill = ChatKillParser.parse(text, online);
        if (kill == null) return;

        applyKill(mc, kill.killer(), kill.victim());
    }

    /** Names of everyone the client can see in the tab list. */
    private static Set<String> onlineNames(Minecraft mc) {
        Set<String> names = new HashSet<>();
        for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
            String n = info.getProfile().name();
            if (n != null && !n.isBlank()) names.add(n);
        }
        return names;
    }

    /** Updates both players' stats and ELO in the local store. */
    private static void applyKill(Minecraft mc, String killerName, String victimName) {
        EloStore store = EloStore.get();
        PlayerStats killer = store.get(killerName);
        PlayerStats victim = store.get(victimName);
        killer.name = killerName;   // keep display names fresh
        victim.name = victimName;

        // Both factors are taken before the counters change, so they see the stats as they were
        // before this kill.
        int base = EloFormula.baseChange(killer.elo, victim.elo);
        double farm = EloManager.farmMultiplier(killer, victimName.toLowerCase(Locale.ROOT), victim);

        killer.kills++;
        killer.killStreak++;
        victim.deaths++;
        victim.killStreak = 0;

        // Read after the increment, so the first kill of a streak passes 1.
        double streak = EloManager.streakMultiplier(killer.killStreak);

        // Newbie protection halves the loss, only when the victim is the local player.
        String localName = mc.player.getGameProfile().name();
        double protectionMult = 1.0;
        // Names are compared ignoring case.
        if (victimName.equalsIgnoreCase(localName)
                && EloManager.isProtected(victim, totalLocalPlaytime(victim))) {
            protectionMult = 0.5;
        }

        // The streak raises only the gain and protection cuts only the loss: base 15, farm 1.0,
        // streak 1.0, protection 0.5 gives gain 15, loss round(7.5) = 8.
        int gain = (int) Math.round(base * farm * streak);
        int loss = (int) Math.round(base * farm * protectionMult);

        killer.elo += gain;
        // ELO never drops below 0.
        victim.elo = Math.max(0, victim.elo - loss);

        // The store is saved after every kill.
        store.save();
        IxlaRaMod.LOGGER.debug("Kill-ELO: {} (+{}) killed {} (-{})",
                killerName, gain, victimName, loss);
    }

    private ClientEloEvents() {}
}
