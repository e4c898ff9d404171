// Stand-in for Fabric API (not served here): handed to join listeners; the mod sends nothing.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
