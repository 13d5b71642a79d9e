import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Help text, then the tutorial's phases in turn, back to the main menu; the right soft key leaves it. */
public class TutorialTest {
    private static int phase() throws Exception {
        return Game.getInt("DisplayHost", "phase");
    }

    @Test
    public void helpLeadsThroughEveryTutorialPhase() throws Exception {
        Game.toMainMenu(false);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        // Two DOWN keys from the first item open the help text.
        Game.waitState(25, 2000);
        Object text = Game.get("Assets", "creditsText");
        Game.key(Game.DOWN);
        Thread.sleep(300);
        int scrolled = (Integer) Game.read(text, "scrollPos");
        assertTrue(scrolled > 0);
        Game.drag(60, 60, 100);
        assertTrue((Integer) Game.read(text, "scrollPos") < scrolled);
        // The left soft key leaves the help text for the tutorial, whose phases start at 0.
        Game.key(Game.SOFT_LEFT);
        Game.waitState(28, 10000);
        assertEquals(0, phase());
        Game.key(Game.FIRE);
        assertEquals(1, phase());
        // the tractor drives right to the level's end, back left, and fires by itself
        Object tractor = Game.tractor();
        int width = (Integer) Game.call(Game.read(Game.display(), "runner"), "getLevelWidth");
        // All three waits share one 20 second deadline, so slow driving leaves less time for the
        // shot.
        long end = System.currentTimeMillis() + 20000;
        while ((Integer) Game.call(tractor, "getPosition") < width && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        while ((Integer) Game.call(tractor, "remaining") > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        while ((Integer) Game.read(tractor, "shot") != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Checked after the loop so that a timeout fails here instead of passing on.
        assertEquals(2, Game.read(tractor, "shot"));
        // a click moves on as a key does
        Game.tap(80, 80);
        assertEquals(2, phase());
        // FIRE steps through phases 3 to 7 one at a time; the FIRE after phase 7 returns to the
        // main menu.
        for (int next = 3; next <= 7; next++) {
            Game.key(Game.FIRE);
            assertEquals(next, phase());
        }
        Game.key(Game.FIRE);
        Game.waitState(5, 2000);
        // a second run starts at its first phase; the right soft key leaves it
        Game.key(Game.FIRE);
        Game.waitState(25, 2000);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(28, 10000);
        assertEquals(0, phase());
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 2000);
    }
}
