package com.ixlara.client;

import net.minecraft.class_1600;
import net.minecraft.class_370;
import net.minecraft.class_372;
import net.minecraft.class_389;

/** HUD canvas backed by the game's font renderer and GUI fill, in scaled GUI pixels. */
public final class GuiCanvas implements HudCanvas {

  private final class_370 font;
  private final int width;
  private final int height;

  public GuiCanvas(class_1600 mc) {
    this.font = mc.field_3814;
    // The size is read only once here, so a canvas keeps the window size it was created with.
    class_389 window = new class_389(mc);
    this.width = window.method_1045();
    this.height = window.method_1046();
  }

  public int width() {
    return width;
  }

  public int height() {
    return height;
  }

  public void fill(int x1, int y1, int x2, int y2, int argb) {
    class_372.method_988(x1, y1, x2, y2, argb);
  }

  /**
   * Fills and text already stack in call order here, so no layer switch is needed.
   */
  public void nextStratum() {}

  public void text(String text, int x, int y, int argb) {
    font.method_956(text, x, y, argb);
  }

  public int textWidth(String text) {
    return font.method_954(text);
  }

  public int lineHeight() {
    return font.field_1141;
  }
}
