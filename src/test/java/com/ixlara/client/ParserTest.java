/*
 * Checks the two kill parsers. Plain chat lines need a kill word standing alone and two whole
 * online names, and player chat prefixes are rejected. Hover-based messages need exactly two
 * different player entities.
 */
package com.ixlara.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

class ParserTest {

    /**
     * Only these names count as players for the chat parser.
     */
    private static final Set<String> ONLINE = Set.of("Alex", "Bob", "Carl");

    @Test
    void chatLinesNeedAKillWordAsAWordAndTwoWholeNames() {
        // The skull sign counts as a kill word between two names.
        assertEquals(new ChatKillParser.Kill("Alex", "Bob"), ChatKillParser.parse("Alex ☠ Bob", ONLINE));
        assertNull(ChatKillParser.parse("Alex was promoted by Bob", ONLINE));
        // The kill word matches in upper case.
        assertEquals(new ChatKillParser.Kill("Bob", "Carl"), ChatKillParser.parse("Bob was OBLITERATED by Carl", ONLINE));
        assertNull(ChatKillParser.parse("Alex met Bob in the lobby", ONLINE));
        // "Alex_2" is not a whole online name, and the lower-case "alex" in the next line matches
        // no online name either.
        assertNull(ChatKillParser.parse("Alex_2 was slain by Bob", ONLINE));
        assertNull(ChatKillParser.parse("alex was slain by Bob", ONLINE));
        // Lines starting with "<name>" or "name:" are players' chat and are never read as kills.
        assertNull(ChatKillParser.parse("<Alex> Bob was slain by Carl", ONLINE));
        assertNull(ChatKillParser.parse("Alex: Bob was slain by Carl", ONLINE));
    }

    /**
     * Builds a text piece whose hover shows an entity of the given type and name, the form the
     * hover parser reads.
     */
    private static MutableComponent hover(EntityType<?> type, String name) {
        return Component.literal(name).withStyle(s -> s.withHoverEvent(new HoverEvent.ShowEntity(
                new HoverEvent.EntityTooltipInfo(type, Component.literal(name)))));
    }

    @Test
    void hoverMessagesNeedExactlyTwoDifferentPlayers() {
        EntityType<?> zombie = new EntityType<>("entity.minecraft.zombie");
        MutableComponent kill = Component.literal("").append(hover(EntityType.PLAYER, "Alex"))
                .append(Component.literal(" was slain by ")).append(hover(EntityType.PLAYER, "Bob"));
        // The zombie hover is ignored, leaving exactly Alex as victim and Bob as killer.
        assertEquals(new ChatKillParser.Kill("Alex", "Bob"), HoverKillParser.parse(kill.append(hover(zombie, "Zed"))));
        // A third player hover gives no kill.
        assertNull(HoverKillParser.parse(kill.append(hover(EntityType.PLAYER, "Carl"))));
        // Two player hovers named Alex and alex, with no text between them, give no kill, and
        // neither does a single player hover.
        assertNull(HoverKillParser.parse(Component.literal("").append(hover(EntityType.PLAYER, "Alex"))
                .append(hover(EntityType.PLAYER, "alex"))));
        assertNull(HoverKillParser.parse(hover(EntityType.PLAYER, "Alex")));
    }
}
