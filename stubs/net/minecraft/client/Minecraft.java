// Stand-in for Minecraft (the game can't be had here): the client singleton with what the mod
// reads, plus what the host sets when it connects and a queue of work for the game thread.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    /** The open screen, or null. */
    public Screen screen;
    /** The scaled GUI size. */
    public int guiWidth = 427;
    public int guiHeight = 240;

    private ClientPacketListener connection;
    private ServerData currentServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** Queues work for the game thread; any thread may call it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreenAndShow(Screen next) {
        if (next != null) next.init(this, guiWidth, guiHeight);
        screen = next;
    }

    /** Host: connected to {@code server} (null in singleplayer). */
    public void connect(ServerData server, LocalPlayer player, ClientLevel level, ClientPacketListener connection) {
        this.currentServer = server;
        this.player = player;
        this.level = level;
        this.connection = connection;
    }

    /** Host: runs the queued work on the calling (game) thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
