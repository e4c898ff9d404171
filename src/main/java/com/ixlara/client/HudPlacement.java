package com.ixlara.client;

/**
 * Where to actually put the HUD rectangle on screen.
 *
 * <p>A top corner lands on {@code margin}. A bottom corner that would cross the
 * hotbar span is lifted by a fixed amount, clear of the hotbar and the status
 * rows above it, so the ELO text is not printed straight over your hotbar.
 *
 * <p>Pure arithmetic, no Minecraft types.
 */
public final class HudPlacement {

    /**
     * Half the hotbar width: the hotbar is 182 px wide and centred, and the
     * hunger/armour row above shares that span, so checking against it covers
     * both without needing the exact left edge.
     */
    public static final int HOTBAR_HALF_WIDTH = 91;

    /** How far the bottom-corner block is lifted clear of hotbar + status icons. */
    public static final int STATUS_AREA_HEIGHT = 48;

    /** Top-left corner of a placed block. */
    public record Spot(int x, int y) { }

    /**
     * @param blockW   width of the block being placed
     * @param blockH   its height, used to anchor it to the bottom edge
     * @param avoidHotbar whether bottom corners should dodge the hotbar/status row
     */
    public static Spot compute(int screenW, int screenH, int blockW, int blockH,
                               boolean right, boolean bottom, int margin, boolean avoidHotbar) {
        // No clamping here, so a block wider than the screen gets a negative x.
        int x = right ? screenW - margin - blockW : margin;
        int y = bottom ? screenH - margin - blockH : margin;

        // Only bottom corners move, and always by the fixed 48 px, whatever the margin.
        if (bottom && avoidHotbar && overlapsHotbar(screenW, x, blockW)) {
            // Stack it above the hotbar/status area instead of colliding with it.
            y -= STATUS_AREA_HEIGHT;
        }
        return new Spot(x, y);
    }

    /** Whether {@code blockW} px starting at {@code x} would cross the hotbar. */
    public static boolean overlapsHotbar(int screenW, int x, int blockW) {
        // Example: screenW 427 gives centre 213 and a hotbar span of 122..304.
        int centre = screenW / 2;
        int hotbarLeft = centre - HOTBAR_HALF_WIDTH;
        int hotbarRight = centre + HOTBAR_HALF_WIDTH;
        // Strict bounds, so touching an edge is not overlap. With screenW 427 and margin 4, a 60
        // px block on the right sits at x 363 and stays put; a 130 px block at x 293 is lifted.
        return x < hotbarRight && x + blockW > hotbarLeft;
    }

    private HudPlacement() { }
}
