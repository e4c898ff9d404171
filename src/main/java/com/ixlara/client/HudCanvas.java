package com.ixlara.client;

/**
 * Minimal drawing backend for the HUD: everything {@link EloHud#render}
 * needs, nothing more.
 *
 * <p>An implementation may start a new layer on {@link #nextStratum()}, so
 * that later draw calls land above the fills drawn before it. Backends whose
 * draw calls already stack in order implement it as a no-op.</p>
 */
public interface HudCanvas {

  int width();

  int height();

  /** Fills the rectangle {@code x1,y1} to {@code x2,y2} with {@code argb}. */
  void fill(int x1, int y1, int x2, int y2, int argb);

  /**
   * EloHud calls this after the background fill and before any text, so a layered backend starts
   * the text layer here.
   */
  void nextStratum();

  /** Draws {@code text} with its left top corner at {@code x,y}. */
  void text(String text, int x, int y, int argb);

  int textWidth(String text);

  /** Pixel height of one text line. */
  int lineHeight();
}
