package com.ixlara.client;

/**
 * Transient "+23 / -18" ELO change shown in the HUD for a moment after a
 * kill or death. One global feed slot; each new event replaces the old one.
 */
public final class EloFeed {

  /** How long the feed stays visible, in milliseconds. */
  private static final long LIFETIME_MS = 2500L;

  /** Fraction of the lifetime spent fully opaque before fading out. */
  private static final double SOLID_FRACTION = 0.6;

  /** Feed colours without the alpha byte (drawing adds it per frame). */
  private static final int GAIN = 0x5CE65C;
  private static final int LOSS = 0xFF5C5C;

  private static int lastChange;
  private static long shownAtMs;

  /** Shows an event: positive for kills, negative for deaths. */
  public static void push(int change) {
    lastChange = change;
    shownAtMs = System.currentTimeMillis();
  }

  /** Hides the feed immediately. */
  public static void clear() {
    // Zero is the "never shown" marker that isVisible checks, so lastChange can stay as it is.
    shownAtMs = 0L;
  }

  public static boolean isVisible() {
    return shownAtMs != 0L && System.currentTimeMillis() - shownAtMs < LIFETIME_MS;
  }

  /** {@code +23} / {@code -18}. */
  public static String text() {
    // Negative values already carry their minus sign; zero shows as "+0".
    return (lastChange >= 0 ? "+" : "") + lastChange;
  }

  /**
   * The current ARGB colour: solid at first, fading out over the last
   * stretch of the lifetime.
   */
  public static int argb() {
    long age = System.currentTimeMillis() - shownAtMs;
    double t = (double) age / LIFETIME_MS;
    // With 2500 ms and 0.6, alpha stays 1.0 until 1500 ms and then falls linearly: at 2000 ms t is
    // 0.8 and alpha is 0.5.
    double alpha = t <= SOLID_FRACTION ? 1.0
        : 1.0 - (t - SOLID_FRACTION) / (1.0 - SOLID_FRACTION);
    // Clamped because argb may be called after the lifetime has run out, when alpha goes below
    // zero.
    int a = (int) Math.round(Math.max(0.0, Math.min(1.0, alpha)) * 255);
    return (a << 24) | (lastChange >= 0 ? GAIN : LOSS);
  }

  private EloFeed() {}
}
