package com.ixlara.mixin;

import com.ixlara.client.IxlaraCore;

import net.minecraft.class_1982;
import net.minecraft.class_357;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Injects into the chat HUD's message intake so every incoming chat line
// is passed on to the core.
@Mixin(class_357.class)
public class ChatHudMixin {

    /**
     * Runs at HEAD and never cancels, so the original method always proceeds; null messages are
     * skipped without reaching the core.
     */
    @Inject(method = "method_6690", at = @At("HEAD"))
    private void ixlara$readMessage(class_1982 message, CallbackInfo ci) {
        if (message != null) {
            IxlaraCore.onChat(message.method_7471());
        }
    }
}
