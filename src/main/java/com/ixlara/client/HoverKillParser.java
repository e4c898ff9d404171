package com.ixlara.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.world.entity.EntityType;

/**
 * Kill detection from hover events: when exactly two player entities appear as
 * showEntity hover events in a message, the first is taken as the victim and the
 * second as the killer.
 */
public final class HoverKillParser {

    /** Players per kill message: victim + killer — any other count is ignored. */
    private static final int EXPECTED_PLAYERS = 2;
    /**
     * Bounds recursion on deeply nested components.
     */
    private static final int MAX_DEPTH = 24;

    public static ChatKillParser.Kill parse(Component message) {
        if (message == null) return null;
        List<String> players = new ArrayList<>();
        collect(message, players, 0);
        // Exactly two players: messages with one or three player hovers yield no kill.
        if (players.size() != EXPECTED_PLAYERS) return null;

        String victim = players.get(0); // death messages lead with the victim
        String killer = players.get(1);
        // The same name twice (ignoring case) is not a kill.
        if (victim.equalsIgnoreCase(killer)) return null;
        return new ChatKillParser.Kill(victim, killer);
    }

    private static void collect(Component c, List<String> out, int depth) {
        // Stops once more than two are found, since the result will be rejected anyway.
        if (depth > MAX_DEPTH || out.size() > EXPECTED_PLAYERS) return; // cheap bail
        HoverEvent hover = c.getStyle().getHoverEvent();
        if (hover instanceof HoverEvent.ShowEntity showEntity) {
            HoverEvent.EntityTooltipInfo info = showEntity.entity();
            if (isPlayer(info.type)) {
                info.name.ifPresent(n -> {
                    String s = n.getString();
                    if (s != null && !s.isBlank()) out.add(s);
                });
            }
        }
        // Siblings are visited depth-first in order, so names are collected in text order.
        for (Component child : c.getSiblings()) collect(child, out, depth + 1);
    }

    /** Whether an entity type is the player entity — matched by its description id
     *  ("entity.minecraft.player"). */
    private static boolean isPlayer(EntityType<?> type) {
        if (type == null) return false;
        String id = type.getDescriptionId();
        // Any description id ending in ".player" counts as a player.
        return id != null && id.endsWith(".player");
    }

    private HoverKillParser() {}
}
