package com.ixlara.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Scrolling for text panels that can outgrow the screen.
 *
 * <p>The line height is passed in rather than read here.
 */
public final class ScreenLines {

    /** Vertical space the panel keeps clear of content lines. */
    private static final int RESERVED_HEIGHT = 72;

    /** Never show fewer than this. */
    private static final int MIN_LINES = 3;

    /** Two lines are spent on the up/down markers when anything is hidden. */
    private static final int MARKER_LINES = 2;

    /** How many lines fit on {@code screenHeight} at {@code lineHeight}. */
    public static int maxLines(int screenHeight, int lineHeight) {
        // Guards the division. A zero or negative height falls back to three lines.
        if (lineHeight <= 0) return MIN_LINES;
        // Example: height 240 at 10 px gives (240 - 72) / 10 = 16. Height 90 gives 1, raised to 3.
        return Math.max(MIN_LINES, (screenHeight - RESERVED_HEIGHT) / lineHeight);
    }

    /**
     * Lines left for actual content once the scroll markers are accounted for.
     * Never less than one.
     */
    public static int contentLines(int screenHeight, int lineHeight) {
        // With 16 lines, 14 are content.
        return Math.max(1, maxLines(screenHeight, lineHeight) - MARKER_LINES);
    }

    /** The furthest a panel can scroll; {@code 0} means nothing to scroll. */
    public static int maxScroll(int total, int screenHeight, int lineHeight) {
        // Example: 20 lines with 14 content lines allow scrolling to 6.
        return Math.max(0, total - contentLines(screenHeight, lineHeight));
    }

    /** Clamps a scroll offset into the range the current content allows. */
    public static int clampScroll(int scroll, int total, int screenHeight, int lineHeight) {
        int max = maxScroll(total, screenHeight, lineHeight);
        if (scroll < 0) return 0;
        return Math.min(scroll, max);
    }

    /** Whether the panel has anything to scroll at all. */
    public static boolean scrollable(int total, int screenHeight, int lineHeight) {
        // Compared with maxLines, not contentLines. 16 lines on a 16-line screen show whole,
        // without markers; 17 switch to 14 content lines plus two markers.
        return total > maxLines(screenHeight, lineHeight);
    }

    /**
     * The slice of {@code lines} visible at {@code scroll}. Short panels come
     * back untouched.
     *
     * <p>Markers above and below show which way the text continues, and how far.
     */
    public static List<Component> window(List<Component> lines, int screenHeight, int lineHeight, int scroll) {
        int total = lines.size();
        // Returns the caller's list itself, not a copy.
        if (!scrollable(total, screenHeight, lineHeight)) return lines;

        int content = contentLines(screenHeight, lineHeight);
        int start = clampScroll(scroll, total, screenHeight, lineHeight);
        int end = Math.min(total, start + content);

        List<Component> out = new ArrayList<>(content + MARKER_LINES);
        // Both markers are always added once scrolling applies, so the panel height stays at
        // content + 2. At scroll 6 of 20, the top reads 6 more above and the bottom is blank.
        out.add(marker(start, "\u25B2 ", " more above"));
        out.addAll(lines.subList(start, end));
        out.add(marker(total - end, "\u25BC ", " more below"));
        return out;
    }

    private static Component marker(int count, String arrow, String suffix) {
        if (count <= 0) return Component.literal(""); // keeps the layout steady
        return Component.literal(arrow + count + suffix).withStyle(ChatFormatting.DARK_GRAY);
    }

    private ScreenLines() { }
}
