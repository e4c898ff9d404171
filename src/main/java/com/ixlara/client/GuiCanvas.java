package com.ixlara.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** HUD canvas backed by the game's font and GUI graphics, in scaled GUI pixels. */
public final class GuiCanvas implements HudCanvas {

  private final GuiGraphicsExtractor graphics;
  private final Font font;
  private final int width;
  private final int height;

  public GuiCanvas(GuiGraphicsExtractor graphics, Font font) {
    this.graphics = graphics;
    this.font = font;
    // The size is read only once here, so a canvas keeps the GUI size of the frame it was created for.
    this.width = graphics.guiWidth();
    this.height = graphics.guiHeight();
  }

  public int width() {
    return width;
  }

  public int height() {
    return height;
  }

  public void fill(int x1, int y1, int x2, int y2, int argb) {
    graphics.fill(x1, y1, x2, y2, argb);
  }

  /**
   * The graphics draw in layers: a new stratum puts the text after it above the fills before it.
   */
  public void nextStratum() {
    graphics.nextStratum();
  }

  public void text(String text, int x, int y, int argb) {
    graphics.text(font, text, x, y, argb);
  }

  public int textWidth(String text) {
    return font.width(text);
  }

  public int lineHeight() {
    return font.lineHeight;
  }
}
