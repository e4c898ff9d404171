package com.ixlara.mixin;

import com.ixlara.elo.EloStore;
import com.ixlara.elo.PlayerStats;
import com.ixlara.elo.Rank;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// Prepends the rank tag to every known player's above-head
/// nametag, rendering it as `[Rank] PlayerName`.
///
/// Shows no ELO number on the nametag, only the rank.
///
/// Targets `EntityRenderer#getNameTag`, which returns the
/// Component used for any entity's nametag, not just players.
/// We filter to `Player` and leave non-player entities untouched.
@Mixin(EntityRenderer.class)
public class NameTagMixin {
    /**
     * Injects at RETURN so the vanilla component is already built; cancellable is needed for
     * setReturnValue to replace it.
     */
    @Inject(method = "getNameTag", at = @At("RETURN"), cancellable = true)
    private void ixlara$prependRank(Entity entity, CallbackInfoReturnable<Component> cir) {
        if (!(entity instanceof Player)) return;
        Component original = cir.getReturnValue();
        // A null return means no tag is drawn, so none is added.
        if (original == null) return;

        // peek returns null for players with no stored stats, who keep the vanilla tag.
        PlayerStats s = EloStore.get().peek(entity.getName().getString());
        if (s == null) return;

        Rank rank = s.rank();
        // `[Rank] ` prefix in rank color, followed by the
        // original name component with its own styling intact.
        cir.setReturnValue(
            Component.literal("[" + rank.getDisplayName() + "] ")
                .withStyle(rank.getColor())
                .append(original)
        );
    }
}
