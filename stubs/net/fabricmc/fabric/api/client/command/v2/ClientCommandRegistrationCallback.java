// Stand-in for Fabric API (not served here): fired with the client's command dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, access) ->
            listeners.forEach(l -> l.registerCommands(dispatcher, access)));

    void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher, CommandBuildContext access);
}
