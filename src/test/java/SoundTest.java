/*
 * Checks sound through the shared Game helpers. The options toggle switches sound and relabels
 * itself while the run loop starts or stops the menu track, and a level plays the game track.
 * SoundManager gives effects the set file format and MIME type, and in single-player mode closes
 * one player before playing the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Sound: the answer at start, the options toggle and its label, and the tracks the run loop plays. */
public class SoundTest {
    /**
     * Two frames run first, so the run loop can start or stop tracks before the started flag is
     * read.
     */
    private static boolean playing(int track) throws Exception {
        Game.frame();
        Game.frame();
        return (Boolean) Game.call("SoundManager", "isStarted", track);
    }

    /**
     * Runs after each test, even a failing one, so the next test does not find a game still going.
     */
    @After
    public void endGame() throws Exception {
        Game.end();
    }

    @Test
    public void optionTogglesSoundAndTheLoopPlaysMenuAndGameTracks() throws Exception {
        // The true argument means sound on, as the first assertion bears out.
        Game.toMainMenu(true);
        assertTrue(playing(0));
        assertFalse(playing(1));
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(13, 2000);
        // The first options item is the sound toggle, and each FIRE flips both sound and its
        // label.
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

    @Test
    public void effectsKeepTheirNamesAndOneSharedPlayerIsClosedBeforeTheNext() throws Exception {
        Game.toMainMenu(true);
        Game.set("SoundManager", "sfxOn", true);
        // an effect whose name holds another format's letters takes the set format (2: wav)
        Game.set("SoundManager", "secondaryFormat", 2);
        // loadSounds changes this array in place, appending the extension that is read back from
        // names[1]; the boolean array marks which entries are effects.
        String[] names = {"/res/music/menu", "/res/sfx/midway"};
        Game.call("SoundManager", "loadSounds", names, new boolean[] {false, true});
        assertEquals("/res/sfx/midway.wav", names[1]);
        assertEquals("audio/x-wav", ((String[]) Game.get("SoundManager", "mimeTypes"))[1]);
        // with no format set, it keeps its own
        Game.set("SoundManager", "secondaryFormat", 0);
        // A fresh array is needed, since the earlier one already carries an extension.
        names = new String[] {"/res/music/menu", "/res/sfx/midway"};
        Game.call("SoundManager", "loadSounds", names, new boolean[] {false, true});
        assertEquals("audio/midi", ((String[]) Game.get("SoundManager", "mimeTypes"))[1]);
        // one shared player: playing another track closes the one before
        Game.set("SoundManager", "singlePlayer", true);
        Game.call("SoundManager", "loadSounds", new String[] {"/res/music/menu", "/res/music/game"}, new boolean[] {false, false});
        Game.call("SoundManager", "play", 0, 1);
        // The first player is taken before the second play, so its state shows that it was closed.
        Object first = ((Object[]) Game.get("SoundManager", "players"))[0];
        Game.call("SoundManager", "play", 1, 1);
        assertEquals(javax.microedition.media.Player.CLOSED, Game.call(first, "getState"));
    }
}
