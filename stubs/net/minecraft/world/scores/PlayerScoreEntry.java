// Stand-in for Minecraft (the game can't be had here): one score line of an objective.
package net.minecraft.world.scores;

public record PlayerScoreEntry(String owner, int value) {
}
