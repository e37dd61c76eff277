package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's Scoreboard: objectives in display slots and their scores.
 */
public class Scoreboard {

    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, List<PlayerScoreEntry>> scores = new HashMap<>();

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayed.get(slot);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        displayed.put(slot, objective);
    }

    /**
     * Adds an entry per call, so repeats list twice; Minecraft keeps one score per owner.
     */
    public void setScore(Objective objective, String owner, int value) {
        scores.computeIfAbsent(objective, o -> new ArrayList<>()).add(new PlayerScoreEntry(owner, value));
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        return scores.getOrDefault(objective, List.of());
    }
}
