// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.world.scores;

/** One owner's score on one objective. */
public class Score {
    private final String owner;
    private int score;

    Score(String owner) {
        this.owner = owner;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getOwner() {
        return owner;
    }

    public int m_83400_() { return getScore(); }

    public String m_83405_() { return getOwner(); }

    public void m_83402_(int score) { setScore(score); }
}
