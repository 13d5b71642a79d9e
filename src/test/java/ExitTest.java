import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Exit asks first; yes shows the closing logo and ends the MIDlet without handing on an address. */
public class ExitTest {
    @Test
    public void exitAsksThenEndsAfterTheClosingLogo() throws Exception {
        Game.toMainMenu(false);
        List<String> requests = Game.recordPlatformRequests();
        for (int i = 0; i < 5; i++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
        Game.waitState(14, 2000);
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 2000);
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(14, 2000);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(15, 2000);
        // The closing logo is loaded before the MIDlet ends.
        assertTrue(Game.get("Assets", "logoImage") != null);
        Game.waitDestroyed(10000);
        // With no buy link in use, exit hands no address to the platform.
        assertEquals(0, requests.size());
    }
}
