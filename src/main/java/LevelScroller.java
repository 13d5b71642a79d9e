import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The tractor that drives along the bottom of the level and fires balls up at the chain. Positions
 * are fixed point. A shot goes: empty (a ball is wanted), loaded, flying, and then either joined to
 * the chain or gone off the top of the screen, which empties the tractor again.
 */
public final class LevelScroller {
    private static final int EMPTY = 0;
    private static final int LOADED = 1;
    private static final int FLYING = 2;
    private static final int JOINED = 3;

    private final Image image;
    private final int levelWidth;
    private final int top;
    private final int speed;
    private int x;
    private int moveDir;

    private int shot = EMPTY;
    private int ballType = -1;
    private int nextType = -1;
    private int ballX;
    private int ballY;
    private int settle;

    public LevelScroller(Image image, int levelWidth, int levelHeight, int speed) {
        this.image = image;
        this.levelWidth = levelWidth;
        // The tractor's top in fixed point: the bottom of the level less the image height.
        this.top = levelHeight - FixedPoint.toFixed(image.getHeight());
        // Converted to fixed point once; update adds it each frame.
        this.speed = FixedPoint.toFixed(speed);
    }

    private int width() {
        return FixedPoint.toFixed(image.getWidth());
    }

    /** Drives the tractor and moves a flying ball up by three tractor steps a frame. */
    public final void update() {
        x += moveDir * speed;
        // Clamped after the move, so x stays within 0..levelWidth - width.
        if (x < 0) {
            x = 0;
        } else if (x > levelWidth - width()) {
            x = levelWidth - width();
        }
        if (shot == FLYING) {
            // When the ball passes the top, the shot is lost and the tractor empties. ballType
            // keeps the lost ball's type.
            ballY -= 3 * speed;
            if (ballY < 0) {
                shot = EMPTY;
            }
        } else if (shot == JOINED) {
            // settle keeps counting below zero. isSettled only asks for <= 0, and getDirection
            // needs the changing parity.
            settle--;
        }
    }

    /** Right edge: the camera keeps it left of the view's right edge. */
    public final int getMinPos() {
        return x + width();
    }

    /** Left edge: the camera keeps it right of the view's left edge. */
    public final int getMaxPos() {
        return x;
    }

    public final int getPosition() {
        return x + width();
    }

    /** Room left of the tractor. */
    public final int remaining() {
        return x;
    }

    /** Starts driving left. */
    public final void reset() {
        moveDir = -1;
    }

    /** Starts driving right. */
    public final void step() {
        moveDir = 1;
    }

    /** The left key was released: stops a drive to the left. */
    public final void pause() {
        // Only a drive left stops, so releasing left after right was pressed keeps the tractor
        // going right.
        if (moveDir < 0) {
            moveDir = 0;
        }
    }

    /** The right key was released: stops a drive to the right. */
    public final void resume() {
        if (moveDir > 0) {
            moveDir = 0;
        }
    }

    public final void stop() {
        moveDir = 0;
    }

    /** Fires the loaded ball straight up from the tractor's middle. */
    public final void finish() {
        // Only a loaded ball fires, so at most one ball flies at a time.
        if (shot == LOADED) {
            shot = FLYING;
            ballX = x + (width() >> 1);
            ballY = top;
        }
    }

    /**
     * Joins a flying ball that touches a node of the chain to it, just behind that node, so that
     * the node it hit is the one after it; the pushing head stays first. Returns the new node's
     * index, or -1 when nothing was joined.
     */
    public final int locate(SegmentChain chain) {
        if (shot != FLYING) {
            return -1;
        }
        for (int i = 0; i < chain.getNodeCount(); i++) {
            // A result of zero or more marks a touch; the first touching node in chain order takes
            // the ball.
            if (chain.nodeDistance(i, ballX, ballY, ballType) >= 0) {
                // A hit on the head, node 0, inserts at 1, so the head stays first.
                int index = i > 0 ? i : 1;
                chain.insertNode(index, ballType);
                shot = JOINED;
                // Ten frames of growing before isSettled holds.
                settle = 10;
                return index;
            }
        }
        return -1;
    }

    /** Loads a ball of type first, with type second queued after it (-1: none). */
    public final void setTarget(int first, int second) {
        ballType = first;
        nextType = second;
        // Ball types count from 1; 0 or -1 leaves the tractor empty.
        shot = first > 0 ? LOADED : EMPTY;
    }

    /** After a joined ball: loads the queued ball. */
    public final void pinStart() {
        // Takes the queued ball and leaves the queue empty.
        setTarget(nextType, -1);
    }

    /** After a joined ball: the tractor is empty and wants a new ball. */
    public final void pinEnd() {
        shot = EMPTY;
    }

    public final boolean isAtEnd() {
        return shot == JOINED;
    }

    /** The joined ball has had its frames to grow into the chain. */
    public final boolean isSettled() {
        return settle <= 0;
    }

    /**
     * Once the joined ball has settled, the loader turns each frame between the supply (2: a new
     * ball, pinEnd) and the queue (1: the twin, pinStart); the game takes the one its power-up wants.
     */
    public final int getDirection() {
        // settle 0 gives 2, -1 gives 1 (-1 & 1 is 1), -2 gives 2 again.
        return 2 - (settle & 1);
    }

    public final boolean isLeaving() {
        return shot == EMPTY;
    }

    public final void draw(Graphics g, int scrollX) {
        int left = FixedPoint.toPixels(x - scrollX);
        int y = FixedPoint.toPixels(top);
        // Resets to the full screen, since earlier drawing may have narrowed the clip. It is reset
        // again at the end for the drawing that follows.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(image, left, y, Graphics.TOP | Graphics.LEFT);
        if (nextType > 0) {
            // the queued twin waits behind the loaded ball
            SegmentChain.drawSegment(g, nextType, 0, left + (image.getWidth() >> 2), y, 3, 1);
        }
        if (shot == LOADED) {
            SegmentChain.drawSegment(g, ballType, 0, left + (image.getWidth() >> 1), y, 3, 1);
        } else if (shot == FLYING) {
            SegmentChain.drawSegment(g, ballType, 0, FixedPoint.toPixels(ballX - scrollX), FixedPoint.toPixels(ballY), 3, 1);
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
