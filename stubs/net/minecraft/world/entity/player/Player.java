// Stand-in for Minecraft (the game can't be had here): a player entity and its profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    private final GameProfile profile;

    public Player(GameProfile profile) {
        super(Component.literal(profile.name()));
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
