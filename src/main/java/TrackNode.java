/**
 * One node of a SegmentChain: its type and its place on the path, row being the segment and col
 * the step within it. age counts up while an inserted node grows into place (see
 * SegmentChain.update).
 */
public final class TrackNode {
    public int type;
    public int row;
    public int col;
    public int age;

    /** A node inserted by a shot; it starts growing at age 0. */
    public TrackNode(int type, int row, int col) {
        this(type, row, col, (byte) 0);
    }

    /**
     * age is taken as a byte and stored as an int, so a caller's age is limited to -128..127.
     */
    public TrackNode(int type, int row, int col, byte age) {
        this.type = type;
        this.row = row;
        this.col = col;
        this.age = age;
    }

    public final void setPos(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
