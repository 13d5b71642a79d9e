import javax.microedition.lcdui.Graphics;

/**
 * Base of menu items and sprites. It carries a command: an action and its argument. A paused
 * actor shows its pressed look; an inactive one is not shown.
 */
public class Actor {
    /**
     * action and argument together are the command an item hands on when chosen; this class only
     * stores them.
     */
    public int argument;
    public int action;
    public boolean active;
    public boolean paused;

    public final int getAction() {
        return action;
    }

    public final int getArgument() {
        return argument;
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * active and paused are separate flags: an inactive actor is not shown, whatever its paused
     * state.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Actors without an image draw nothing.
     */
    public void drawAnchored(Graphics graphics, int x, int y, int anchor) {
    }
}
