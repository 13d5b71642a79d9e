import javax.microedition.lcdui.Graphics;

public final class ClipRegion {
    public static void setClip(Graphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /**
     * Narrows the current clip to its overlap with the rectangle.
     */
    public static void intersectClip(Graphics g, int x, int y, int width, int height) {
        // Unlike setClip this can only shrink the clip; with no overlap nothing draws until the
        // clip is set again.
        g.clipRect(x, y, width, height);
    }
}
