import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tractor's rules: its bounds, which key release stops it, and the life of a shot. */
public class TractorTest {
    /**
     * Positions are fixed point with 256 units a pixel: 100 pixels is 25600.
     */
    private static final int UNIT = 256;
    private static Object tractor;

    /**
     * One tractor is shared by both tests, so what one test leaves in it carries into the other.
     */
    @BeforeClass
    public static void startDevice() throws Exception {
        Game.start();
        Game.waitState(1, 5000);
        Object image = Game.call("GameCanvas", "loadImage", "gamegfx/tractor.png");
        Constructor<?> make = Game.type("LevelScroller").getConstructors()[0];
        // a level 100 pixels wide and 50 high, the tractor 32 wide, 4 pixels a frame
        tractor = make.newInstance(image, 100 * UNIT, 50 * UNIT, 4);
    }

    private static int position() throws Exception {
        // Integer division drops the fraction: 23 * 256 + 255 reads 23.
        return (Integer) Game.call(tractor, "getPosition") / UNIT;
    }

    @Test
    public void drivesWithinTheLevelAndStopsOnTheMatchingRelease() throws Exception {
        Game.call(tractor, "step");
        for (int i = 0; i < 30; i++) {
            Game.call(tractor, "update");
        }
        // Thirty updates at 4 pixels would be 120 pixels, but the position stops at the level's
        // width of 100.
        assertEquals(100, position());
        // releasing left does not stop a drive to the right
        Game.call(tractor, "reset");
        Game.call(tractor, "update");
        // Each update moves 4 pixels: 100 becomes 96, then 92.
        assertEquals(96, position());
        Game.call(tractor, "resume");
        Game.call(tractor, "update");
        assertEquals(92, position());
        Game.call(tractor, "pause");
        Game.call(tractor, "update");
        assertEquals(92, position());
        Game.call(tractor, "reset");
        // Thirty updates, 120 pixels, are more than the 92 left, so the remaining distance is used
        // up.
        for (int i = 0; i < 30; i++) {
            Game.call(tractor, "update");
        }
        assertEquals(0, (Integer) Game.call(tractor, "remaining") / UNIT);
        Game.call(tractor, "stop");
    }

    @Test
    public void shotIsLoadedFiredAndLeavesTheScreen() throws Exception {
        // nothing to fire while empty; no colour left keeps it empty
        Game.call(tractor, "setTarget", -1, -1);
        // Target -1, -1 means no colour: the tractor reports leaving and finish loads nothing, so
        // shot stays 0.
        assertTrue((Boolean) Game.call(tractor, "isLeaving"));
        Game.call(tractor, "finish");
        assertEquals(0, Game.read(tractor, "shot"));
        Game.call(tractor, "setTarget", 2, 2);
        assertFalse((Boolean) Game.call(tractor, "isLeaving"));
        // With a colour set, finish loads the shot, and shot reads 2.
        Game.call(tractor, "finish");
        assertEquals(2, Game.read(tractor, "shot"));
        // Ten updates carry the fired shot off the screen, so isLeaving turns true again.
        for (int i = 0; i < 10; i++) {
            Game.call(tractor, "update");
        }
        assertTrue((Boolean) Game.call(tractor, "isLeaving"));
        // the queued ball of the same colour comes next
        Game.call(tractor, "pinStart");
        assertEquals(1, Game.read(tractor, "shot"));
        assertEquals(2, Game.read(tractor, "ballType"));
    }
}
