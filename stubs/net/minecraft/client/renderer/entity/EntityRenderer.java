// Stand-in for Minecraft (the game can't be had here): draws entities; the nametag above one
// passes through getNameTag, where mixins may change it.
package net.minecraft.client.renderer.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import standin.ModLoader;

public class EntityRenderer {
    public Component getNameTag(Entity entity) {
        return ModLoader.injectReturn(this, "getNameTag", Component.literal(entity.getName().getString()), entity);
    }
}
