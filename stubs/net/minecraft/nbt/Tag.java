// Stand-in for Minecraft (the game can't be had here): a value that can be put into a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
}
