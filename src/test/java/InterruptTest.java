import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hidden and shown again, the game pauses; any key or a touch resumes where it was; play goes to the pause menu. */
public class InterruptTest {
    @Test
    public void hiddenGamePausesAndResumes() throws Exception {
        Game.toMainMenu(false);
        Object canvas = Game.get("GameCanvas", "instance");
        Game.call(canvas, "hideNotify");
        Game.call(canvas, "showNotify");
        // One frame lets the canvas act on being shown again before the state is read.
        Game.frame();
        assertEquals(19, Game.state());
        Game.key(Game.LEFT);
        assertEquals(5, Game.state());
        Game.call(canvas, "hideNotify");
        Game.frame();
        Game.tap(10, 10);
        assertEquals(5, Game.state());
        Game.toFirstLevel();
        // In play the hide alone is enough: no showNotify comes before the check, yet the pause
        // menu opens.
        Game.call(canvas, "hideNotify");
        Game.frame();
        assertEquals(22, Game.state());
    }
}
