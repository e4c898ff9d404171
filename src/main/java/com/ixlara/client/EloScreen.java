/*
 * Shows a title and a list of text components in a centered panel over a darkened backdrop,
 * drawing only as many lines as ScreenLines lets fit in the window height. The scroll offset is
 * kept in range both when the wheel moves it and on every frame, and the game keeps running
 * underneath.
 */
package com.ixlara.client;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Simple panel screen showing a title and scrollable text lines.
 */
public final class EloScreen extends Screen {

    private static final int PANEL_W = 260;
    private static final int HEADER_H = 24;

    private final List<Component> lines;
    /** First visible line; the wheel moves it when the panel overflows. */
    private int scroll;

    public EloScreen(Component title, List<Component> lines) {
        super(title);
        this.lines = lines;
    }

    /**
     * Row pitch is the font height plus 5 px; with the vanilla 9 px font it is 14.
     */
    private int lineHeight() {
        return font.lineHeight + 5;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY,
                                 double scrollX, double scrollY) {
        // Returning false for purely horizontal scrolling leaves the event unconsumed.
        if (scrollY == 0) return false;
        // Wheel up scrolls towards the start.
        int step = scrollY > 0 ? -1 : 1;
        scroll = ScreenLines.clampScroll(scroll + step, lines.size(), height, lineHeight());
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY,
                                   float partialTick) {
        // Dark backdrop over the gameplay.
        g.fill(0, 0, width, height, 0xA0000000);

        int lineH = lineHeight();
        // Re-clamped each frame because the window height can change after the last wheel event.
        scroll = ScreenLines.clampScroll(scroll, lines.size(), height, lineH);
        List<Component> shown = ScreenLines.window(lines, height, lineH, scroll);

        // At least one row is reserved, so an empty list still gives a body: with lineH 14 and 10
        // shown lines the panel is 24 + 140 + 24 = 188 px tall.
        int bodyH = Math.max(1, shown.size()) * lineH;
        int panelH = HEADER_H + bodyH + HEADER_H;
        int x = (width - PANEL_W) / 2;
        int y = (height - panelH) / 2;

        // Border + panel + header bar.
        g.fill(x - 2, y - 2, x + PANEL_W + 2, y + panelH + 2, 0xFF4646D8);
        g.fill(x, y, x + PANEL_W, y + panelH, 0xFF141420);
        g.fill(x, y, x + PANEL_W, y + HEADER_H, 0xFF2A2A80);
        // New stratum so the title and text draw above the panel fills.
        g.nextStratum();
        g.centeredText(font, title, x + PANEL_W / 2, y + (HEADER_H - font.lineHeight) / 2 + 1, 0xFFFFFFFF);

        int ty = y + HEADER_H + 8;
        for (Component line : shown) {
            g.text(font, line, x + 12, ty, 0xFFFFFFFF);
            ty += lineH;
        }

        // The hint changes only by whether ScreenLines reports more lines than fit.
        String hint = ScreenLines.scrollable(lines.size(), height, lineH)
                ? "Mouse wheel to scroll   ESC to close"
                : "Press ESC to close";
        g.centeredText(font, Component.literal(hint),
                x + PANEL_W / 2, y + panelH - 13, 0xFFA0A0A0);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
