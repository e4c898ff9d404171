/*
 * Turns incoming server chat into kill ELO and shows the results. onChat asks HoverKillParser and
 * then ChatKillParser for a killer and a victim, and applyKill then updates both PlayerStats in
 * EloStore, records the local player's own fights and reports them to OnlineSync. All state is
 * static and lives on the client: the active flag from ServerGate, the session start time,
 * one-shot message flags and the HUD preview. Output goes through the ScreenOpener and ChatSender
 * the loader installs, and callbacks from OnlineSync background threads are moved onto the game
 * thread with mc.execute before they touch the store or the screen lines.
 */
package com.ixlara.client;

import com.ixlara.Ixlara;
import com.ixlara.elo.EloFormula;
import com.ixlara.elo.EloManager;
import com.ixlara.elo.EloStore;
import com.ixlara.elo.MatchEntry;
import com.ixlara.elo.PlayerStats;
import com.ixlara.elo.Rank;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/**
 * Der gemeinsame Kern der Mod: Chat auswerten, rechnen, speichern und Antworten
 * zusammenstellen. Anzeige und Chat-Ausgabe laufen ueber die vom Loader gesetzten
 * {@link ScreenOpener} und {@link ChatSender}.
 */
public final class IxlaraCore {

    /** Loader-spezifisches Oeffnen einer Anzeige mit Titel und Zeilen. */
    public interface ScreenOpener {
        void open(Component title, List<Component> lines);
    }

    /**
     * Starts as a no-op, so any screen requested before the loader calls setScreenOpener is
     * silently dropped instead of failing.
     */
    private static ScreenOpener screenOpener = (title, lines) -> {};

    /**
     * Passing null here would make every later screenOpener.open call throw a
     * NullPointerException, because the field is dereferenced without a check.
     */
    public static void setScreenOpener(ScreenOpener opener) {
        screenOpener = opener;
    }

    /**
     * Set only in onJoin from ServerGate and cleared in onDisconnect; onChat, registerOnline and
     * ensureActive all read it, so nothing is counted or sent while it is false.
     */
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    /** Spielzeit der aktuellen Sitzung. */
    private static long sessionStartMs = 0;

    /**
     * Zero means no session is running. Otherwise it returns the elapsed time, e.g. a start 90,000
     * ms ago returns 90000. The Math.max keeps a clock that jumped backwards from producing a
     * negative value.
     */
    public static long sessionPlaytimeMs() {
        return sessionStartMs == 0 ? 0 : Math.max(0, System.currentTimeMillis() - sessionStartMs);
    }

    /**
     * Adds the still-unbooked current session to the stored total. onDisconnect moves the session
     * into playtimeMs and then sets sessionStartMs to 0, so the same time is never counted twice.
     */
    public static long totalLocalPlaytime(PlayerStats local) {
        return local.playtimeMs + sessionPlaytimeMs();
    }

    /** Loader-spezifisches Senden einer Chat-Nachricht. */
    static ChatSender chatSender = text -> {};

    public interface ChatSender {
        void send(Component message);
    }

    /**
     * Same rule as setScreenOpener: until this is called, chat messages go to the no-op default.
     */
    public static void setChatSender(ChatSender sender) {
        chatSender = sender;
    }

    /**
     * Only greet sets this and nothing here clears it, so the greeting appears once per game run,
     * not once per server joined.
     */
    private static boolean greetingShown = false;

    /**
     * Set when a new best streak is announced and cleared when the local player dies, so a streak
     * is announced at most once per life.
     */
    private static boolean rekordGemeldet = false;

    /** Beim Betreten eines Servers. */
    public static void onJoin() {
        // The order matters. The start time is taken first. active must be decided before
        // registerOnline, which returns early while it is false. greet comes last so its message
        // matches the flag that was just set.
        sessionStartMs = System.currentTimeMillis();
        active = ServerGate.isAllowedServer();
        // Clears gain and loss entries from an earlier server so they do not show on the new one.
        EloFeed.clear();
        OnlineSync.resetSession();
        registerOnline();
        Ixlara.LOGGER.info("Kill-ELO: server={} -> active={} (siehe config/ixlara_servers.txt)",
                ServerGate.describeCurrent(), active);
        greet();
    }

    /** Adresse als Link, den man direkt anklicken kann. */
    private static Component anklickbar(String adresse) {
        // Built before the try, so the catch branch still has the styled text to return.
        MutableComponent text = Component.literal(adresse).withStyle(ChatFormatting.AQUA);
        try {
            // URI.create throws on a malformed address and on null. The catch turns both cases
            // into plain, unclickable aqua text.
            URI ziel = URI.create(adresse);
            return text.withStyle(stil -> stil
                    .withClickEvent(new ClickEvent.OpenUrl(ziel))
                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("Open the leaderboard"))));
        } catch (Exception e) {
            // Eine kaputte Adresse bleibt einfacher Text.
            return text;
        }
    }

    /** Einmalige Begruessung: meldet, ob die Mod auf diesem Server zaehlt. */
    private static void greet() {
        // Marked as shown before sending, so the greeting never repeats even if a later step
        // throws.
        if (greetingShown) return;
        greetingShown = true;

        if (active) {
            chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("active. ").withStyle(ChatFormatting.GREEN))
                    .append(Component.literal("/elo").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(" for your stats, ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("/elotop").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(" for the leaderboard, ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("/elo hud").withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(" to change or hide the display.").withStyle(ChatFormatting.GRAY)));
            // Dass die eigenen Kaempfe online mitzaehlen, wird gleich beim Eintritt gesagt.
            if (OnlineConfig.get().enabled) {
                // Sent only when online reporting is enabled. It tells the player up front where
                // their fights go and how to opt out.
                chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                        .append(Component.literal("Your fights count towards the global leaderboard at ")
                                .withStyle(ChatFormatting.GRAY))
                        .append(anklickbar(OnlineConfig.get().url))
                        .append(Component.literal(" - ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal("/elo online off").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(" to opt out.").withStyle(ChatFormatting.GRAY)));
            }
        } else {
            chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("not active on this server. ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("See config/ixlara_servers.txt.").withStyle(ChatFormatting.DARK_GRAY)));
        }
    }

    /** Beim Verlassen des Servers: Sitzungszeit auf die eigene Spielzeit buchen. */
    public static void onDisconnect() {
        // Playtime is booked only when a player exists and a session was started. This also makes
        // sure localName(mc) has a profile to read.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && sessionStartMs != 0) {
            EloStore store = EloStore.get();
            PlayerStats local = store.get(localName(mc));
            local.playtimeMs += sessionPlaytimeMs();
            store.save();
        }
        // These resets run even when nothing was booked, so a later onChat call is ignored until
        // the next onJoin.
        sessionStartMs = 0;
        active = false;
        EloFeed.clear();
    }

    public static String localName() {
        return localName(Minecraft.getInstance());
    }

    static String localName(Minecraft mc) {
        // Returns null outside a world. openSelf checks for this, and equalsIgnoreCase(null) in
        // applyKill simply yields false.
        return mc.player == null ? null : mc.player.getGameProfile().name();
    }

    /** Hinweise der Online-Schicht landen im Chat. */
    public static void bindOnlineHinweis() {
        // Every plain-text notice from OnlineSync becomes a chat line with the gold Kill-ELO
        // prefix and gray body text.
        OnlineSync.setHinweis(text -> chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(text).withStyle(ChatFormatting.GRAY))));
    }

    /** Log und Stand-Abgleich der Online-Schicht anbinden. */
    public static void bindOnlineLog() {
        // Sends OnlineSync's info and warn messages to the mod logger at the matching level.
        OnlineSync.setLog(new OnlineSync.Log() {
            @Override
            public void info(String message) {
                Ixlara.LOGGER.info(message);
            }

            @Override
            public void warn(String message) {
                Ixlara.LOGGER.warn(message);
            }
        });

        // Lets the server's stored numbers for the local player flow back into the local store.
        OnlineSync.setSync(new OnlineSync.Sync() {
            @Override
            public void onServerStats(String playerId, int elo, int kills, int deaths) {
                // Kommt aus einem Hintergrund-Thread; die Uebernahme laeuft im Spiel-Thread.
                Minecraft mc = Minecraft.getInstance();
                if (mc != null) {
                    // mc.execute queues the update on the game thread, so EloStore is never
                    // written from the network thread. If there is no Minecraft instance, the
                    // update is dropped.
                    mc.execute(() -> uebernehmeEigenenStand(playerId, elo, kills, deaths));
                }
            }
        });
    }

    /**
     * Eigenen Serverstand lokal uebernehmen. Nur der eigene Eintrag wird geschrieben,
     * nie der eines anderen Spielers; negative Werte fuer Kills/Tode bleiben unbeachtet.
     */
    static void uebernehmeEigenenStand(String playerId, int elo, int kills, int deaths) {
        // A missing id or a negative ELO means there is no usable server value, so nothing
        // changes. Negative kills or deaths only skip that one field.
        if (playerId == null || elo < 0) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        UUID eigene = mc.player.getGameProfile().id();
        // Compares the profile UUID's string form with the received id, so values for any other
        // player are ignored.
        if (eigene == null || !eigene.toString().equals(playerId)) return;

        PlayerStats stats = EloStore.get().get(localName(mc));
        // Skips the save when nothing would change. For example, local 1200 ELO and 10 kills with
        // server values (1200, 10, -1) returns here, because deaths of -1 counts as unknown.
        if (stats.elo == elo
                && (kills < 0 || stats.kills == kills)
                && (deaths < 0 || stats.deaths == deaths)) {
            return;
        }
        // ELO is always taken over, while kills and deaths are taken only when the server gave
        // them as non-negative numbers.
        stats.elo = elo;
        if (kills >= 0) stats.kills = kills;
        if (deaths >= 0) stats.deaths = deaths;
        EloStore.get().save();
    }

    /** Beim Online-Leaderboard anmelden, wenn aktiv und eingeschaltet. */
    private static void registerOnline() {
        // Registers only on an active server with online reporting turned on. setOnline calls this
        // again after enabling, and the active check still applies there.
        if (!active || !OnlineConfig.get().enabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        UUID id = mc.player.getGameProfile().id();
        // A profile without a UUID is passed on as a null id, not as the string "null".
        OnlineSync.register(id == null ? null : id.toString(), localName(mc));
    }

    /** UUID eines gerade online gesehenen Spielers, sonst null. */
    private static String uuidOf(Minecraft mc, String name) {
        // Looks the name up in the current tab list, ignoring case, and returns the first match's
        // UUID. Players who are not listed yield null.
        if (mc.getConnection() == null || name == null) return null;
        for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
            String n = info.getProfile().name();
            if (n != null && n.equalsIgnoreCase(name)) {
                UUID id = info.getProfile().id();
                return id == null ? null : id.toString();
            }
        }
        return null;
    }

    /**
     * Turning on requires a configured address. Without one, only an error screen is shown and the
     * config is left untouched. Turning off is always allowed and is saved as well.
     */
    public static void setOnline(boolean on) {
        OnlineConfig cfg = OnlineConfig.get();
        List<Component> lines = new ArrayList<>();

        if (on && !cfg.available()) {
            lines.add(Component.literal("No leaderboard address configured.").withStyle(ChatFormatting.RED));
            lines.add(Component.literal("Set url= in config/ixlara_online.txt").withStyle(ChatFormatting.GRAY));
            screenOpener.open(Component.literal("Online").withStyle(ChatFormatting.GOLD), lines);
            return;
        }

        cfg.enabled = on;
        cfg.save();
        // The online session is reset on every switch, so registerOnline below starts fresh after
        // re-enabling.
        OnlineSync.resetSession();

        if (on) {
            lines.add(Component.literal("Online ranking: on").withStyle(ChatFormatting.GREEN));
            lines.add(Component.literal("Your own fights are sent to the web leaderboard.")
                    .withStyle(ChatFormatting.GRAY));
            lines.add(Component.literal("Fights between other players are never sent.")
                    .withStyle(ChatFormatting.DARK_GRAY));
            // Registration happens here only if the server is also active, because registerOnline
            // checks the active flag itself.
            registerOnline();
        } else {
            lines.add(Component.literal("Online ranking: off").withStyle(ChatFormatting.YELLOW));
            lines.add(Component.literal("Nothing leaves your computer.").withStyle(ChatFormatting.GRAY));
        }

        screenOpener.open(Component.literal("Online").withStyle(ChatFormatting.GOLD), lines);
    }

    public static boolean onlineEnabled() {
        return OnlineConfig.get().enabled;
    }

    /** /elo online -- zeigt den aktuellen Stand und wie man ihn aendert. */
    public static void showOnline() {
        // Only reads the config and shows the current setting; nothing is saved or sent.
        boolean on = OnlineConfig.get().enabled;
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(on ? "Online ranking: on" : "Online ranking: off")
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        if (on) {
            lines.add(Component.literal("Your own fights appear on the web leaderboard.")
                    .withStyle(ChatFormatting.GRAY));
            lines.add(Component.literal("/elo online off").withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(" to stop.").withStyle(ChatFormatting.DARK_GRAY)));
        } else {
            lines.add(Component.literal("Everything stays on your computer.")
                    .withStyle(ChatFormatting.GRAY));
            lines.add(Component.literal("/elo online on").withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(" to join the web leaderboard.")
                            .withStyle(ChatFormatting.DARK_GRAY)));
        }
        screenOpener.open(Component.literal("Online").withStyle(ChatFormatting.GOLD), lines);
    }

    /**
     * Kern: jede eingehende Servernachricht. Ob darin ein Kill steht, entscheiden
     * {@link HoverKillParser} und {@link ChatKillParser}.
     */
    public static void onChat(Component incomingMessage) {
        // Ignores all chat while inactive, so kills on servers that are not allowed are never
        // counted.
        if (!active || incomingMessage == null) return;

        Minecraft mc = Minecraft.getInstance();
        // The connection is required because onlineNames iterates its player list.
        if (mc.player == null || mc.getConnection() == null) return;

        String message = incomingMessage.getString();
        // Kit-Hinweise im Chat bei jeder Nachricht auswerten.
        KitTracker.detectFromText(message);
        // Zuerst ueber die Hover-Daten, der Text-Parser nur als Fallback.
        ChatKillParser.Kill kill = HoverKillParser.parse(incomingMessage);
        // The text parser runs only when the hover data gave no kill. It gets the online names so
        // it can match players in the plain text.
        if (kill == null) {
            kill = ChatKillParser.parse(message, onlineNames(mc));
        }
        if (kill == null) return;

        // Exactly one kill is applied per chat message, and only when a parser returned one.
        applyKill(mc, kill.killer(), kill.victim());
    }

    private static Set<String> onlineNames(Minecraft mc) {
        // Blank or missing profile names are left out. The set itself compares case-sensitively.
        Set<String> names = new HashSet<>();
        for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
            String n = info.getProfile().name();
            if (n != null && !n.isBlank()) names.add(n);
        }
        return names;
    }

    /**
     * Scores one kill. Base and farm use the ELO before any change, while the streak multiplier
     * uses the streak after this kill. Example with base 20, farm 1.0, streak 1.1, kit 1.0 and a
     * protected victim (0.5): the gain is round(22.0)=22 and the loss is round(10.0)=10. If the
     * victim had only 6 ELO, they end at 0 and the recorded loss is 6.
     */
    private static void applyKill(Minecraft mc, String killerName, String victimName) {
        EloStore store = EloStore.get();
        PlayerStats killer = store.get(killerName);
        PlayerStats victim = store.get(victimName);
        // Stores the names exactly as they were parsed, so the casing of the latest kill message
        // wins.
        killer.name = killerName;
        victim.name = victimName;

        int base = EloFormula.baseChange(killer.elo, victim.elo);
        // The victim name is lowercased with Locale.ROOT so the farm check does not depend on the
        // system language.
        double farm = EloManager.farmMultiplier(killer, victimName.toLowerCase(Locale.ROOT), victim);

        killer.kills++;
        killer.killStreak++;
        victim.deaths++;
        victim.killStreak = 0;
        // Compares after the increment, so the first kill past the old best counts as a record.
        final boolean neuerRekord = killer.killStreak > killer.bestStreak;
        if (neuerRekord) killer.bestStreak = killer.killStreak;

        double streakMult = EloManager.streakMultiplier(killer.killStreak);

        String localName = localName(mc);
        boolean localIsKiller = killerName.equalsIgnoreCase(localName);
        boolean localIsVictim = victimName.equalsIgnoreCase(localName);

        // Schutz halbiert den eigenen Verlust.
        double protection = (localIsVictim && EloManager.isProtected(victim, totalLocalPlaytime(victim))) ? 0.5 : 1.0;

        // Kit-Faktor nur bei Kaempfen mit eigener Beteiligung.
        String kit = "Unknown";
        double kitMult = 1.0;
        // Scoreboard detection and the kit factor apply only to the local player's own fights.
        // Fights between others keep a factor of 1.0.
        if (localIsKiller || localIsVictim) {
            KitTracker.detectFromScoreboard(mc);
            kit = KitTracker.currentKit();
            kitMult = KitTracker.multiplierFor(kit);
        }

        // The streak multiplier raises only the killer's gain, and protection lowers only the
        // victim's loss. Both values are rounded to the nearest whole number.
        int gain = (int) Math.round(base * farm * streakMult * kitMult);
        int loss = (int) Math.round(base * farm * protection * kitMult);

        // Taken before the clamp at zero, so the loss recorded below is what was really removed.
        int victimEloBefore = victim.elo;
        killer.elo += gain;
        victim.elo = Math.max(0, victim.elo - loss);

        // Neuen Bestwert ab 3 Kills in Folge einmal melden, bis man selbst stirbt.
        if (localIsKiller && neuerRekord && killer.killStreak >= 3 && !rekordGemeldet) {
            rekordGemeldet = true;
            chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("New best streak: " + killer.killStreak).withStyle(ChatFormatting.YELLOW)));
        }
        // The flag clears on the local player's death. Example: a streak of 3 beating a best of 2
        // is announced, kill 4 is not announced, and after dying the next record can be announced
        // again.
        if (localIsVictim) rekordGemeldet = false;

        if (localIsKiller) {
            // A win stores the computed gain. A loss stores the negative of the amount actually
            // removed, which can be smaller than the computed loss when the victim hit 0.
            store.addMatch(new MatchEntry(true, victimName, gain, kit, System.currentTimeMillis()));
            EloFeed.push(gain);
        } else if (localIsVictim) {
            int actualLoss = victimEloBefore - victim.elo; // tatsächlich abgezogener Betrag
            store.addMatch(new MatchEntry(false, killerName, -actualLoss, kit, System.currentTimeMillis()));
            EloFeed.push(-actualLoss);
        }

        // Ans Online-Leaderboard gehen nur Kaempfe mit eigener Beteiligung.
        if (localIsKiller || localIsVictim) {
            // Either UUID can be null if that player is not in the tab list; the names are always
            // sent.
            OnlineSync.reportKill(uuidOf(mc, killerName), killerName,
                    uuidOf(mc, victimName), victimName);
        }

        // Saves after every parsed kill, including fights between other players, whose stats are
        // tracked locally too.
        store.save();
    }

    // ---------------------------------------------------------------------------
    // Befehle. Die Loader-Klasse zerlegt nur den Text und ruft diese Methoden auf.
    // ---------------------------------------------------------------------------

    /** Einmal vor jeder Aktion: auf einem anderen Server bleibt alles stumm. */
    public static boolean ensureActive() {
        // When inactive, it shows the notice and returns false. The caller is expected to stop
        // then.
        if (active) return true;
        screenOpener.open(Component.literal("Kill-ELO").withStyle(ChatFormatting.GOLD),
                List.of(Component.literal("Only active on supported PvP servers.").withStyle(ChatFormatting.GRAY)));
        return false;
    }

    /**
     * Does nothing outside a world. Unlike openPlayer, this uses get rather than peek, so there is
     * no "no data" screen.
     */
    public static void openSelf() {
        String you = localName();
        if (you != null) openProfile(EloStore.get().get(you));
    }

    public static void openPlayer(String name) {
        // peek returning null means the player was never recorded, and a short notice is shown
        // instead of a profile.
        PlayerStats s = EloStore.get().peek(name);
        if (s == null) {
            screenOpener.open(Component.literal(name),
                    List.of(Component.literal("No ELO data for this player yet.").withStyle(ChatFormatting.GRAY)));
            return;
        }
        openProfile(s);
    }

    /** Haengt, wenn online eingeschaltet, den globalen Stand des Spielers an die Zeilen an. */
    private static void ergaenzeGlobal(String name, List<Component> lines, Runnable fertig) {
        // Always ends by running fertig: at once when online is off or has no address, and
        // otherwise on the game thread after the lookup. The lines are added before fertig runs.
        if (!OnlineConfig.get().enabled || !OnlineConfig.get().available()) {
            fertig.run();
            return;
        }
        // Asks OnlineSync for one entry for this name, and only index 0 of the returned arrays is
        // read.
        OnlineSync.fetchTop(1, name, new OnlineSync.TopListe() {
            @Override
            public void fertig(int[] plaetze, String[] namen, int[] elos, int[] kills, int[] deaths, int gesamt) {
                Minecraft mc = Minecraft.getInstance();
                if (mc == null) return;
                mc.execute(() -> {
                    // An empty result means the player has no global entry, so a notice line is
                    // added instead of the numbers.
                    if (namen.length > 0) {
                        Rank r = Rank.fromElo(elos[0]);
                        lines.add(Component.literal(""));
                        lines.add(Component.literal("On the global leaderboard").withStyle(ChatFormatting.DARK_GRAY));
                        lines.add(Component.literal("#" + plaetze[0] + " of " + gesamt).withStyle(ChatFormatting.GRAY));
                        lines.add(Component.literal(elos[0] + "  [" + r.getDisplayName() + "]").withStyle(r.getColor()));
                        lines.add(Component.literal(kills[0] + " kills, " + deaths[0] + " deaths")
                                .withStyle(ChatFormatting.WHITE));
                    } else {
                        lines.add(Component.literal(""));
                        lines.add(Component.literal("Not on the global leaderboard yet")
                                .withStyle(ChatFormatting.DARK_GRAY));
                    }
                    fertig.run();
                });
            }

            @Override
            public void fehler(String meldung) {
                // Lokaler Stand reicht dann.
                Minecraft mc = Minecraft.getInstance();
                // On a failed lookup, the screen still opens with the local lines only.
                if (mc != null) mc.execute(fertig);
            }
        });
    }

    /**
     * kd falls back to the kill count when there are no deaths. For example, 10 kills and 0 deaths
     * shows 10.00, and 10 kills with 4 deaths shows 2.50.
     */
    private static void openProfile(PlayerStats s) {
        Rank rank = s.rank();
        // The place and count come from the local store only, not from the global list.
        int place = EloManager.place(EloStore.get(), s.elo);
        double kd = s.deaths == 0 ? s.kills : (double) s.kills / s.deaths;

        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal("ELO: " + s.elo).withStyle(ChatFormatting.YELLOW));
        lines.add(Component.literal("Rank: " + rank.getDisplayName()).withStyle(rank.getColor()));
        // Platzierung nur unter den auf diesem Client gesehenen Spielern, nicht global.
        int ranked = EloManager.rankedCount(EloStore.get());
        lines.add(Component.literal("Place: #" + place + " of " + ranked).withStyle(ChatFormatting.GRAY));
        lines.add(Component.literal("(players seen on this client)").withStyle(ChatFormatting.DARK_GRAY));
        lines.add(Component.literal("Kills: " + s.kills + "     Deaths: " + s.deaths).withStyle(ChatFormatting.WHITE));
        lines.add(Component.literal(String.format(Locale.US, "K/D: %.2f", kd)).withStyle(ChatFormatting.GRAY));
        // Streak lines appear only from 2 upward, so a single kill shows no streak.
        if (s.killStreak >= 2) {
            lines.add(Component.literal("Streak: " + s.killStreak).withStyle(ChatFormatting.RED));
        }
        if (s.bestStreak >= 2) {
            lines.add(Component.literal("Best streak: " + s.bestStreak).withStyle(ChatFormatting.GOLD));
        }
        Rank next = rank.next();
        if (next != null) {
            // Shows the distance to the next rank's minimum. For example, a minimum of 1500 and an
            // ELO of 1420 shows "80 to" and the next rank's name. The highest rank has no next and
            // shows nothing.
            lines.add(Component.literal((next.getMinElo() - s.elo) + " to " + next.getDisplayName())
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        // The title is fixed before the async lookup, so it reflects the rank at the moment the
        // profile was requested.
        Component title =
                Component.literal(s.name.isBlank() ? "Your Stats" : s.name).withStyle(rank.getColor());
        // The screen opens only through this callback, which may run later once the global lookup
        // returns.
        ergaenzeGlobal(s.name, lines, () -> screenOpener.open(title, lines));
    }

    /**
     * Die globale Rangliste (Top 25). Steht man selbst nicht darin, wird die eigene
     * Zeile nachgeladen und unten angehaengt; ohne Online-Rangliste die lokale.
     */
    public static void openLeaderboard() {
        // Uses the global list only when reporting is on and an address is set. Otherwise it goes
        // straight to the local list.
        if (OnlineConfig.get().enabled && OnlineConfig.get().available()) {
            chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("Loading the leaderboard...").withStyle(ChatFormatting.GRAY)));
            OnlineSync.fetchTop(25, new OnlineSync.TopListe() {
                @Override
                public void fertig(int[] plaetze, String[] namen, int[] elos, int[] kills, int[] deaths, int gesamt) {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc == null) return;
                    String ich = localName(mc);
                    // If the local player is already among the returned rows, the list is shown
                    // without a separate own row. A null local name never matches.
                    for (String n : namen) {
                        if (n.equalsIgnoreCase(ich)) {
                            mc.execute(() -> zeigeGlobaleListe(plaetze, namen, elos, kills, deaths, gesamt, null));
                            return;
                        }
                    }
                    // Eigene Zeile nachschlagen -- scheitert das, wird keine angehaengt.
                    OnlineSync.fetchTop(1, ich, new OnlineSync.TopListe() {
                        @Override
                        public void fertig(int[] rankPlaces, String[] rankNames, int[] rankElos,
                                           int[] rankKills, int[] rankDeaths, int rankTotal) {
                            // Builds the extra own row from the first returned entry, with the
                            // same layout as the list rows. An empty result leaves it null.
                            Component eigene = rankNames.length == 0 ? null
                                    : Component.literal("#" + rankPlaces[0] + "  ").withStyle(ChatFormatting.GRAY)
                                    .append(Component.literal(rankNames[0]).withStyle(ChatFormatting.YELLOW))
                                    .append(Component.literal("   " + rankElos[0]).withStyle(ChatFormatting.WHITE))
                                    .append(Component.literal("   [" + Rank
                                            .fromElo(rankElos[0]).getDisplayName() + "]")
                                            .withStyle(Rank.fromElo(rankElos[0]).getColor()))
                                    .append(Component.literal("   " + rankKills[0] + "/" + rankDeaths[0])
                                            .withStyle(ChatFormatting.DARK_GRAY));
                            Minecraft m = Minecraft.getInstance();
                            // Runs on the game thread with the original top list plus the own row
                            // found here.
                            if (m != null) m.execute(() -> zeigeGlobaleListe(plaetze, namen, elos, kills, deaths, gesamt, eigene));
                        }

                        @Override
                        public void fehler(String meldung) {
                            Minecraft m = Minecraft.getInstance();
                            // If the own-row lookup fails, the top list is still shown, just
                            // without an own row.
                            if (m != null) m.execute(() -> zeigeGlobaleListe(plaetze, namen, elos, kills, deaths, gesamt, null));
                        }
                    });
                }

                @Override
                public void fehler(String meldung) {
                    // Fehler melden und stattdessen die lokale Rangliste zeigen.
                    Minecraft mc = Minecraft.getInstance();
                    if (mc != null) {
                        // The error message and the local fallback run on the game thread, because
                        // the failure callback may arrive on another one.
                        mc.execute(() -> {
                            chatSender.send(Component.literal("[Kill-ELO] ").withStyle(ChatFormatting.GOLD)
                                    .append(Component.literal("Leaderboard unavailable (" + meldung + "). ")
                                            .withStyle(ChatFormatting.RED))
                                    .append(Component.literal("Showing players seen on this client instead.")
                                            .withStyle(ChatFormatting.GRAY)));
                            openLocalLeaderboard();
                        });
                    }
                }
            });
            return;
        }
        openLocalLeaderboard();
    }

    /**
     * The arrays are read in parallel by index up to namen.length, so each must be at least that
     * long. The local player's name is yellow and all other names take their rank color.
     */
    static void zeigeGlobaleListe(int[] plaetze, String[] namen, int[] elos, int[] kills, int[] deaths, int gesamt,
                                    Component eigeneZeile) {
        Minecraft mc = Minecraft.getInstance();
        // With no Minecraft instance, the empty string is used, which only matches an empty name.
        String ich = mc == null ? "" : localName(mc);
        List<Component> lines = new ArrayList<>();
        if (namen.length == 0) {
            lines.add(Component.literal("(no ranked players yet)").withStyle(ChatFormatting.GRAY));
        }
        for (int i = 0; i < namen.length; i++) {
            Rank r = Rank.fromElo(elos[i]);
            ChatFormatting nameFarbe = namen[i].equalsIgnoreCase(ich) ? ChatFormatting.YELLOW : r.getColor();
            lines.add(Component.literal("#" + plaetze[i] + "  ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(namen[i]).withStyle(nameFarbe))
                    .append(Component.literal("   " + elos[i]).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("   [" + r.getDisplayName() + "]").withStyle(r.getColor()))
                    .append(Component.literal("   " + kills[i] + "/" + deaths[i]).withStyle(ChatFormatting.DARK_GRAY)));
        }
        // The own row is separated from the top list by a blank line.
        if (eigeneZeile != null) {
            lines.add(Component.literal("").withStyle(ChatFormatting.DARK_GRAY));
            lines.add(eigeneZeile);
        }
        // Gesamtzahl der Spieler in den Titel.
        String titel = "Global Top ELO  (" + gesamt + ")";
        // gesamt is the total reported by the server, not the number of rows shown.
        screenOpener.open(Component.literal(titel).withStyle(ChatFormatting.GOLD), lines);
    }

    /** Lokale Rangliste -- nur die Spieler, die dieser Client selbst gesehen hat. */
    public static void openLocalLeaderboard() {
        // Places are numbered 1, 2, 3 in the order EloManager.leaderboard returns; the stored ELO
        // is not used for numbering. Nameless entries are shown as "?".
        List<PlayerStats> top = EloManager.leaderboard(EloStore.get());
        List<Component> lines = new ArrayList<>();
        if (top.isEmpty()) {
            lines.add(Component.literal("(no data collected yet)").withStyle(ChatFormatting.GRAY));
        }
        int platz = 1;
        for (PlayerStats s : top) {
            Rank r = s.rank();
            lines.add(Component.literal("#" + platz + "  ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(s.name.isBlank() ? "?" : s.name).withStyle(r.getColor()))
                    .append(Component.literal("   " + s.elo).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("   [" + r.getDisplayName() + "]").withStyle(r.getColor())));
            platz++;
        }
        // The count in the title is the number of rows listed.
        String titel = top.isEmpty() ? "Seen on this client" : "Seen on this client  (" + top.size() + ")";
        screenOpener.open(Component.literal(titel).withStyle(ChatFormatting.GOLD), lines);
    }

    /**
     * The win rate counts all stored matches, for example 3 wins of 4 is 75%, and 2 of 3 rounds to
     * 67%. Only the first 10 entries in list order are printed.
     */
    public static void openHistory() {
        List<MatchEntry> matches = EloStore.get().matches;
        int wins = 0;
        for (MatchEntry m : matches) if (m.win) wins++;
        int total = matches.size();
        double rate = total == 0 ? 0 : (100.0 * wins / total);

        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(String.format(Locale.US,
                "Win rate: %.0f%%  (%d/%d)", rate, wins, total)).withStyle(ChatFormatting.YELLOW));
        lines.add(Component.literal("Last matches:").withStyle(ChatFormatting.GRAY));
        if (total == 0) {
            lines.add(Component.literal("(no matches yet)").withStyle(ChatFormatting.DARK_GRAY));
        }
        int shown = 0;
        for (MatchEntry m : matches) {
            if (shown >= 10) break;
            ChatFormatting c = m.win ? ChatFormatting.GREEN : ChatFormatting.RED;
            // A plus sign is added for zero and positive changes; negative numbers already carry
            // their minus sign.
            String sign = m.eloChange >= 0 ? "+" : "";
            lines.add(Component.literal(m.win ? "W " : "L ").withStyle(c)
                    .append(Component.literal("vs " + m.opponent).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("  " + sign + m.eloChange).withStyle(c))
                    .append(Component.literal("  [" + (m.kit == null || m.kit.isBlank() ? "?" : m.kit) + "]")
                            .withStyle(ChatFormatting.AQUA)));
            shown++;
        }
        screenOpener.open(Component.literal("Match History").withStyle(ChatFormatting.GOLD), lines);
    }

    // ---------------------------------------------------------------------------
    // HUD- und Vorschau-Zustand. Die Loader-Hälfte zeichnet nur, was hier steht.
    // ---------------------------------------------------------------------------

    private static final long DEMO_DURATION_MS = 20_000;

    /** Platzierung, die die Vorschau zeigt. */
    private static final int DEMO_PLACE = 52;

    /**
     * The preview's stats live only here and are never put into EloStore, so nothing from the
     * preview is saved.
     */
    private static PlayerStats demoStats;

    /**
     * The preview ends by time alone. demoStats stays set, but demoActive turns false once this
     * moment has passed.
     */
    private static long demoUntilMs;

    /** Läuft gerade die HUD-Vorschau? */
    public static boolean demoActive() {
        // Both a set value and time left are required, so the preview never runs before startDemo.
        return demoStats != null && System.currentTimeMillis() < demoUntilMs;
    }

    /** Was das HUD gerade anzeigen soll — Vorschau schlägt echte Daten. */
    public static PlayerStats displayStats(String localName) {
        // During the preview, the HUD gets the sample stats instead of the real ones for
        // localName.
        return demoActive() ? demoStats : EloStore.get().get(localName);
    }

    public static int displayPlace(PlayerStats stats) {
        // The fixed preview place replaces the real local place while the preview runs.
        if (demoActive()) return DEMO_PLACE;
        return EloManager.place(EloStore.get(), stats.elo);
    }

    /** /elo demo — eine volle Anzeige mit Beispielwerten für 20 Sekunden. */
    public static void startDemo() {
        // A fresh object, so bestStreak and playtime keep the PlayerStats defaults.
        PlayerStats s = new PlayerStats();
        s.name = "Preview";
        s.elo = 2187;
        s.kills = 743;
        s.deaths = 312;
        s.killStreak = 5;
        demoStats = s;
        // For example, a start at time T shows the preview until T + 20,000 ms.
        demoUntilMs = System.currentTimeMillis() + DEMO_DURATION_MS;
        // Eine Beispiel-Aenderung mitliefern, damit die Vorschau auch die Plus-Zahl zeigt.
        EloFeed.push(23);
        screenOpener.open(Component.literal("HUD-Vorschau").withStyle(ChatFormatting.GOLD),
                List.of(Component.literal("Beispielwerte fuer " + (DEMO_DURATION_MS / 1000) + " Sekunden.").withStyle(ChatFormatting.YELLOW),
                        Component.literal("Nichts davon wird gespeichert.").withStyle(ChatFormatting.GRAY),
                        Component.literal("Mit /elo hud die Modi durchschalten.").withStyle(ChatFormatting.DARK_GRAY)));
    }

    /** Setzt den HUD-Modus; ohne Angabe wird zum nächsten weitergeschaltet. */
    public static void setHudMode(String value) {
        HudConfig cfg = HudConfig.get();
        // A null or blank value cycles to the next mode. Anything else is parsed, with the current
        // mode passed as the fallback.
        cfg.mode = (value == null || value.isBlank()) ? cfg.mode.next() : HudConfig.Mode.parse(value, cfg.mode);
        cfg.save();
        screenOpener.open(Component.literal("HUD").withStyle(ChatFormatting.GOLD),
                List.of(Component.literal("Mode: " + cfg.mode.name().toLowerCase(Locale.ROOT))
                                .withStyle(ChatFormatting.YELLOW),
                        Component.literal("Corner: " + cfg.corner.name().toLowerCase(Locale.ROOT))
                                .withStyle(ChatFormatting.GRAY),
                        Component.literal("More options: config/ixlara_hud.txt").withStyle(ChatFormatting.DARK_GRAY)));
    }

    public static void setHudCorner(String value) {
        HudConfig cfg = HudConfig.get();
        // As with the mode, the current corner is passed as the fallback when parsing the value.
        cfg.corner = HudConfig.Corner.parse(value, cfg.corner);
        cfg.save();
        screenOpener.open(Component.literal("HUD").withStyle(ChatFormatting.GOLD),
                List.of(Component.literal("Corner: " + cfg.corner.name().toLowerCase(Locale.ROOT))
                        .withStyle(ChatFormatting.YELLOW)));
    }

    /** Namen aller bekannten Spieler — fuer die Tippvervollstaendigung. */
    public static List<String> knownNames() {
        List<String> names = new ArrayList<>();
        // Stored names come first and online names after. Nothing is deduplicated, so a player who
        // is both stored and online appears twice.
        for (PlayerStats s : EloStore.get().players.values()) {
            if (!s.name.isBlank()) names.add(s.name);
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() != null) {
            for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
                String n = info.getProfile().name();
                if (n != null && !n.isBlank()) names.add(n);
            }
        }
        return names;
    }

    /**
     * Private so the class, which only has static members, cannot be instantiated.
     */
    private IxlaraCore() {
    }
}
