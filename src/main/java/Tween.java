/**
 * Holds a start and end position plus timing values for moving an actor. The fields are set
 * directly by its constructors, and no movement happens here.
 */
public final class Tween {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int speed;
    public int delay;
    public Actor target;
    public int duration;

    public Tween() {
        duration = 0;
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        speed = 0;
        delay = 0;
    }

    public Tween(int sx, int sy, int ex, int ey, int spdSteps, int frameStep, int dur) {
        startX = sx;
        startY = sy;
        endX = ex;
        endY = ey;
        speed = spdSteps;
        delay = frameStep;
        duration = dur;
    }

    /**
     * This form leaves speed, delay and duration at zero.
     */
    public Tween(int sx, int sy, int ex, int ey, Actor a) {
        startX = sx;
        startY = sy;
        endX = ex;
        endY = ey;
        target = a;
    }
}
