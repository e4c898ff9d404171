// Stand-in for Minecraft (the game can't be had here): frame timing handed to HUD layers.
package net.minecraft.client;

public final class DeltaTracker {
    public static final DeltaTracker ZERO = new DeltaTracker();

    private DeltaTracker() {
    }
}
