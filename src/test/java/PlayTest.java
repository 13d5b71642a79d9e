import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** A level from the main menu: the tractor drives while a key is held, fires, and balls join the chain. */
public class PlayTest {
    @After
    public void endGame() throws Exception {
        Game.end();
    }

    @Test
    public void tractorDrivesFiresAndBallsJoinTheChain() throws Exception {
        Game.toMainMenu(false);
        // the level's default tile is the last of the five, numbered from 1
        ((int[][][]) Game.get("LevelData", "segmentLengths"))[((int[]) Game.get("LevelData", "counts"))[0]][0][0] = 5;
        Game.toFirstLevel();
        // any key ends the intro and starts the first wave
        Game.key(Game.FIRE);
        assertEquals(2, Game.getInt("DisplayHost", "state"));
        Object tractor = Game.tractor();
        int start = (Integer) Game.call(tractor, "getPosition");
        Game.call(Game.get("GameCanvas", "instance"), "keyPressed", Game.RIGHT);
        // Real time must pass with the key held, since the run loop moves the tractor only while
        // it is down.
        Thread.sleep(600);
        Game.call(Game.get("GameCanvas", "instance"), "keyReleased", Game.RIGHT);
        Game.frame();
        int stopped = (Integer) Game.call(tractor, "getPosition");
        assertTrue(stopped > start);
        // A second frame after release shows the tractor has stopped rather than lagging by a
        // frame.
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
        // At most 400 rounds of about 10 ms; isAtEnd also ends the loop so it cannot run on past
        // the wave.
        for (int i = 0; i < 400 && !joined; i++) {
            int nodes = (Integer) Game.call(Game.chain(), "getNodeCount");
            if ((Integer) Game.read(tractor, "shot") == 1) {
                Game.key(Game.FIRE);
            }
            joined = (Integer) Game.call(Game.chain(), "getNodeCount") != nodes || (Boolean) Game.call(tractor, "isAtEnd");
            Thread.sleep(10);
        }
        assertTrue(joined);
        // A joined ball must also add points to the power-up bar.
        assertTrue((Integer) Game.call("PowerupBar", "getPoints") > points);
        // the next ball is of a colour still in the chain
        for (int i = 0; i < 50 && (Integer) Game.read(tractor, "shot") != 1; i++) {
            Game.frame();
        }
        int type = (Integer) Game.read(tractor, "ballType");
        int[] counts = (int[]) Game.read(Game.chain(), "typeCounts");
        // Type 0 is the head, so a loaded ball's type is at least 1 and must match a colour still
        // counted.
        assertTrue(type > 0 && counts[type] > 0);
        // a full power meter gives a power-up in slot 0; * uses it and the chain obeys it
        Object hud = Game.get("DisplayHost", "hud");
        Game.call(hud, "addScore", 100);
        int[] slots = (int[]) Game.read(hud, "slotTypes");
        // The slot may take a few frames to fill after the score, hence the capped loop.
        for (int i = 0; i < 20 && slots[0] < 0; i++) {
            Game.frame();
        }
        assertTrue(slots[0] >= 0);
        // 42 is the character code of the * key.
        Game.call(Game.get("GameCanvas", "instance"), "keyPressed", 42);
        Game.frame();
        assertEquals(slots[0], Game.getInt("DisplayHost", "lastInput"));
    }

    /** The first level's first wave, once the chain has rolled in. */
    private static Object startWave() throws Exception {
        Game.toMainMenu(false);
        Game.toFirstLevel();
        Game.key(Game.FIRE);
        // Countdown above 0 means the chain is still rolling in; at most 200 frames are run.
        for (int i = 0; i < 200 && Game.getInt("DisplayHost", "countdown") > 0; i++) {
            Game.frame();
        }
        return Game.tractor();
    }

    /** Puts a power-up in slot 0 and uses it with *. */
    private static void usePowerUp(int type) throws Exception {
        Object hud = Game.get("DisplayHost", "hud");
        ((int[]) Game.read(hud, "slotTypes"))[0] = type;
        ((int[]) Game.read(hud, "slotStates"))[0] = 1;
        Game.call(Game.get("GameCanvas", "instance"), "keyPressed", 42);
        Game.frame();
        assertEquals(type, Game.getInt("DisplayHost", "lastInput"));
    }

    /** Stands the tractor with its middle under a node of the chain. */
    private static void aimAt(Object tractor, int node) throws Exception {
        int[] at = (int[]) Game.call(Game.chain(), "getPosition", node);
        // x is the tractor's left edge, so half its width comes off to centre it under the node.
        Game.write(tractor, "x", at[0] - (Integer) Game.call(tractor, "width") / 2);
    }

    /** Colours the chain's balls, rear to front. */
    private static void colour(int... types) throws Exception {
        Vector nodes = (Vector) Game.read(Game.chain(), "nodes");
        int[] counts = (int[]) Game.read(Game.chain(), "typeCounts");
        assertEquals(types.length, nodes.size());
        for (int i = 0; i < types.length; i++) {
            // typeCounts must stay in step with the nodes: the old colour is taken off before the
            // new one is added.
            counts[(Integer) Game.read(nodes.elementAt(i), "type")]--;
            Game.write(nodes.elementAt(i), "type", types[i]);
            counts[types[i]]++;
        }
    }

    private static String colours() throws Exception {
        Vector nodes = (Vector) Game.read(Game.chain(), "nodes");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) {
            text.append(Game.read(nodes.elementAt(i), "type"));
        }
        return text.toString();
    }

    /** Fires a ball of one colour at a node, then waits until the chain has closed up. */
    private static void shoot(Object tractor, int type, int node) throws Exception {
        Game.call(tractor, "setTarget", type, -1);
        aimAt(tractor, node);
        Game.key(Game.FIRE);
        // Shot 2 is a ball in flight and chain flag 32 a gap still closing; at most 100 frames.
        for (int i = 0; i < 100 && ((Integer) Game.read(tractor, "shot") == 2 || ((Integer) Game.read(Game.chain(), "flags") & 32) != 0); i++) {
            Game.frame();
        }
    }

    @Test
    public void aBallOnEitherBallOfAPairClearsThree() throws Exception {
        Object tractor = startWave();
        // the chain stands still while the stop power-up runs
        usePowerUp(0);
        // Nodes 3 and 4 hold the pair 2,2; a 2 at node 4 makes three and clears them, leaving
        // 0313131.
        colour(0, 3, 1, 2, 2, 3, 1, 3, 1);
        shoot(tractor, 2, 4);
        assertEquals("0313131", colours());
        // Here the pair is at nodes 2 and 3, and the shot hits node 2, the first ball of the pair.
        colour(0, 3, 2, 2, 1, 3, 1);
        shoot(tractor, 2, 2);
        assertEquals("03131", colours());
    }

    @Test
    public void twinPowerUpKeepsTheTractorFiring() throws Exception {
        Object tractor = startWave();
        usePowerUp(3);
        int twin = -1;
        boolean twinLoaded = false;
        long end = System.currentTimeMillis() + 20000;
        // The loop runs while lastInput stays 3, that is while the twin power-up lasts, for at
        // most 20 seconds.
        while (Game.getInt("DisplayHost", "lastInput") == 3 && System.currentTimeMillis() < end) {
            int next = (Integer) Game.read(tractor, "nextType");
            if (next > 0) {
                twin = next;
            }
            if ((Integer) Game.read(tractor, "shot") == 1) {
                // A twin was loaded when the ball in hand has the colour last seen queued and
                // nothing is queued behind it.
                twinLoaded |= next < 0 && (Integer) Game.read(tractor, "ballType") == twin;
                // Aiming at the chain's last node makes every shot land in the chain.
                aimAt(tractor, (Integer) Game.call(Game.chain(), "getNodeCount") - 1);
                Game.key(Game.FIRE);
            }
            Thread.sleep(10);
        }
        assertTrue(twinLoaded);
        // when it has run out, a single ball is loaded again
        boolean loaded = false;
        for (int i = 0; i < 50 && !loaded; i++) {
            loaded = (Integer) Game.read(tractor, "shot") == 1 && (Integer) Game.read(tractor, "nextType") < 0;
            Game.frame();
        }
        assertTrue(loaded);
    }
}
