/*
 * Starts the game, picks the second entry of the language list and checks that the sound question
 * and the main menu items show that language's strings. It then closes the game and starts it
 * again with an attribute that lists one language, and expects English text and language index 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The language list: the chosen language's strings are used after; one listed language skips the list. */
public class LanguageTest {
    @Test
    public void chosenLanguageIsUsedAndASingleOneIsSkipped() throws Exception {
        Game.start();
        Game.waitState(2, 15000);
        // DOWN then FIRE picks the second list entry; the German texts checked below belong to
        // that entry.
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(3, 3000);
        assertEquals("Ton einschalten?", Game.text(56));
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 10000);
        Object[] items = (Object[]) Game.get("CommandRouter", "infoPanels");
        assertEquals("Spielen", Game.call(items[0], "getLabel"));
        Game.call(Game.get("lineMidlet", "instance"), "destroyApp", true);
        // The first run must be fully destroyed before the second start.
        Game.waitDestroyed(5000);
        Game.start("C2M-LangList: en");
        Game.waitState(3, 15000);
        assertEquals("Enable sound?", Game.text(56));
        assertEquals(0, Game.call("Lang", "getCurrentLang"));
    }
}
