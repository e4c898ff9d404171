package com.ixlara.mixin;

import com.ixlara.client.EloHud;
import com.ixlara.client.GuiCanvas;
import com.ixlara.client.IxlaraCore;

import net.minecraft.class_1600;
import net.minecraft.class_371;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Hooks the in-game HUD render to tick the core and draw the Elo overlay each frame.
@Mixin(class_371.class)
public class InGameHudMixin {

    /**
     * Injected at RETURN so the overlay is drawn after the HUD's own rendering.
     */
    @Inject(method = "method_9420", at = @At("RETURN"))
    private void ixlara$renderHud(float tickDelta, CallbackInfo ci) {
        class_1600 mc = class_1600.method_2965();
        // While this field is null the core does not tick either, not only the overlay.
        if (mc.field_10310 == null) return;

        // The core ticks regardless of whether the overlay is drawn.
        IxlaraCore.tick();

        // Skip drawing if the player hid the HUD.
        if (mc.field_3823.field_948) return;

        EloHud.INSTANCE.render(new GuiCanvas(mc), IxlaraCore.localName(), IxlaraCore.isActive());
    }
}
