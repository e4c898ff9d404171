// Stand-in for Fabric API (not served here): the source of a client command.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
