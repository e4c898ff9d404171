// Stand-in for Minecraft (the game can't be had here): the in-game HUD state and the chat the
// player sees.
package net.minecraft.client.gui;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.chat.Component;

public class Gui {
    public final Hud hud = new Hud();
    /** Messages shown to the player, taken out by the host as it prints them. */
    public final Queue<Component> chat = new ConcurrentLinkedQueue<>();

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        /** The game's hide-HUD key (F1). */
        public void toggle() {
            hidden = !hidden;
        }
    }
}
