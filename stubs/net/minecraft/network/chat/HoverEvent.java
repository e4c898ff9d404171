// Stand-in for Minecraft (the game can't be had here): what hovering over a text shows.
package net.minecraft.network.chat;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }

    record ShowEntity(EntityTooltipInfo entity) implements HoverEvent {
    }

    final class EntityTooltipInfo {
        public final EntityType<?> type;
        public final Optional<Component> name;

        public EntityTooltipInfo(EntityType<?> type, Component name) {
            this.type = type;
            this.name = Optional.ofNullable(name);
        }
    }
}
