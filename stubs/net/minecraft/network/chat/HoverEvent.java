// Stand-in for Minecraft (the game can't be had here): what hovering over a text shows.
package net.minecraft.network.chat;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }

    record ShowEntity(EntityTooltipInfo entity) implements HoverEvent {
    }

    final class EntityTooltipInfo {
        public final EntityType<?> type;
        public final UUID id;
        public final Optional<Component> name;

        public EntityTooltipInfo(EntityType<?> type, UUID id, Component name) {
            this.type = type;
            this.id = id;
            this.name = Optional.ofNullable(name);
        }
    }
}
