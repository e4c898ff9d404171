/*
 * Checks the HUD corner placement and the scrolling window of screen lines, with fixed numbers for
 * a 427 by 240 screen and a margin of 4.
 */
package com.ixlara.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class LayoutTest {

    @Test
    void bottomCornersAreLiftedOnlyWhenTheyCrossTheHotbar() {
        // A block 60 wide stays at x 427-60-4=363 and y 240-9-4=227, because it does not reach the
        // hotbar.
        assertEquals(new HudPlacement.Spot(363, 227), HudPlacement.compute(427, 240, 60, 9, true, true, 4, true));
        // At width 130, x is 293 and y is lifted 48 to 179; with the last flag false (next line)
        // it stays at 227.
        assertEquals(new HudPlacement.Spot(293, 179), HudPlacement.compute(427, 240, 130, 9, true, true, 4, true));
        assertEquals(new HudPlacement.Spot(293, 227), HudPlacement.compute(427, 240, 130, 9, true, true, 4, false));
        // A top-left block keeps 4,4 at any width.
        assertEquals(new HudPlacement.Spot(4, 4), HudPlacement.compute(427, 240, 300, 9, false, false, 4, true));
    }

    @Test
    void screenWindowShowsMarkersAndClampsTheScroll() {
        List<Component> lines = new ArrayList<>();
        for (int i = 0; i < 20; i++) lines.add(Component.literal("line " + i));
        // 240 px at 10 px a line: 16 lines fit, 14 of them content once markers are needed.
        assertEquals(lines.subList(0, 16), ScreenLines.window(lines.subList(0, 16), 240, 10, 5));
        List<String> shown = ScreenLines.window(lines, 240, 10, 99).stream().map(Component::getString).toList();
        assertEquals(List.of("\u25B2 6 more above", "line 6", "line 19", ""),
                List.of(shown.get(0), shown.get(1), shown.get(14), shown.get(15)));
        // A negative scroll clamps to 0.
        assertEquals(0, ScreenLines.clampScroll(-3, 20, 240, 10));
    }
}
