import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu in play: continue, the sound item, help and quit. */
public class PauseTest {
    @Test
    public void pauseMenuResumesTogglesSoundHelpsAndQuits() throws Exception {
        Game.toMainMenu(true);
        Game.toFirstLevel();
        Object game = Game.display();
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(22, 2000);
        // continue is the focused first item
        Game.key(Game.FIRE);
        Game.waitState(21, 2000);
        assertTrue(Game.display() == game);
        // the pause button opens it by touch
        Game.tapRegion(Game.get("Assets", "loadingSprite"), 0, 0);
        Game.waitState(22, 2000);
        // the sound item toggles sound and relabels itself
        Object[] items = (Object[]) Game.get("CommandRouter", "hudPanels");
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        // The menu was entered with sound on, so one toggle turns it off.
        assertEquals(Boolean.FALSE, Game.get("Assets", "soundOn"));
        assertEquals("Sound off", Game.call(items[1], "getLabel"));
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(26, 2000);
        // Soft right leaves help and returns to the pause menu, not to play.
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(22, 2000);
        // the menu is built afresh: quit is the fourth item
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(30, 2000);
        // Soft left confirms quitting, which leads back to the main menu.
        Game.key(Game.SOFT_LEFT);
        Game.waitState(5, 2000);
    }
}
