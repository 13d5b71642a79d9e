import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What a won level opens, and what fresh progress holds. */
public class ProgressRulesTest {
    @Test
    public void wonLevelOpensNextDifficultyAndLevelAndKeepsTheBest() {
        Assets.reset();
        assertEquals(1, Assets.levelStars[0]);
        assertEquals(0, Assets.levelStars[1]);
        Assets.storeResult(0, 0, 500);
        Assets.storeResult(0, 1, 300);
        // Arguments are level, difficulty, score: level 0 goes from 1 to 7, and the next level
        // opens with 1.
        assertEquals(7, Assets.levelStars[0]);
        assertEquals(1, Assets.levelStars[1]);
        assertEquals(500, Assets.bestScores[0]);
        // Best keeps 500 though the later 300 is lower; last holds the most recent score.
        assertEquals(300, Assets.lastScores[0]);
        // the last difficulty opens nothing further; the last level has no next one
        Assets.levelStars[15] = 8;
        Assets.storeResult(15, 3, 10);
        // Level 15 at difficulty 3 ends both lists, so nothing changes.
        assertEquals(8, Assets.levelStars[15]);
    }
}
