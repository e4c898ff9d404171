package com.ixlara;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(IxlaRaMod.MOD_ID)
public class IxlaRaMod {

    /**
     * Also the namespace of the HUD layer id and the modid of every event subscriber.
     */
    public static final String MOD_ID = "ixlara";
    public static final Logger LOGGER = LogUtils.getLogger();

    public IxlaRaMod() {
        // Fully client-side: nothing to register on the server bus.
        // Event subscribers on com.ixlara.client handle everything.
        LOGGER.info("Universal Kill-ELO loaded.");
    }
}
