/*
 * Connects the mod to the Fabric client. It gives the core two callbacks: one opens a text screen
 * on the client thread, the other prints a system message to the local player. It also adds a HUD
 * layer that draws the ELO overlay each frame, forwards non-action-bar game messages and connect
 * and disconnect events to the core, and registers the client-side /elo, /elotop and /elohistory
 * commands. State lives in IxlaraCore; this class only turns loader and game events into calls on
 * it.
 */
package com.ixlara;

import com.ixlara.client.EloHud;
import com.ixlara.client.EloScreen;
import com.ixlara.client.GuiCanvas;
import com.ixlara.client.HudVisibility;
import com.ixlara.client.IxlaraCore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.resources.Identifier;

/**
 * Client entry point for Fabric 26.x: screens, HUD, chat hooks and commands.
 */
public final class IxlaraClient implements ClientModInitializer {

    /** Id of the HUD layer. */
    private static final Identifier HUD_ID = Identifier.fromNamespaceAndPath(Ixlara.MOD_ID, "hud");

    @Override
    public void onInitializeClient() {
        // Bridges from the core into the game client.
        IxlaraCore.setScreenOpener((title, lines) -> {
            Minecraft mc = Minecraft.getInstance();
            // execute hands the screen change to the client thread, so the opener can be called
            // from whatever thread the core runs on.
            mc.execute(() -> mc.setScreenAndShow(new EloScreen(title, lines)));
        });
        IxlaraCore.setChatSender(message -> {
            Minecraft mc = Minecraft.getInstance();
            // Without a local player, as on the title screen, the message is dropped.
            if (mc.player != null) mc.player.sendSystemMessage(message);
        });

        IxlaraCore.bindOnlineLog();
        IxlaraCore.bindOnlineHinweis();

        // HUD layer drawn after the vanilla HUD elements.
        HudElementRegistry.addLast(HUD_ID, (graphics, deltaTracker) -> {
            Minecraft mc = Minecraft.getInstance();
            // Skips drawing when no player is in a world or HudVisibility reports the HUD hidden;
            // EloHud.render still applies its own checks for active state, mode and local name.
            if (mc.player == null || HudVisibility.hidden(mc)) return;
            // A fresh canvas wraps this frame's graphics and font, so no drawing state carries
            // over between frames.
            GuiCanvas canvas = new GuiCanvas(graphics, mc.font);
            EloHud.INSTANCE.render(canvas, IxlaraCore.localName(), IxlaraCore.isActive());
        });

        // System/server messages; action-bar (overlay) lines are skipped.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // The overlay flag stops here; the core only ever receives the message component.
            if (!overlay) {
                IxlaraCore.onChat(message);
            }
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                IxlaraCore.onJoin());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                IxlaraCore.onDisconnect());

        // The dispatcher is supplied by this callback, so commands are added each time it fires
        // rather than once at startup.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) ->
                registerCommands(dispatcher));

        Ixlara.LOGGER.info("Universal Kill-ELO (Fabric, 26.x) loaded.");
    }

    /** Tab-completes known player names for /elo <spieler>. */
    private static final SuggestionProvider<FabricClientCommandSource> PLAYER_SUGGEST =
            (ctx, builder) -> SharedSuggestionProvider.suggest(IxlaraCore.knownNames(), builder);

    /**
     * Builds three roots: elo with its subcommands, elotop and elohistory. Every executor returns
     * 1 as Brigadier's success count, whatever the core did. Screen-opening commands call
     * ensureActive first and do nothing more when it returns false; hud, demo, online and corner
     * run without that check.
     */
    private static void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("elo")
                .executes(ctx -> { if (IxlaraCore.ensureActive()) IxlaraCore.openSelf(); return 1; })
                .then(ClientCommands.literal("hud").executes(ctx -> {
                            // With no mode word, setHudMode receives null.
                            IxlaraCore.setHudMode(null);
                            return 1;
                        })
                        .then(ClientCommands.argument("modus", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        new String[]{"mini", "compact", "full", "off"}, b))
                                .executes(ctx -> {
                                    // Suggestions are only hints; any single word is passed on
                                    // unchecked, so /elo hud tiny passes "tiny".
                                    IxlaraCore.setHudMode(StringArgumentType.getString(ctx, "modus"));
                                    return 1;
                                })))
                .then(ClientCommands.literal("demo").executes(ctx -> {
                    IxlaraCore.startDemo();
                    return 1;
                }))
                .then(ClientCommands.literal("online").executes(ctx -> {
                            IxlaraCore.showOnline();
                            return 1;
                        })
                        .then(ClientCommands.argument("modus", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        new String[]{"on", "off"}, b))
                                .executes(ctx -> {
                                    String v = StringArgumentType.getString(ctx, "modus");
                                    // Only a case-insensitive "on" enables: "ON" gives true, while
                                    // "yes" or a typo gives false.
                                    IxlaraCore.setOnline("on".equalsIgnoreCase(v));
                                    return 1;
                                })))
                .then(ClientCommands.literal("corner")
                        .then(ClientCommands.argument("ecke", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        new String[]{"top_left", "top_right", "bottom_left", "bottom_right"}, b))
                                .executes(ctx -> {
                                    // The corner name is passed as typed; the four suggested
                                    // values are not enforced here.
                                    IxlaraCore.setHudCorner(StringArgumentType.getString(ctx, "ecke"));
                                    return 1;
                                })))
                .then(ClientCommands.argument("spieler", StringArgumentType.word())
                        .suggests(PLAYER_SUGGEST)
                        .executes(ctx -> {
                            // Brigadier prefers a literal child that matches the word exactly, so
                            // a name equal to hud, demo, online or corner reaches that subcommand
                            // instead of this lookup.
                            if (IxlaraCore.ensureActive()) IxlaraCore.openPlayer(
                                    StringArgumentType.getString(ctx, "spieler"));
                            return 1;
                        }))
        );
        dispatcher.register(ClientCommands.literal("elotop").executes(ctx -> {
            if (IxlaraCore.ensureActive()) IxlaraCore.openLeaderboard();
            return 1;
        }));
        dispatcher.register(ClientCommands.literal("elohistory").executes(ctx -> {
            if (IxlaraCore.ensureActive()) IxlaraCore.openHistory();
            return 1;
        }));
    }
}
