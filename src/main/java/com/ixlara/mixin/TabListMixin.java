package com.ixlara.mixin;

import com.ixlara.client.HudConfig;
import com.ixlara.client.ServerGate;
import com.ixlara.elo.EloManager;
import com.ixlara.elo.EloStore;
import com.ixlara.elo.PlayerStats;
import com.ixlara.elo.Rank;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// Adds a prefix to entries in the player-list overlay
/// (tab key) according to [HudConfig.tabTag]:
///
///   * `RANK`   → `[Rank] PlayerName`
///   * `OFF`    → we don't patch at all; what you see is what
///                 the vanilla renderer drew.
///   * otherwise → `[1847] PlayerName`
///
/// Only players with known ELO data get a prefix, and only
/// while [ServerGate] reports an allowed server.
///
/// Targets `PlayerTabOverlay#getNameForDisplay`, which every
/// player-list row passes through.
@Mixin(PlayerTabOverlay.class)
public class TabListMixin {
    @Inject(method = "getNameForDisplay", at = @At("RETURN"), cancellable = true)
    private void ixlara$prependRating(PlayerInfo info, CallbackInfoReturnable<Component> cir) {
        HudConfig.TabTag style = HudConfig.get().tabTag;
        // OFF returns before any lookup, leaving the row exactly as vanilla drew it.
        if (style == HudConfig.TabTag.OFF) return;

        Component original = cir.getReturnValue();
        if (original == null) return;

        String name = info.getProfile().name();
        // Rows without a usable profile name are skipped rather than looked up.
        if (name == null || name.isBlank()) return;

        PlayerStats s = EloStore.get().peek(name);
        if (s == null) return; // unknown → leave the tab row as-is
        // Only stamp on an allowed server.
        if (!ServerGate.isAllowedServer()) return;

        Rank rank = s.rank();
        boolean provisional = EloManager.isProvisional(s);
        // Any style other than RANK shows the raw rating, e.g. an elo of 1847 gives `[1847] `.
        String body = style == HudConfig.TabTag.RANK
                ? rank.getDisplayName()
                : String.valueOf(s.elo);
        // Provisional ratings get a leading `~` and dark grey text
        // to flag the uncertainty.
        String tag = provisional ? "[~" + body + "] " : "[" + body + "] ";
        // Provisional ratings use dark grey instead of the rank colour, in both styles.
        ChatFormatting colour = provisional
                ? ChatFormatting.DARK_GRAY
                : rank.getColor();
        // The prefix's style applies only to the literal; the appended original keeps its own
        // styling.
        cir.setReturnValue(
            Component.literal(tag)
                .withStyle(colour)
                .append(original)
        );
    }
}
