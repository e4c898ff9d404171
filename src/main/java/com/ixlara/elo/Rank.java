/*
 * Eleven rating tiers, each with a minimum ELO, a display name, an RGB colour and a chat colour.
 * fromElo() and next() both depend on the constants staying in ascending minElo order.
 */
package com.ixlara.elo;

import net.minecraft.ChatFormatting;

/** Rank tiers based on ELO, each with a color for the HUD/tab display. */
public enum Rank {
    BRONZE(    0, "Bronze",      0xC87137, ChatFormatting.DARK_GRAY),
    SILBER(  900, "Silver",      0xC0CCE4, ChatFormatting.GRAY),
    GOLD(   1100, "Gold",        0xFFC93C, ChatFormatting.GOLD),
    PLATIN( 1350, "Platinum",    0x2DD4BF, ChatFormatting.AQUA),
    DIAMANT(1650, "Diamond",     0x00D8F0, ChatFormatting.BLUE),
    MEISTER(2000, "Master",      0xC060FC, ChatFormatting.LIGHT_PURPLE),
    GROSSMEISTER(2500, "Grandmaster", 0x38BDF8, ChatFormatting.DARK_AQUA),
    CHAMPION(3200, "Champion",   0xE23A3A, ChatFormatting.RED),
    ELITE(   4200, "Elite",      0xE879F9, ChatFormatting.DARK_PURPLE),
    LEGEND(  6000, "Legend",     0xFFD54A, ChatFormatting.YELLOW),
    /**
     * MYTHIC shares the GOLD chat colour with the GOLD tier, so only its rgb value tells the two
     * apart.
     */
    MYTHIC( 10000, "Mythic",     0xFF6B35, ChatFormatting.GOLD);

    private final int minElo;
    private final String displayName;
    private final int rgb;
    private final ChatFormatting chatColor;

    Rank(int minElo, String displayName, int rgb, ChatFormatting chatColor) {
        this.minElo = minElo;
        this.displayName = displayName;
        this.rgb = rgb;
        this.chatColor = chatColor;
    }

    public int getMinElo() {
        return minElo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getRgb() {
        return rgb;
    }

    public ChatFormatting getColor() {
        return chatColor;
    }

    /**
     * Every constant is checked and the last threshold met wins: 1349 gives GOLD (1100 <= 1349 <
     * 1350), and any ELO below 900, negative values included, stays BRONZE.
     */
    public static Rank fromElo(int elo) {
        Rank result = BRONZE;
        for (Rank rank : values()) {
            if (elo >= rank.minElo) {
                result = rank;
            }
        }
        return result;
    }

    /** Next higher rank, or null at Mythic. */
    public Rank next() {
        Rank[] all = values();
        int i = ordinal() + 1;
        // Returns null after MYTHIC, so callers must check for null before using the next tier.
        return i < all.length ? all[i] : null;
    }
}
