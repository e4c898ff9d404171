// Stand-in for Minecraft (the game can't be had here): keeps what is drawn in one frame, in order,
// for the stand-in client to show.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    /** A fill (text null) from x,y to x2,y2, or a text at x,y. */
    public record Drawn(String text, int x, int y, int x2, int y2, int argb) {
    }

    private final int width;
    private final int height;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(new Drawn(null, x1, y1, x2, y2, argb));
    }

    /** The list keeps call order, so what comes after already lies above. */
    public void nextStratum() {
    }

    public void text(Font font, String text, int x, int y, int argb) {
        drawn.add(new Drawn(text, x, y, x + font.width(text), y + font.lineHeight, argb));
    }

    public void text(Font font, Component text, int x, int y, int argb) {
        text(font, text.getString(), x, y, argb);
    }

    public void centeredText(Font font, Component text, int x, int y, int argb) {
        String s = text.getString();
        text(font, s, x - font.width(s) / 2, y, argb);
    }

    public List<Drawn> drawn() {
        return drawn;
    }
}
