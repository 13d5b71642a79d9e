import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Endless track mode, offered in the full version: rounds follow each other until the chain wins. */
public class EndlessTest {
    @Test
    public void roundsFollowUntilTheLossShowsTheRoundReached() throws Exception {
        Game.toMainMenu(false);
        // this test plays the full version; nothing in the game sets it
        Game.set("lineMidlet", "checkPassed", Boolean.FALSE);
        int[][][] sequences = (int[][][]) Game.get("LevelData", "sequences");
        // Short one-colour waves, so each round ends within the wait limits.
        sequences[0][0] = new int[] {3, 1};
        sequences[2][20] = new int[] {3, 1};
        Game.key(Game.FIRE);
        Game.waitState(6, 2000);
        // In the full version the play menu has two entries.
        assertEquals(2, ((Object[]) Game.get("CommandRouter", "menuPanels")).length);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(9, 2000);
        // a world is open when the level of the same number is
        Object[] worlds = (Object[]) Game.get("CommandRouter", "overlayPanels");
        assertFalse((Boolean) Game.call(worlds[1], "isActive"));
        Game.key(Game.FIRE);
        Game.waitState(10, 2000);
        Object[] tracks = (Object[]) Game.get("CommandRouter", "dialogPanels");
        assertTrue((Boolean) Game.call(tracks[0], "isActive"));
        assertFalse((Boolean) Game.call(tracks[1], "isActive"));
        Game.key(Game.FIRE);
        Game.waitState(21, 10000);
        assertEquals(1, Game.call("DisplayHost", "getMode"));
        Game.key(Game.FIRE);
        // Drives right for 600 ms before firing, as playUntilOver does.
        Game.call(Game.get("GameCanvas", "instance"), "keyPressed", Game.RIGHT);
        Thread.sleep(600);
        Game.call(Game.get("GameCanvas", "instance"), "keyReleased", Game.RIGHT);
        long end = System.currentTimeMillis() + 60000;
        // The loop also ends at the time limit; the assert after it then shows a round short of 3.
        while ((Integer) Game.call("PowerupBar", "getRound") < 3 && System.currentTimeMillis() < end) {
            // Shot 1 means loaded: fire only then, so key presses don't pile up.
            if ((Integer) Game.read(Game.tractor(), "shot") == 1) {
                Game.key(Game.FIRE);
            }
            Thread.sleep(10);
        }
        assertEquals(3, Game.call("PowerupBar", "getRound"));
        // no more shots: the chain reaches the van and the result shows the round
        Game.waitState(23, 60000);
        assertEquals(3, Game.call("DisplayHost", "getResultScore"));
        Game.key(Game.SOFT_LEFT);
        Game.waitState(9, 2000);
    }
}
