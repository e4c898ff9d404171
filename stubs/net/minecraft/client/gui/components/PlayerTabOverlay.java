// Stand-in for Minecraft (the game can't be had here): the tab list; each row's name passes
// through getNameForDisplay, where mixins may change it.
package net.minecraft.client.gui.components;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import standin.ModLoader;

public class PlayerTabOverlay {
    public Component getNameForDisplay(PlayerInfo info) {
        return ModLoader.injectReturn(this, "getNameForDisplay", Component.literal(info.getProfile().name()), info);
    }
}
