// Stand-in for Minecraft (the game can't be had here): chat text, a literal with a style and
// siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The plain text of this component and its siblings. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();
}
