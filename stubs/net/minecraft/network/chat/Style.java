// Stand-in for Minecraft (the game can't be had here): colour and click/hover events of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(ChatFormatting format) {
        return new Style(format, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, clickEvent, event);
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }
}
