/*
 * Starts the game and drives it by simulated keys through its opening states, reading its fields
 * and calling its methods by name through Game to check the language list, the sound prompt and
 * the main menu's items and focus. Each test calls Game.start itself and endGame ends the game
 * after every test, so the two tests never share a running game. Turning music off before leaving
 * the language choice gives a menu of five items, where the first test sees six.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The MIDlet starts and reaches its main menu through its first screens. */
public class StartTest {
    @After
    public void endGame() throws Exception {
        Game.end();
    }

    @Test
    public void reachesMainMenuThroughSplashLanguageSoundAndLoading() throws Exception {
        Game.start();
        Game.waitState(1, 5000);
        Game.waitState(2, 15000);
        Object[] languages = (Object[]) Game.get("CommandRouter", "mainPanels");
        assertEquals(2, languages.length);
        assertEquals("Deutsch", Game.call(languages[1], "getLabel"));
        Game.key(Game.FIRE);
        Game.waitState(3, 3000);
        assertEquals("Enable sound?", ((String[]) Game.get("StringTable", "strings"))[56]);
        Game.key(Game.SOFT_LEFT);
        assertEquals(Boolean.TRUE, Game.get("Assets", "soundOn"));
        Game.waitState(5, 10000);
        Object[] items = (Object[]) Game.get("CommandRouter", "infoPanels");
        assertEquals("Play", Game.call(items[0], "getLabel"));
        assertEquals("Buy full game", Game.call(items[4], "getLabel"));
        assertEquals("Exit", Game.call(items[5], "getLabel"));
        // the down key moves the drawn focus to the next item
        Game.key(Game.DOWN);
        // One frame is run so the focus read below reflects the down key.
        Game.frame();
        Object menu = Game.get("ListMenu", "current");
        assertEquals(1, Game.getInt("ListMenu", "focusIndex"));
        assertTrue(menu == Game.get("CommandRouter", "soundMenu"));
    }

    @Test
    public void withoutSoundTheMenuHasNoSoundItem() throws Exception {
        Game.start();
        Game.waitState(2, 15000);
        // Set before FIRE so the menu built next has no sound item.
        Game.set("SoundManager", "musicOn", false);
        Game.key(Game.FIRE);
        Game.waitState(5, 10000);
        Object[] items = (Object[]) Game.get("CommandRouter", "infoPanels");
        assertEquals(5, items.length);
        assertEquals("Help", Game.call(items[1], "getLabel"));
        assertEquals("Exit", Game.call(items[4], "getLabel"));
    }
}
