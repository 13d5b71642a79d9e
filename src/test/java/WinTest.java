import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Clearing every wave of a level shows the result, saves the progress and opens what comes next. */
public class WinTest {
    @Test
    public void clearedLevelShowsResultAndSavesProgress() throws Exception {
        Game.toMainMenu(false);
        // Shorter waves keep the level within the 60 second play limit.
        Game.shortWaves();
        Game.toFirstLevel();
        Game.key(Game.FIRE);
        Game.playUntilOver(60000);
        assertEquals(23, Game.state());
        int[] stars = (int[]) Game.get("Assets", "levelStars");
        // The cleared level holds 3 and the next one turns from 0 to 1, which opens it.
        assertEquals(3, stars[0]);
        assertEquals(1, stars[1]);
        int best = ((int[]) Game.get("Assets", "bestScores"))[0];
        assertTrue(best > 0);
        assertEquals(best, Game.call("DisplayHost", "getResultLevel"));
        assertEquals(Game.call("PowerupBar", "getRound"), Game.call("DisplayHost", "getResultScore"));
        // what a restart does: fresh progress, then the saved one read back
        Game.call("Assets", "reset");
        assertEquals(0, ((int[]) Game.get("Assets", "levelStars"))[1]);
        // Loading must bring back what reset cleared: the next level's 0 turns back into 1.
        Game.call(Game.get("Assets", "loadScreen"), "load");
        assertEquals(1, ((int[]) Game.get("Assets", "levelStars"))[1]);
        assertEquals(best, ((int[]) Game.get("Assets", "bestScores"))[0]);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(7, 2000);
    }
}
