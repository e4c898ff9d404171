package com.ixlara.client;

import com.ixlara.elo.EloStore;
import com.ixlara.elo.PlayerStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import standin.GameClient;

/**
 * The mod in the stand-in client, as Fabric loads it, with a fresh game folder: each test class
 * runs in its own JVM. Online reporting starts off, pointed at a closed local port.
 */
final class Play {
    private static final Path DIR;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static GameClient client;

    static {
        try {
            DIR = Files.createTempDirectory("kill-elo");
            FabricLoader.getInstance().setGameDir(DIR);
            write("ixlara_online.txt", "enabled=false\nurl=http://127.0.0.1:1\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Path config(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(name);
    }

    static void write(String name, String text) throws IOException {
        Files.writeString(config(name), text);
    }

    /** Types the lines (starting the client first) and returns what it printed. */
    static String play(String... lines) throws Exception {
        if (client == null) {
            client = new GameClient(DIR, "Steve", new PrintStream(OUT, true, StandardCharsets.UTF_8));
            client.start();
        }
        OUT.reset();
        for (String line : lines) client.handle(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** Like play, then keeps the game running until {@code expected} was printed (5 s at most). */
    static String until(String expected, String... lines) throws Exception {
        StringBuilder out = new StringBuilder(play(lines));
        for (int i = 0; i < 100 && !out.toString().contains(expected); i++) out.append(play("wait 50"));
        return out.toString();
    }

    static PlayerStats stats(String name) {
        return EloStore.get().peek(name);
    }

    private Play() {
    }
}
