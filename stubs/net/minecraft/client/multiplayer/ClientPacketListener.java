// Stand-in for Minecraft (the game can't be had here): the connection and its tab list.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientPacketListener {
    private final List<PlayerInfo> onlinePlayers = new CopyOnWriteArrayList<>();

    public Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    /** Set by the host. */
    public void setOnlinePlayers(Collection<PlayerInfo> players) {
        onlinePlayers.clear();
        onlinePlayers.addAll(players);
    }
}
