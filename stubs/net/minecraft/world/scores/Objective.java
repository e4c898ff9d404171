// Stand-in for Minecraft (the game can't be had here): a scoreboard objective and its title.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class Objective {
    private final Component displayName;

    public Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }
}
