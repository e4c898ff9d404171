package com.ixlara.client;

import com.ixlara.IxlaRaMod;

import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the ELO HUD with Forge's layered-GUI system.
 * The render logic lives in {@link EloHud}.
 */
@Mod.EventBusSubscriber(modid = IxlaRaMod.MOD_ID, value = Dist.CLIENT)
public final class ClientHud {

    @SubscribeEvent
    public static void onAddLayers(AddGuiOverlayLayersEvent event) {
        // The layer id reads ixlara:elo_hud, and drawing is delegated to EloHud.INSTANCE.
        event.getLayeredDraw().add(
                Identifier.fromNamespaceAndPath(IxlaRaMod.MOD_ID, "elo_hud"),
                EloHud.INSTANCE::render);
    }

    private ClientHud() {}
}
