import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A level from the main menu: the tractor drives while a key is held, fires, and balls join the chain. */
public class PlayTest {
    @Test
    public void tractorDrivesFiresAndBallsJoinTheChain() throws Exception {
        Game.toMainMenu(false);
        Game.toFirstLevel();
        // any key ends the intro and starts the first wave
        Game.key(Game.FIRE);
        assertEquals(2, Game.getInt("DisplayHost", "state"));
        Object tractor = Game.tractor();
        int start = (Integer) Game.call(tractor, "getPosition");
        Game.call(Game.get("GameCanvas", "instance"), "keyPressed", Game.RIGHT);
        Thread.sleep(600);
        Game.call(Game.get("GameCanvas", "instance"), "keyReleased", Game.RIGHT);
        Game.frame();
        int stopped = (Integer) Game.call(tractor, "getPosition");
        assertTrue(stopped > start);
        Game.frame();
        assertEquals(stopped, ((Integer) Game.call(tractor, "getPosition")).intValue());
        // the on-screen right arrow drives it while held, too
        int[] arrow = Game.regionOf(null, 13, 2);
        Game.call(Game.get("GameCanvas", "instance"), "pointerPressed", arrow[0], arrow[1]);
        Thread.sleep(400);
        Game.call(Game.get("GameCanvas", "instance"), "pointerReleased", arrow[0], arrow[1]);
        Game.frame();
        int touched = (Integer) Game.call(tractor, "getPosition");
        assertTrue(touched > stopped);
        Game.frame();
        assertEquals(touched, ((Integer) Game.call(tractor, "getPosition")).intValue());
        // fire whenever a ball is loaded until one joins the chain
        int points = (Integer) Game.call("PowerupBar", "getPoints");
        boolean joined = false;
        for (int i = 0; i < 400 && !joined; i++) {
            int nodes = (Integer) Game.call(Game.chain(), "getNodeCount");
            if ((Integer) Game.read(tractor, "shot") == 1) {
                Game.key(Game.FIRE);
            }
            joined = (Integer) Game.call(Game.chain(), "getNodeCount") != nodes || (Boolean) Game.call(tractor, "isAtEnd");
            Thread.sleep(10);
        }
        assertTrue(joined);
        assertTrue((Integer) Game.call("PowerupBar", "getPoints") > points);
        // the next ball is of a colour still in the chain
        for (int i = 0; i < 50 && (Integer) Game.read(tractor, "shot") != 1; i++) {
            Game.frame();
        }
        int type = (Integer) Game.read(tractor, "ballType");
        int[] counts = (int[]) Game.read(Game.chain(), "typeCounts");
        assertTrue(type > 0 && counts[type] > 0);
        // a full power meter gives a power-up in slot 0; * uses it and the chain obeys it
        Object hud = Game.get("DisplayHost", "hud");
        Game.call(hud, "addScore", 100);
        int[] slots = (int[]) Game.read(hud, "slotTypes");
        for (int i = 0; i < 20 && slots[0] < 0; i++) {
            Game.frame();
        }
        assertTrue(slots[0] >= 0);
        Game.call(Game.get("GameCanvas", "instance"), "keyPressed", 42);
        Game.frame();
        assertEquals(slots[0], Game.getInt("DisplayHost", "lastInput"));
    }
}
