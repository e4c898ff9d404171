// Stand-in for Fabric API (not served here): joining and leaving a world.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Unlike Fabric API, this stub has no INIT event, only JOIN and DISCONNECT.
 */
public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, client) ->
            listeners.forEach(l -> l.onJoin(handler, sender, client)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) ->
            listeners.forEach(l -> l.onDisconnect(handler, client)));

    @FunctionalInterface
    public interface Join {
        void onJoin(ClientPacketListener handler, PacketSender sender, Minecraft client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(ClientPacketListener handler, Minecraft client);
    }

    private ClientPlayConnectionEvents() {
    }
}
