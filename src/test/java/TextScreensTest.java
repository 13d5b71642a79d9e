/*
 * Opens two text screens from the main menu by keys and checks with one helper that each scrolls:
 * scrollPos grows on the down key, falls on the up key and stays positive after a drag. The first
 * screen is left by the right soft key and the second by a tap on its back region.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** About and help texts scroll by keys and by drag, and go back to the main menu. */
public class TextScreensTest {
    private static void scrollsByKeysAndDrag(Object text) throws Exception {
        Game.key(Game.DOWN);
        // The pause lets the scroll move before scrollPos is read.
        Thread.sleep(300);
        int scrolled = (Integer) Game.read(text, "scrollPos");
        assertTrue(scrolled > 0);
        Game.key(Game.UP);
        Thread.sleep(300);
        assertTrue((Integer) Game.read(text, "scrollPos") < scrolled);
        Game.drag(60, 120, 60);
        assertTrue((Integer) Game.read(text, "scrollPos") > 0);
    }

    @Test
    public void aboutAndHelpScrollAndReturn() throws Exception {
        Game.toMainMenu(false);
        for (int i = 0; i < 3; i++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
        Game.waitState(11, 2000);
        scrollsByKeysAndDrag(Game.get("Assets", "infoText"));
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 2000);
        Game.key(Game.UP);
        Game.key(Game.FIRE);
        Game.waitState(25, 2000);
        scrollsByKeysAndDrag(Game.get("Assets", "creditsText"));
        Game.tapRegion(Game.get("Assets", "creditsBack"), 0, 0);
        Game.waitState(5, 2000);
    }
}
