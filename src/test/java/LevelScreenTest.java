import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The level grid: the demo opens two levels, a locked one stays shut, keys and a click open a level. */
public class LevelScreenTest {
    @Test
    public void gridOpensOnlyUnlockedLevelsByKeyAndClick() throws Exception {
        Game.toMainMenu(false);
        Game.toLevelScreen();
        // The demo's Cursor holds two entries, so the cursor can never go past index 1.
        assertEquals(2, Game.getInt("Cursor", "length"));
        // level 2 is locked: fire on it does nothing
        Game.key(Game.RIGHT);
        assertEquals(1, Game.getInt("Cursor", "cursor"));
        Game.key(Game.FIRE);
        // Still state 7 shows that fire on the locked level was ignored.
        assertEquals(7, Game.state());
        // the cursor cannot pass the demo's last level
        Game.key(Game.RIGHT);
        assertEquals(1, Game.getInt("Cursor", "cursor"));
        Game.key(Game.LEFT);
        Game.key(Game.FIRE);
        Game.waitState(8, 2000);
        assertEquals(0, Game.call("Cursor", "getSelectedIndex"));
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(7, 2000);
        // only open levels take a click
        assertEquals(null, Game.regionOf(null, 12, 1));
        // Level 0 is open, so its region exists and a tap opens it just as fire did.
        Game.tapRegion(null, 12, 0);
        Game.waitState(8, 2000);
    }
}
