import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** The buy link: from the main menu's item, and from the closing logo; it ends the game and hands on the address. */
public class BuyTest {
    @Test
    public void buyEndsTheGameAndHandsTheAddressOn() throws Exception {
        Game.toMainMenu(false);
        List<String> requests = Game.recordPlatformRequests();
        // Item 4 of the main menu is the buy item under this JAD.
        Object[] items = (Object[]) Game.get("CommandRouter", "infoPanels");
        assertEquals("Buy full game", Game.call(items[4], "getLabel"));
        for (int i = 0; i < 4; i++) {
            // Four steps down from the first item reach item 4.
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
        Game.waitState(17, 2000);
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 2000);
        Game.key(Game.FIRE);
        Game.waitState(17, 2000);
        Game.key(Game.SOFT_LEFT);
        Game.waitDestroyed(5000);
        // The address comes from the JAD. The recorder answers false, so nothing is opened.
        assertEquals("http://localhost:8080/buy", requests.get(0));
        // with "exit" alone: no menu item; the closing logo's left soft key buys
        Game.start("C2M-BuySetup: exit");
        Game.waitState(2, 15000);
        Game.key(Game.FIRE);
        Game.waitState(3, 3000);
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(5, 10000);
        // A new list after the second start; requests from the first game are not in it.
        requests = Game.recordPlatformRequests();
        assertEquals("Exit", Game.call(((Object[]) Game.get("CommandRouter", "infoPanels"))[4], "getLabel"));
        Game.key(Game.SOFT_RIGHT);
        Game.waitState(14, 2000);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(15, 2000);
        Game.key(Game.SOFT_LEFT);
        Game.waitDestroyed(5000);
        assertEquals("http://localhost:8080/buy", requests.get(0));
    }
}
