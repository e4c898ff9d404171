// Stand-in for Fabric API (not served here): one HUD layer, drawn every frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface HudElement {
    void draw(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
