// Stand-in for Minecraft (the game can't be had here): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
