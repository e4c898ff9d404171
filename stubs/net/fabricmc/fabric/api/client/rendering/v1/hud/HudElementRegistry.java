// Stand-in for Fabric API (not served here): the HUD layers, in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** For the host, which draws them. */
    public static Map<Identifier, HudElement> elements() {
        return ELEMENTS;
    }

    private HudElementRegistry() {
    }
}
