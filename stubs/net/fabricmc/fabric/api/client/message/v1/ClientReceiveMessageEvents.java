// Stand-in for Fabric API (not served here): messages the client receives from the server.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    /** System messages; overlay is true for action-bar lines. */
    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) ->
            listeners.forEach(l -> l.onGameMessage(message, overlay)));

    @FunctionalInterface
    public interface Game {
        void onGameMessage(Component message, boolean overlay);
    }

    private ClientReceiveMessageEvents() {
    }
}
