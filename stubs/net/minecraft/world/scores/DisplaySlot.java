// Stand-in for Minecraft (the game can't be had here): where an objective is shown.
package net.minecraft.world.scores;

public enum DisplaySlot {
    SIDEBAR
}
