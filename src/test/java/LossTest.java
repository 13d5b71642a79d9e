import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The chain reaching the van asks for a retry: yes plays the level again, no returns to the level screen. */
public class LossTest {
    @Test
    public void chainAtTheVanOffersRetry() throws Exception {
        Game.toMainMenu(false);
        // a short path, so the chain reaches the van soon
        ((int[][][]) Game.get("LevelData", "pathPoints"))[0] = new int[][] {{0, 40}, {80, 40}, {160, 40}};
        Game.toFirstLevel();
        Object first = Game.display();
        Game.waitState(24, 30000);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(21, 2000);
        // A retry builds a new display object, so it cannot be the first one.
        assertTrue(Game.display() != first);
        assertTrue(Game.getInt("DisplayHost", "state") == 1);
        Game.waitState(24, 30000);
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(7, 2000);
    }
}
