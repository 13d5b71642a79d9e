/**
 * Object that can be hit-tested at a screen point and notified of events.
 */
public interface Listener {
    /**
     * Coordinates are screen pixels.
     */
    boolean acceptsPoint(int screenX, int screenY);
    void onEvent(int event);
}
