// Stand-in for the Minecraft client and Fabric Loader (the game can't be had here): loads the mod
// the way Fabric does and plays the host's part, one typed line at a time, printing what the mod
// shows. It holds no Kill-ELO logic of its own.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;

public final class GameClient {
    private final Minecraft mc = Minecraft.getInstance();
    private final PrintStream out;
    private final String playerName;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() { };
    private final List<String> others = new ArrayList<>();
    private Object shownScreen;

    public GameClient(Path gameDir, String playerName, PrintStream out) {
        FabricLoader.getInstance().setGameDir(gameDir);
        this.playerName = playerName;
        this.out = out;
    }

    /** Usage: GameClient [game folder, default run] [player name, default Steve]; lines from stdin. */
    public static void main(String[] args) throws Exception {
        GameClient client = new GameClient(Path.of(args.length > 0 ? args[0] : "run"),
                args.length > 1 ? args[1] : "Steve", System.out);
        client.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) client.handle(line);
        client.settle();
    }

    /** Starts the mod's entrypoints, then hands it the command dispatcher. */
    public void start() throws ReflectiveOperationException {
        ModLoader.startClient();
        ClientCommandRegistrationCallback.EVENT.invoker().registerCommands(dispatcher, new CommandBuildContext() { });
    }

    public void handle(String line) throws InterruptedException {
        String t = line.stripLeading();
        if (t.isBlank() || t.startsWith("#")) return;
        int space = t.indexOf(' ');
        String verb = space < 0 ? t.strip() : t.substring(0, space);
        String rest = space < 0 ? "" : t.substring(space + 1);
        try {
            switch (verb) {
                case "join" -> join(rest.strip());
                case "leave" -> leave();
                case "players" -> players(rest.strip());
                case "say" -> receive(Component.literal(rest.strip()));
                case "death" -> {
                    String[] names = rest.strip().split(" +");
                    // Minecraft sends this as a translatable death.attack.player text with the two
                    // names as arguments, while here it is an empty literal whose siblings are the
                    // names and the joining words.
                    receive(Component.literal("").append(player(names[0]))
                            .append(Component.literal(" was slain by ")).append(player(names[1])));
                }
                case "complete" -> {
                    String partial = rest.startsWith("/") ? rest.substring(1) : rest;
                    List<String> list = dispatcher.getCompletionSuggestions(partial, source).getList();
                    out.println("[complete] " + (list.isEmpty() ? "(nothing)" : String.join("  ", list)));
                }
                case "sidebar" -> sidebar(rest);
                case "hud" -> hud();
                case "f1" -> {
                    mc.gui.hud.toggle();
                    out.println("[hud] " + (mc.gui.hud.isHidden() ? "hidden" : "shown"));
                }
                case "scroll" -> {
                    if (mc.screen != null) {
                        mc.screen.mouseScrolled(0, 0, 0, rest.strip().equals("up") ? 1 : -1);
                        printScreen();
                    }
                }
                case "esc" -> mc.setScreenAndShow(null);
                case "tab" -> tab();
                case "nametag" -> nametag(rest.strip());
                case "wait" -> waitFor(Long.parseLong(rest.strip()));
                default -> {
                    if (!verb.startsWith("/")) {
                        out.println("[client] unknown line: " + t.strip());
                    } else {
                        dispatcher.execute(t.strip().substring(1), source);
                    }
                }
            }
        } catch (CommandSyntaxException e) {
            out.println("[client] " + e.getMessage());
        }
        settle();
    }

    /** Runs the queued game-thread work, then prints new chat lines and a newly opened screen. */
    public void settle() {
        mc.runTasks();
        for (Component c; (c = mc.gui.chat.poll()) != null; ) out.println("[chat] " + c.getString());
        if (mc.screen != shownScreen) {
            shownScreen = mc.screen;
            if (mc.screen == null) out.println("[screen] closed");
            else printScreen();
        }
    }

    private void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle();
            Thread.sleep(20);
        }
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private List<PlayerInfo> tabList() {
        List<PlayerInfo> rows = new ArrayList<>();
        rows.add(new PlayerInfo(new GameProfile(uuid(playerName), playerName)));
        for (String name : others) rows.add(new PlayerInfo(new GameProfile(uuid(name), name)));
        return rows;
    }

    private void join(String address) {
        if (mc.player != null) leave();
        ClientPacketListener connection = new ClientPacketListener();
        connection.setOnlinePlayers(tabList());
        mc.connect(address.isEmpty() || address.equals("singleplayer") ? null : new ServerData(address),
                new LocalPlayer(new GameProfile(uuid(playerName), playerName)), new ClientLevel(), connection);
        out.println("[client] joined " + (address.isEmpty() ? "singleplayer" : address) + " as " + playerName);
        ClientPlayConnectionEvents.JOIN.invoker().onJoin(connection, new PacketSender() { }, mc);
    }

    private void leave() {
        if (mc.player == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onDisconnect(mc.getConnection(), mc);
        mc.connect(null, null, null, null);
        out.println("[client] left");
    }

    private void players(String names) {
        others.clear();
        if (!names.isEmpty()) others.addAll(Arrays.asList(names.split(" +")));
        if (mc.getConnection() != null) mc.getConnection().setOnlinePlayers(tabList());
    }

    private void receive(Component message) {
        out.println("[server] " + message.getString());
        ClientReceiveMessageEvents.GAME.invoker().onGameMessage(message, false);
    }

    /** A player's name as death messages carry it: with a show-entity hover of the player type. */
    private static MutableComponent player(String name) {
        Component shown = Component.literal(name);
        // Minecraft's display name also carries a click that suggests a /tell command, an
        // insertion text and the player's uuid in the hover, while only a hover with the type and
        // name is set here.
        return Component.literal(name).withStyle(s -> s.withHoverEvent(new HoverEvent.ShowEntity(
                new HoverEvent.EntityTooltipInfo(EntityType.PLAYER, shown))));
    }

    private void sidebar(String spec) {
        if (mc.level == null) {
            out.println("[client] not in a world");
            return;
        }
        List<String> parts = new ArrayList<>();
        for (String p : spec.split("\\|")) parts.add(p.strip());
        mc.level.getScoreboard().display(DisplaySlot.SIDEBAR, new Objective(Component.literal(parts.get(0))),
                parts.subList(1, parts.size()));
        out.println("[client] sidebar " + parts);
    }

    private void hud() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
        for (HudElement element : HudElementRegistry.elements().values()) element.draw(g, DeltaTracker.ZERO);
        if (g.drawn().isEmpty()) out.println("[hud] (nothing drawn)");
        for (GuiGraphicsExtractor.Drawn d : g.drawn()) {
            out.println(d.text() == null
                    ? String.format("[hud] fill %d,%d-%d,%d #%08X", d.x(), d.y(), d.x2(), d.y2(), d.argb())
                    : String.format("[hud] text \"%s\" at %d,%d #%08X", d.text(), d.x(), d.y(), d.argb()));
        }
    }

    private void printScreen() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
        mc.screen.extractRenderState(g, 0, 0, 0f);
        String prefix = "[screen] ";
        for (GuiGraphicsExtractor.Drawn d : g.drawn()) {
            if (d.text() == null) continue;
            out.println(prefix + d.text());
            prefix = "[screen]   ";
        }
    }

    private void tab() {
        if (mc.getConnection() == null) {
            out.println("[client] not in a world");
            return;
        }
        PlayerTabOverlay overlay = new PlayerTabOverlay();
        for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
            out.println("[tab] " + overlay.getNameForDisplay(info).getString());
        }
    }

    private void nametag(String name) {
        out.println("[nametag] " + new EntityRenderer().getNameTag(new Player(new GameProfile(uuid(name), name))).getString());
    }
}
