import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The star screen: only open difficulties can be chosen; the play button starts level 1 with its story. */
public class StarScreenTest {
    @Test
    public void openStarPlaysThroughTheStory() throws Exception {
        Game.toMainMenu(false);
        Game.toLevelScreen();
        Game.key(Game.FIRE);
        Game.waitState(8, 2000);
        // The cursor starts on the first star, index 0, before any key or tap.
        assertEquals(0, Game.call("Cursor", "getSelectedStar"));
        // the second difficulty is not open yet
        Game.key(Game.RIGHT);
        assertEquals(0, Game.call("Cursor", "getSelectedStar"));
        // by touch: the open star, then the play button, then a tap per story panel
        Game.tapRegion(null, 17, 0);
        assertEquals(0, Game.call("Cursor", "getSelectedStar"));
        Game.tapRegion(Game.get("Cursor", "starBtn"), 0, 0);
        Game.waitState(29, 2000);
        // The state must still read 29 before each of the three taps, so a story that ends early
        // or skips a panel fails here.
        for (int panel = 0; panel < 3; panel++) {
            assertEquals(29, Game.state());
            Game.tapRegion(null, 23, 6);
        }
        Game.waitState(20, 2000);
        // State 20 comes first; 21 gets ten seconds because it follows it.
        Game.waitState(21, 10000);
        // Level and difficulty are zero-based: level 1 at the first difficulty reads 0 and 0.
        assertEquals(0, Game.call("DisplayHost", "getLevel"));
        assertEquals(0, Game.call("DisplayHost", "getDifficulty"));
    }
}
