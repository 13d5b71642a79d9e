/**
 * A hit region: its rectangle, the id and parameter it reports, and the label hitTestId matches,
 * or the actor it stands for.
 */
public final class Tween {
    public int x;
    public int y;
    public int width;
    public int height;
    public int id;
    public int param;
    public Actor target;
    public int label;

    public Tween() {
        label = 0;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        id = 0;
        param = 0;
    }

    public Tween(int x, int y, int width, int height, int id, int param, int label) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.id = id;
        this.param = param;
        this.label = label;
    }

    /**
     * This form leaves id, param and label at zero.
     */
    public Tween(int x, int y, int width, int height, Actor target) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.target = target;
    }
}
