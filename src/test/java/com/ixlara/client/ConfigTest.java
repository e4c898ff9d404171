/*
 * Checks that the HUD and online settings files are created with defaults on first read, that odd
 * or out-of-range values are corrected when the files are read again, and that the online URL is
 * normalised. A temporary game folder is set once before both tests, so every config file starts
 * absent. Each test writes a file directly, then calls load() to apply it.
 */
package com.ixlara.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {

    private static Path config(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(name);
    }

    @BeforeAll
    static void gameFolder() throws Exception {
        // This runs before any config object is fetched, so the files resolve into the empty
        // temporary folder rather than a real game folder.
        FabricLoader.getInstance().setGameDir(Files.createTempDirectory("kill-elo"));
    }

    @Test
    void hudSettingsDefaultsAreWrittenAndValuesClamped() throws Exception {
        HudConfig cfg = HudConfig.get();
        assertTrue(Files.readString(config("ixlara_hud.txt")).contains("\nmode=mini\n"));

        // Each line checks one rule: margin -5 is raised to 0, the unknown mode "huge" leaves
        // MINI, the corner is read despite spaces and mixed case, and the key "tablist" sets
        // tabTag.
        Files.writeString(config("ixlara_hud.txt"), "margin=-5\nmode=huge\ncorner= Top_Left \ntablist=rank\n");
        cfg.load();
        assertEquals(List.of(0, HudConfig.Mode.MINI, HudConfig.Corner.TOP_LEFT, HudConfig.TabTag.RANK),
                List.of(cfg.margin, cfg.mode, cfg.corner, cfg.tabTag));
        // 500 is lowered to 200, the upper bound of margin.
        Files.writeString(config("ixlara_hud.txt"), "margin=500\n");
        cfg.load();
        assertEquals(200, cfg.margin);
    }

    @Test
    void onlineSettingsDefaultUrlAndTrailingSlash() throws Exception {
        OnlineConfig cfg = OnlineConfig.get();
        assertEquals(List.of(true, OnlineConfig.DEFAULT_URL), List.of(cfg.enabled, cfg.url));

        // "no" reads as false, and the trailing slash after the port is dropped.
        Files.writeString(config("ixlara_online.txt"), "enabled=no\nurl=http://127.0.0.1:8080/\n");
        cfg.load();
        assertEquals(List.of(false, "http://127.0.0.1:8080"), List.of(cfg.enabled, cfg.url));
        // A blank url falls back to DEFAULT_URL in memory, yet save() writes it back blank, so the
        // file keeps the user's empty value.
        Files.writeString(config("ixlara_online.txt"), "url=\n");
        cfg.load();
        assertEquals(OnlineConfig.DEFAULT_URL, cfg.url);
        cfg.save();
        assertTrue(Files.readString(config("ixlara_online.txt")).contains("\nurl=\n"));
    }
}
