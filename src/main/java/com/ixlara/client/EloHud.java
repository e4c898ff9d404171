package com.ixlara.client;

import com.ixlara.elo.PlayerStats;
import com.ixlara.elo.Rank;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The in-world HUD overlay, drawn through the loader-neutral {@link HudCanvas}. One draw
 * routine (all geometry) plus pure line builders per display mode
 * (see {@link HudConfig.Mode}). Placement/anchoring comes from {@link HudPlacement}.
 */
public final class EloHud {

    public static final EloHud INSTANCE = new EloHud();

    /** Inner padding of the background box, px. */
    private static final int PAD = 3;

    private static final int BG = 0x90000000;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int DIM = 0xFFA8A8A8;
    private static final int STREAK = 0xFFFF8C3C;

    /** Separator between fields in compact mode. */
    private static final String DOT = " · ";
    /** Title color in full mode. */
    private static final int TITLE = 0xFFFFC93C;
    /** Progress-bar width in characters. */
    private static final int BAR_WIDTH = 14;

    /** Draws the HUD (no-op when inactive, switched off or without a local name). */
    public void render(HudCanvas c, String localName, boolean active) {
        HudConfig cfg = HudConfig.get();
        // The config is checked on every render, so edits take effect without a restart.
        cfg.reloadIfChanged();
        // Checked after the reload so a mode switch to OFF hides the HUD on the same frame.
        if (!active || cfg.mode == HudConfig.Mode.OFF || localName == null) return;

        PlayerStats s = IxlaraCore.displayStats(localName);
        List<Segment[]> lines = switch (cfg.mode) {
            case MINI -> mini(s, cfg);
            case COMPACT -> compact(s, cfg);
            case FULL -> full(s, cfg);
            // Unreachable after the OFF check above, but the switch expression must cover every
            // enum constant.
            case OFF -> List.of();
        };
        if (lines.isEmpty()) return;

        draw(c, cfg, lines);
    }

    /** Mini: colored ELO number (+ streak and delta). */
    private static List<Segment[]> mini(PlayerStats s, HudConfig cfg) {
        List<Segment> row = new ArrayList<>();
        row.add(new Segment(Integer.toString(s.elo), opaque(s.rank().getRgb())));
        addStreak(row, s, cfg);
        addDelta(row, cfg);
        return List.<Segment[]>of(row.toArray(new Segment[0]));
    }

    /** Compact: ELO + rank + delta; place · K/D; streak. */
    private static List<Segment[]> compact(PlayerStats s, HudConfig cfg) {
        Rank rank = s.rank();
        int rankColor = opaque(rank.getRgb());

        List<Segment> first = new ArrayList<>();
        first.add(new Segment(s.elo + " ", rankColor));
        first.add(new Segment(rank.getDisplayName(), rankColor));
        addDelta(first, cfg);

        List<Segment> second = new ArrayList<>();
        second.add(new Segment("#" + IxlaraCore.displayPlace(s), DIM));
        second.add(new Segment(DOT, DIM));
        second.add(new Segment(kd(s), DIM));
        addStreak(second, s, cfg);

        return List.of(first.toArray(new Segment[0]), second.toArray(new Segment[0]));
    }

    /** Full: branded title, ELO + rank + delta, K/D/place/streak, progress to next rank. */
    private static List<Segment[]> full(PlayerStats s, HudConfig cfg) {
        Rank rank = s.rank();
        int rankColor = opaque(rank.getRgb());

        List<Segment[]> lines = new ArrayList<>();
        lines.add(new Segment[]{new Segment("Kill-ELO", TITLE)});

        List<Segment> elo = new ArrayList<>();
        elo.add(new Segment(s.elo + " ", rankColor));
        elo.add(new Segment(rank.getDisplayName(), rankColor));
        addDelta(elo, cfg);
        lines.add(elo.toArray(new Segment[0]));

        lines.add(new Segment[]{
                new Segment("#" + IxlaraCore.displayPlace(s) + " · ", DIM),
                new Segment("K " + s.kills + " D " + s.deaths + " · ", WHITE),
                new Segment(kd(s), DIM)
        });

        // A streak is only shown from 2 kills on; a single kill isn't a streak.
        if (s.killStreak >= 2) {
            lines.add(new Segment[]{new Segment("Streak " + s.killStreak, STREAK)});
        }

        Segment[] progress = progress(s, rank);
        if (progress != null) lines.add(progress);

        return lines;
    }

    /** "[=====-------] 120 to Gold" — null at the top rank (nothing to reach for). */
    private static Segment[] progress(PlayerStats s, Rank rank) {
        Rank next = rank.next();
        if (next == null) return null;

        int span = next.getMinElo() - rank.getMinElo();
        int done = s.elo - rank.getMinElo();
        // span <= 0 shows a full bar and avoids dividing by zero. The clamp keeps filled in
        // 0..BAR_WIDTH, since repeat() throws on a negative count. Example: min 1000, next 1200,
        // elo 1080 gives 80*14/200 = 5 (integer division), so 5 '=' and 9 '-'.
        int filled = span <= 0 ? BAR_WIDTH
                : Math.max(0, Math.min(BAR_WIDTH, done * BAR_WIDTH / span));
        StringBuilder bar = new StringBuilder(BAR_WIDTH + 2).append('[');
        bar.append("=".repeat(filled));
        bar.append("-".repeat(BAR_WIDTH - filled));
        bar.append(']');

        return new Segment[]{
                new Segment(bar.toString(), opaque(rank.getRgb())),
                new Segment(" " + (next.getMinElo() - s.elo) + " to " + next.getDisplayName(), DIM)
        };
    }

    private static void addStreak(List<Segment> row, PlayerStats s, HudConfig cfg) {
        if (s.killStreak >= 2) {
            row.add(new Segment(" " + cfg.streakSymbol + s.killStreak, STREAK));
        }
    }

    private static void addDelta(List<Segment> row, HudConfig cfg) {
        if (cfg.showDelta && EloFeed.isVisible()) {
            row.add(new Segment(" " + EloFeed.text(), EloFeed.argb()));
        }
    }

    private static String kd(PlayerStats s) {
        // With zero deaths the ratio is the kill count, e.g. 7 kills and 0 deaths give "7.00".
        double ratio = s.deaths == 0 ? s.kills : (double) s.kills / s.deaths;
        // Locale.US keeps a decimal point ("1.50", never "1,50") whatever the system locale is.
        return String.format(Locale.US, "%.2f", ratio);
    }

    /** Rank colors carry no alpha; the canvas wants a full ARGB. */
    private static int opaque(int rgb) {
        // Forces alpha to 0xFF, e.g. 0x3CFF8C becomes 0xFF3CFF8C.
        return 0xFF000000 | rgb;
    }

    /** Lays out the lines at the configured corner and draws them. */
    private static void draw(HudCanvas c, HudConfig cfg, List<Segment[]> lines) {
        // Example: font height 9 gives lineH 10, and 3 lines give blockH 3*10-1 = 29, since no
        // leading follows the last line.
        int lineH = c.lineHeight() + 1; // +1 px leading between lines
        int blockH = lines.size() * lineH - 1;
        int widest = 0;
        int[] widths = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            int w = 0;
            for (Segment seg : lines.get(i)) w += c.textWidth(seg.text());
            widths[i] = w;
            widest = Math.max(widest, w);
        }

        HudPlacement.Spot spot = HudPlacement.compute(
                c.width(), c.height(),
                widest, blockH,
                cfg.corner.isRight(), cfg.corner.isBottom(),
                cfg.margin,
                cfg.avoidHotbar);
        int left = spot.x();
        int top = spot.y();

        if (cfg.background) {
            // The box extends PAD px beyond the text block on every side.
            c.fill(left - PAD, top - PAD, left + widest + PAD, top + blockH + PAD, BG);
            // Background rects and text paint in separate strata — where their
            // boxes/lines overlap, the text must end up on top.
            c.nextStratum();
        }

        for (int i = 0; i < lines.size(); i++) {
            // Right corners: right-align each line so the block hugs the screen edge.
            int x = cfg.corner.isRight() ? left + (widest - widths[i]) : left;
            int y = top + i * lineH;
            for (Segment seg : lines.get(i)) {
                c.text(seg.text(), x, y, seg.argb());
                // x advances by each segment's measured width so colored runs join without gaps.
                x += c.textWidth(seg.text());
            }
        }
    }

    /** A run of text in one color; a block of segments forms one line. */
    private record Segment(String text, int argb) {}

    private EloHud() {}
}
