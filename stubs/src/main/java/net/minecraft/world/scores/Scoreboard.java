// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** Objectives by name, and scores by owner and objective. */
public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Map<Objective, Score>> playerScores = new LinkedHashMap<>();

    public Objective addObjective(String name) {
        // Returns the existing objective for a taken name; Minecraft throws.
        return objectives.computeIfAbsent(name, Objective::new);
    }

    public Collection<Objective> getObjectives() {
        return objectives.values();
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Collection<Score> getPlayerScores(Objective objective) {
        // Owners come in first-set order; Minecraft sorts these by score.
        return playerScores.values().stream().map(scores -> scores.get(objective)).filter(Objects::nonNull).toList();
    }

    public Score getOrCreatePlayerScore(String owner, Objective objective) {
        return playerScores.computeIfAbsent(owner, o -> new LinkedHashMap<>()).computeIfAbsent(objective, o -> new Score(owner));
    }

    public void resetPlayerScore(String owner, Objective objective) {
        Map<Objective, Score> scores = playerScores.get(owner);
        if (scores != null) scores.remove(objective);
    }

    public Objective m_83477_(String name) { return getObjective(name); }

    public Collection<Score> m_83498_(Objective objective) { return getPlayerScores(objective); }

    public Score m_83471_(String owner, Objective objective) { return getOrCreatePlayerScore(owner, objective); }

    public void m_83479_(String owner, Objective objective) { resetPlayerScore(owner, objective); }
}
