/*
 * Registers the client-only /elo and /elotop commands, which read the local EloStore and show the
 * result in an EloScreen. Each command runs ensureActive first; when ClientEloEvents reports an
 * unsupported server, it opens a notice screen instead. The profile and leaderboard views build
 * lists of styled Components and pass them to openScreen, which hands setScreen to the game
 * thread. The player argument's suggestions combine stored names with the names in the current tab
 * list.
 */
package com.ixlara.client;

import com.ixlara.IxlaRaMod;
import com.ixlara.elo.EloManager;
import com.ixlara.elo.EloStore;
import com.ixlara.elo.PlayerStats;
import com.ixlara.elo.Rank;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side commands that render an in-game screen (no server interaction):
 *   /elo              -> your own profile / rank
 *   /elo <spieler>    -> another player's profile
 *   /elotop           -> local leaderboard
 */
@Mod.EventBusSubscriber(modid = IxlaRaMod.MOD_ID, value = Dist.CLIENT)
public final class ClientCommands {

    /** Suggests known / connected player names for /elo. */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGEST = (ctx, builder) -> {
        // Stored names come first, skipping blank ones, then every tab-list name is appended, so a
        // player who is both stored and online appears twice in this list.
        List<String> names = new ArrayList<>();
        for (PlayerStats s : EloStore.get().players.values()) {
            if (!s.name.isBlank()) names.add(s.name);
        }
        Minecraft mc = Minecraft.getInstance();
        // getConnection is null while not connected, and in that case only stored names are
        // offered.
        if (mc.getConnection() != null) {
            mc.getConnection().getOnlinePlayers().forEach(i -> names.add(i.getProfile().name()));
        }
        return SharedSuggestionProvider.suggest(names, builder);
    };

    @SubscribeEvent
    public static void onRegister(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        d.register(Commands.literal("elo")
                .executes(ctx -> {
                    // Every branch returns 1, so the command counts as successful even when it
                    // only shows the inactive notice.
                    if (!ensureActive()) return 1;
                    String self = localName();
                    // With no local player in a world, localName returns null and no screen opens.
                    if (self != null) openProfile(EloStore.get().get(self));
                    return 1;
                })
                .then(Commands.argument("spieler", StringArgumentType.word())
                        .suggests(PLAYER_SUGGEST)
                        .executes(ctx -> {
                            if (!ensureActive()) return 1;
                            // StringArgumentType.word() limits the argument to one token without
                            // spaces.
                            String name = StringArgumentType.getString(ctx, "spieler");
                            PlayerStats s = EloStore.get().peek(name);
                            // A null result from peek means the store has no entry for this name,
                            // so a placeholder screen titled with the typed name opens instead of
                            // a profile.
                            if (s == null) {
                                openScreen(Component.literal(name), List.of(
                                        Component.literal("No ELO data for this player yet.")
                                                .withStyle(ChatFormatting.GRAY)));
                            } else {
                                openProfile(s);
                            }
                            return 1;
                        })));

        d.register(Commands.literal("elotop")
                .executes(ctx -> {
                    if (ensureActive()) openLeaderboard();
                    return 1;
                }));
    }

    /** Returns true on supported servers; otherwise shows a notice and returns false. */
    private static boolean ensureActive() {
        if (ClientEloEvents.isActive()) return true;
        openScreen(Component.literal("Kill-ELO").withStyle(ChatFormatting.GOLD), List.of(
                Component.literal("Only active on supported PvP servers.")
                        .withStyle(ChatFormatting.GRAY)));
        return false;
    }

    private static void openProfile(PlayerStats s) {
        Rank rank = s.rank();
        // The global place is computed from the whole local store and this player's ELO value.
        int place = EloManager.place(EloStore.get(), s.elo);
        // With zero deaths, K/D equals the kill count: 5 kills and 0 deaths show 5.00, while 7
        // kills and 2 deaths show 3.50.
        double kd = s.deaths == 0 ? s.kills : (double) s.kills / s.deaths;

        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal("ELO: " + s.elo).withStyle(ChatFormatting.YELLOW));
        lines.add(Component.literal("Rank: " + rank.getDisplayName()).withStyle(rank.getColor()));
        lines.add(Component.literal("Global: #" + place).withStyle(ChatFormatting.GRAY));
        lines.add(Component.literal("Kills: " + s.kills + "     Deaths: " + s.deaths)
                .withStyle(ChatFormatting.WHITE));
        // Locale.US keeps the decimal separator a dot whatever the system locale is.
        lines.add(Component.literal(String.format(Locale.US, "K/D: %.2f", kd))
                .withStyle(ChatFormatting.GRAY));
        // A streak of one kill is not shown; the line appears from two kills onward.
        if (s.killStreak >= 2) {
            lines.add(Component.literal("Streak: " + s.killStreak).withStyle(ChatFormatting.RED));
        }

        // An entry with a blank name gets the title "Your Stats".
        Component title = Component.literal(s.name.isBlank() ? "Your Stats" : s.name)
                .withStyle(rank.getColor());
        openScreen(title, lines);
    }

    private static void openLeaderboard() {
        // Asks for at most ten entries and numbers them from 1 in the order returned.
        List<PlayerStats> top = EloManager.leaderboard(EloStore.get(), 10);
        List<Component> lines = new ArrayList<>();
        // An empty store still opens a screen, with a single placeholder line.
        if (top.isEmpty()) {
            lines.add(Component.literal("(no data collected yet)").withStyle(ChatFormatting.GRAY));
        }
        int i = 1;
        for (PlayerStats s : top) {
            Rank r = s.rank();
            lines.add(Component.literal("#" + i + "  ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(s.name.isBlank() ? "?" : s.name).withStyle(r.getColor()))
                    .append(Component.literal("   " + s.elo).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("   [" + r.getDisplayName() + "]").withStyle(r.getColor())));
            i++;
        }
        openScreen(Component.literal("Top ELO").withStyle(ChatFormatting.GOLD), lines);
    }

    private static void openScreen(Component title, List<Component> lines) {
        Minecraft mc = Minecraft.getInstance();
        // setScreen must run on the game thread (safe even mid-command).
        mc.execute(() -> mc.setScreen(new EloScreen(title, lines)));
    }

    private static String localName() {
        Minecraft mc = Minecraft.getInstance();
        // This is null outside a world, and the caller skips opening a profile in that case.
        return mc.player == null ? null : mc.player.getGameProfile().name();
    }

    /**
     * The private constructor means the class is only used through its static event handler and
     * helpers.
     */
    private ClientCommands() {}
}
