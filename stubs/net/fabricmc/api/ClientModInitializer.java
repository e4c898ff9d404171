// Stand-in for Fabric Loader (not served here): the client entrypoint a mod names in fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
