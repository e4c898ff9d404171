package com.ixlara.client;

import net.minecraft.client.Minecraft;

/** Whether the HUD should stay off screen. */
public final class HudVisibility {

    /** True when the game's HUD is hidden, so ours is not drawn either. */
    public static boolean hidden(Minecraft mc) {
        // Read on every call, so it follows the game's hide-HUD toggle at once.
        return mc.gui.hud.isHidden();
    }

    private HudVisibility() { }
}
