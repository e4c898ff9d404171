package com.ixlara.elo;

/**
 * Standard Elo formula with a K factor of 50. Between equally rated players a
 * kill is worth 25 ELO. The K factor stays at 50 at every rating.
 */
public final class EloFormula {
    private EloFormula() {
        // no instances
    }

    public static final double K = 50.0;
    public static final int MIN_CHANGE = 5;
    public static final int MAX_CHANGE = 50;

    /** Probability that a player with {@code self} ELO beats one with {@code opponent} ELO. */
    private static double expected(int self, int opponent) {
        // E.g. self 1200, opponent 1000: 1 / (1 + 10^(-0.5)) = 0.76.
        return 1.0 / (1.0 + Math.pow(10.0, (opponent - self) / 400.0));
    }

    /**
     * ELO change for a winner beating a loser (without streak/protection
     * multipliers and without farm prevention). Clamped to MIN_CHANGE..MAX_CHANGE.
     */
    public static int baseChange(int winnerElo, int loserElo) {
        // Equal ratings: 50 * 0.5 = 25. Winner 1000 over 1400: 50 * 0.91 -> 45. Winner 1800 over
        // 1000: 0.495 rounds to 0 and is raised to MIN_CHANGE 5.
        double change = K * (1.0 - expected(winnerElo, loserElo));
        int rounded = (int) Math.round(change);
        return Math.max(MIN_CHANGE, Math.min(MAX_CHANGE, rounded));
    }
}
