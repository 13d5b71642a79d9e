/**
 * Text actor; dx goes into frameIndex and dy into speed.
 */
final class TextItem extends Actor {
    private String label;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public TextItem(String text, int dx, int dy) {
        speed = dy;
        frameIndex = dx;
        label = text;
        active = true;
        paused = false;
    }
}
