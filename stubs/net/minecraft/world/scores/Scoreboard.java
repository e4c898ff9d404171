// Stand-in for Minecraft (the game can't be had here): the objectives on display and their score
// lines; the stand-in's sidebar lines are plain, without teams.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, List<PlayerScoreEntry>> scores = new HashMap<>();

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayed.get(slot);
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        return scores.getOrDefault(objective, List.of());
    }

    public PlayerTeam getPlayersTeam(String owner) {
        return null;
    }

    /** Host: shows {@code objective} in {@code slot} with one score line per owner, top first. */
    public void display(DisplaySlot slot, Objective objective, List<String> owners) {
        List<PlayerScoreEntry> lines = new ArrayList<>();
        for (int i = 0; i < owners.size(); i++) lines.add(new PlayerScoreEntry(owners.get(i), owners.size() - i));
        scores.put(objective, lines);
        displayed.put(slot, objective);
    }
}
