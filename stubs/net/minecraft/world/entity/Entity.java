// Stand-in for Minecraft (the game can't be had here): an entity with a name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class Entity {
    private final Component name;

    public Entity(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }
}
