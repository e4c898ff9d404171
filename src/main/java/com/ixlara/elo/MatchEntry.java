package com.ixlara.elo;

import net.minecraft.nbt.CompoundTag;

/**
 * A logged match: who you played, how it went, what it cost or earned.
 * The match history is purely local data, newest first.
 */
public class MatchEntry {
    public boolean win;
    public String opponent = "";
    /** Signed net ELO effect on your own rating (win: gained, loss: lost). */
    public int eloChange;
    /** Kit name */
    public String kit = "";
    /** System.currentTimeMillis() of the match */
    public long time;

    public MatchEntry() {
    }

    public MatchEntry(boolean win, String opponent, int eloChange, String kit, long time) {
        this.win = win;
        // Null becomes "", so save() always has a string to write.
        this.opponent = opponent == null ? "" : opponent;
        this.eloChange = eloChange;
        this.kit = kit == null ? "" : kit;
        this.time = time;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putBoolean("win", win);
        t.putString("opponent", opponent);
        t.putInt("eloChange", eloChange);
        t.putString("kit", kit);
        t.putLong("time", time);
        return t;
    }

    public static MatchEntry load(CompoundTag t) {
        MatchEntry m = new MatchEntry();
        // Missing fields fall back to a loss against "" with 0 change at time 0.
        m.win = t.getBooleanOr("win", false);
        m.opponent = t.getStringOr("opponent", "");
        m.eloChange = t.getIntOr("eloChange", 0);
        m.kit = t.getStringOr("kit", "");
        m.time = t.getLongOr("time", 0L);
        return m;
    }
}
