// Stand-in for Minecraft (the game can't be had here): handed to command registration; unused by
// the mod.
package net.minecraft.commands;

public interface CommandBuildContext {
}
