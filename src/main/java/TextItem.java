/**
 * Text actor with a label and a command.
 */
final class TextItem extends Actor {
    private String label;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the label and sets the inherited action and argument, starting the item active and
     * not paused.
     */
    public TextItem(String text, int argument, int action) {
        this.action = action;
        this.argument = argument;
        label = text;
        active = true;
        paused = false;
    }
}
