import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sound: the answer at start, the options toggle and its label, and the tracks the run loop plays. */
public class SoundTest {
    private static boolean playing(int track) throws Exception {
        Game.frame();
        Game.frame();
        return (Boolean) Game.call("SoundManager", "isStarted", track);
    }

    @Test
    public void optionTogglesSoundAndTheLoopPlaysMenuAndGameTracks() throws Exception {
        Game.toMainMenu(true);
        assertTrue(playing(0));
        assertFalse(playing(1));
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(13, 2000);
        Object[] items = (Object[]) Game.get("CommandRouter", "statusPanels");
        assertEquals("Sound on", Game.call(items[0], "getLabel"));
        Game.key(Game.FIRE);
        assertEquals("Sound off", Game.call(items[0], "getLabel"));
        assertFalse(playing(0));
        Game.key(Game.FIRE);
        assertEquals("Sound on", Game.call(items[0], "getLabel"));
        assertTrue(playing(0));
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 2000);
        Game.key(Game.UP);
        Game.toFirstLevel();
        assertTrue(playing(1));
        assertFalse(playing(0));
    }
}
