package com.ixlara;

import com.ixlara.client.IxlaraCore;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1600;
import net.minecraft.class_1989;

/**
 * Kill-ELO for the Minecraft 1.8.9 line.
 *
 * <p>Client entry point: hands the {@link IxlaraCore} engine a chat sender
 * that posts messages through the current player's network connection.</p>
 */
public class IxlaraLegacy implements ClientModInitializer {

  public static final String MOD_ID = "ixlara";

  @Override
  public void onInitializeClient() {
    IxlaraCore.setChatSender(new IxlaraCore.ChatSender() {
      public void send(String message) {
        class_1600 mc = class_1600.method_2965();
        // Without this null check the call chain below would throw; while field_3820 is null the
        // message is simply dropped.
        if (mc.field_3820 != null) {
          mc.field_3820.method_983().method_6690(new class_1989(message));
        }
      }
    });
    System.out.println("[Kill-ELO] loaded for Minecraft 1.8.9");
  }
}
