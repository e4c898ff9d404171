package com.ixlara.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Heuristic kill detection on plain chat lines: parses kill notifications like
 * "Alex was shot by Steve" and returns (victim, killer).
 *
 * Pure (no Minecraft types). The caller passes the set of currently-online player names.
 *
 * This is intentionally conservative: it requires BOTH a known kill keyword AND two
 * different online player names appearing in the line.
 */
public final class ChatKillParser {

    /** Lowercased keywords that signal a death/kill message ("slain", "killed", ...). */
    private static final String[] KILL_KEYWORDS = {
            "slain", "killed", "shot", "blown up", "blew up", "fireball",
            "impaled", "pummel", "death by", "obliterat", "destroyed",
            "finished off", "fragg", "executed", "knocked", "slaughter",
            "eviscerat", "annihilat",
            // Symbols some death messages use instead of a verb.
            "☠", "⚔", "☢"
    };

    /** A chat payload that's actually a player-written message, not a system line. */
    private static final Pattern CHAT_LINE =
            Pattern.compile("^\\s*(?:<[^<>]{1,32}>|[^:<>]{1,32}:)\\s");

    /** Keywords shorter than this are matched as whole words only (see {@link #containsWord}). */
    private static final int UNAMBIGUOUS_LENGTH = 4;

    /** The two players a kill line names, as (victim, killer) guessed from their order. */
    public record Kill(String victim, String killer) {}

    /**
     * @param message     the plain-text chat line
     * @param onlinePlayers names currently online
     * @return a (victim, killer) pair if the line looks like a 1v1-style kill, else null
     */
    public static Kill parse(String message, Set<String> onlinePlayers) {
        if (message == null || message.isBlank() || onlinePlayers.size() < 2) return null;

        // Never derive kills from ordinary chat: prefixed lines ("<Name> ...",
        // "Name: ..."). Death broadcasts don't look like this.
        if (CHAT_LINE.matcher(message).find()) return null;

        // Lowercased with Locale.ROOT so keyword matching doesn't depend on the default locale.
        String lower = message.toLowerCase(Locale.ROOT);
        if (!hasKeyword(lower)) return null;

        // Find which online names appear in the line, and where, as whole words only.
        // Sort by position: in "Victim was slain by Killer" the victim (subject) comes
        // first and the killer (after "by") last.
        List<NameHit> hits = new ArrayList<>();
        for (String name : onlinePlayers) {
            // Names are searched in the original-case message, so a name only counts when its case
            // matches exactly.
            int idx = indexOfWord(message, name);
            if (idx >= 0) hits.add(new NameHit(idx, name));
        }
        if (hits.size() < 2) return null;
        // Hits are ordered by first occurrence. Only the first and last are used, so with three
        // names the middle one is ignored.
        hits.sort((a, b) -> Integer.compare(a.index, b.index));

        String victim = hits.get(0).name;
        String killer = hits.get(hits.size() - 1).name;
        // The set may hold names differing only in case ("steve", "Steve"); such a pair is not a
        // kill.
        if (victim.equalsIgnoreCase(killer)) return null;
        return new Kill(victim, killer);
    }

    private static boolean hasKeyword(String lower) {
        for (String kw : KILL_KEYWORDS) {
            // Keywords of 4+ chars match as substrings ("obliterat" covers "obliterated"). Shorter
            // ones, such as the one-char symbols, need word boundaries.
            boolean hit = kw.length() >= UNAMBIGUOUS_LENGTH
                    ? lower.contains(kw)
                    : containsWord(lower, kw);
            if (hit) return true;
        }
        return false;
    }

    /** Whole-word (ASCII lowercase letter/digit boundary) match of {@code word} inside {@code haystack}. */
    private static boolean containsWord(String haystack, String word) {
        // The pattern is compiled on every call. The boundaries are ASCII-only because the
        // haystack is already lowercased.
        Pattern p = Pattern.compile("(?<![a-z0-9])" + Pattern.quote(word) + "(?![a-z0-9])");
        return p.matcher(haystack).find();
    }

    /** Finds {@code name} as a whole word (not inside a longer name), case-sensitive. */
    private static int indexOfWord(String haystack, String name) {
        // Underscore counts as a name character, so "Steve" is not found inside "Steve_2". Only
        // the first occurrence's index is returned.
        Pattern p = Pattern.compile(
                "(?<![A-Za-z0-9_])" + Pattern.quote(name) + "(?![A-Za-z0-9_])");
        Matcher m = p.matcher(haystack);
        return m.find() ? m.start() : -1;
    }

    private record NameHit(int index, String name) {}

    private ChatKillParser() {}
}
