import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The options' reset item: no keeps the saved progress, yes forgets it, also for the next start. */
public class ResetTest {
    private static int secondLevel() throws Exception {
        return ((int[]) Game.get("Assets", "levelStars"))[1];
    }

    @Test
    public void resetAsksThenForgetsTheSavedProgress() throws Exception {
        Game.toMainMenu(false);
        Game.call("Assets", "storeResult", 0, 0, 100);
        // Saved first, so the reset has stored progress to forget.
        Game.call(Game.get("Assets", "loadScreen"), "save");
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(13, 2000);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(16, 2000);
        // Soft right answers no: level 1 stays open.
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(13, 2000);
        assertEquals(1, secondLevel());
        // the options are built afresh, the focus on their first item
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(16, 2000);
        Game.key(Game.SOFT_LEFT);
        // Soft left answers yes: level 1 closes while level 0 keeps its fresh value 1.
        Game.waitState(13, 2000);
        assertEquals(0, secondLevel());
        assertEquals(1, ((int[]) Game.get("Assets", "levelStars"))[0]);
        // what the next start reads
        Game.call("Assets", "storeResult", 0, 0, 100);
        Game.call(Game.get("Assets", "loadScreen"), "load");
        assertEquals(1, secondLevel());
        Game.call("Assets", "reset");
        // After reset, load must not bring level 1 back, so the reset reaches the stored copy too.
        Game.call(Game.get("Assets", "loadScreen"), "load");
        assertEquals(0, secondLevel());
    }
}
