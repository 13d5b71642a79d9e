import java.util.Vector;

/**
 * Holds the drag targets painted this frame; the run loop hands a vertical drag to the topmost one
 * under the finger and empties the list every frame.
 */
public final class Scroller {
    public Vector listeners = new Vector();

    public final void attach(Listener item) {
        // Nothing is checked: an item attached twice is held twice.
        listeners.addElement(item);
    }
}
