/*
 * Keeps an ordered chain of typed segments moving along a PathFollower track, each a TrackNode
 * whose row indexes a path segment and whose col is the offset within it. relayout puts the nodes
 * on row 0 at negative cols, which draw skips; moveAll pushes node 0 forward or moves all nodes
 * back, and update walks from node 1 up, pushing each node that sits closer than its gap to the
 * one before. After startTarget sets mode 32, update also pulls wide gaps shut and, once settled,
 * removes the target index range and looks for a new same-type run around the join. Images and
 * sizes are static, so loadImages must run before any chain is laid out, updated or drawn.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SegmentChain {

    private StarField listener;
    private DisplayHost owner;
    private static int[] segmentSizes;
    private static Image[] headImages;
    private static Image[] tailImages;
    private static int[] imageWidths;
    private static int[] imageFrames;
    private PathFollower level;
    private Vector nodes;
    private static int animTick = 0;
    private static int animPeriod = 192 * 70;
    private int[] tmpPos;
    /**
     * isPaused reads state bit 1; update acts on mode 32 and sets mode 64.
     */
    private int flags;
    /**
     * targetRow and targetCol hold the first and last node index of the range update will remove,
     * or -1 when none is pending.
     */
    private int targetRow = -1;
    private int targetCol = -1;
    private int[] typeCounts;

    public final void setListener(StarField listener) {
        this.listener = listener;
    }

    /**
     * One node per entry of types, in order, each at row and col -1 until relayout or a move
     * places it; every entry must be 0 to 5 to index typeCounts.
     */
    public SegmentChain(PathFollower level, int[] types, DisplayHost owner) {
        this.owner = owner;
        tmpPos = new int[2];
        targetRow = targetCol = -1;
        this.level = level;

        nodes = new Vector();
        typeCounts = new int[6];
        for (int i = 0; i < types.length; i++) {
            nodes.addElement(new TrackNode(types[i], -1, -1, (byte) 0));
            typeCounts[types[i]]++;
        }

    }

    private static void initSizes(int[] widths) {
        segmentSizes = new int[widths.length];
        for (int i = 0; i < segmentSizes.length; i++) {
            // 90 percent of the image width in fixed-point units: a 20-pixel image gives 18 times
            // FixedPoint.unit.
            segmentSizes[i] = (90 * widths[i] * FixedPoint.unit) / 100;
        }
    }

    public static void loadImages(String path, int frameSize) {
        headImages = new Image[6];
        tailImages = new Image[6];
        imageWidths = new int[6];
        imageFrames = new int[6];
        try {
            for (int i = 0; i < 6; i++) {
                headImages[i] = Image.createImage(path + "/bl" + (i + 1) + ".png");
                tailImages[i] = Image.createImage(path + "/br" + (i + 1) + ".png");
                imageWidths[i] = headImages[i].getWidth();
                // Frames are square and stacked vertically: a 16 by 64 strip holds 4 frames.
                imageFrames[i] = headImages[i].getHeight()  /  imageWidths[i];
            }
            animTick = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed load is only logged above, so this loop throws if any head image is still null.
        int[] tempSizes = new int[6];
        for (int i = 0; i < 6; i++) {
            tempSizes[i] = headImages[i].getWidth();
        }
        initSizes(tempSizes);
    }

    /**
     * Clips a square of the image width centred on (x, y) and shifts the strip up by frame widths:
     * width 16, frame 2 at (100, 50) clips (92, 42, 16, 16) and draws the strip at y 10. A
     * negative facing picks the head image, otherwise the tail one; the clip stays set afterwards.
     */
    public static void drawSegment(Graphics g, int type, int frame, int x, int y, int unused, int facing) {
        g.setClip(x - (imageWidths[type] >> 1), y - (imageWidths[type] >> 1), imageWidths[type], imageWidths[type]);
        if (facing < 0) {
            g.drawImage(headImages[type], x - (imageWidths[type] >> 1), y - (imageWidths[type] >> 1) - (frame * imageWidths[type]), Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(tailImages[type], x - (imageWidths[type] >> 1), y - (imageWidths[type] >> 1) - (frame * imageWidths[type]), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Manhattan distance from the node's raw position to (x, y); -1 if it exceeds the mean of both
     * segment sizes, -2 past the end. Sizes 180 and 200 allow 190, so dx 100 and dy -50 return
     * 150.
     */
    public final int nodeDistance(int index, int x, int y, int type) {
        if (index >= nodes.size()) {
            return -2;
        }
        TrackNode node = (TrackNode) nodes.elementAt(index);
        int[] pos = level.getRawPosition(new int[]{node.row, node.col});
        int dx = pos[0] - x;
        if (dx < 0) {
            dx = -dx;
        }
        int dy = pos[1] - y;
        if (dy < 0) {
            dy = -dy;
        }
        int distance = (dx + dy);
        if (distance > ((segmentSizes[type] + segmentSizes[node.type]) / 2)) {
            return -1;
        }
        return distance;
    }

    /**
     * Needs at least one node. Node i goes to col -(sizes of all later nodes + half its own) / 10
     * on row 0, so three size-200 nodes land at -50, -30 and -10, 20 apart, the same gap update
     * keeps.
     */
    public final void relayout() {
        int offset = 0;

        TrackNode last = (TrackNode) nodes.elementAt(nodes.size() - 1);
        int size = segmentSizes[last.type];
        last.setPos(0, -((size >> 1) / 10));
        if (nodes.size() > 1) {
            for (int i = nodes.size() - 2; i >= 0; i--) {
                TrackNode node = (TrackNode) nodes.elementAt(i);
                // step back by the size of the node placed before this one
                offset -= size;
                size = segmentSizes[node.type];
                node.setPos(0, (offset - (size >> 1)) / 10);
            }
        }
    }

    public final int getNodeCount() {
        return nodes.size();
    }

    /**
     * index must be 1 to the node count; the new node starts on top of node index-1 and update
     * then spaces it out.
     */
    public final void insertNode(int index, int type) {
        typeCounts[type]++;

        TrackNode previous = (TrackNode) nodes.elementAt(index - 1);
        TrackNode inserted = new TrackNode(type, previous.row, previous.col);
        nodes.insertElementAt(inserted, index);
    }

    /**
     * A positive step moves only node 0 and returns true when advance gives a negative row;
     * otherwise every node moves and true means the last one ended on row 0 at a negative col.
     */
    public final boolean moveAll(int step) {
        TrackNode node;
        int count;
        int i;
        if (step > 0) {
            // moving forward advances only the head node
            count = nodes.size() > 0 ? 1 : 0;
            for (i = 0; i < count; ++i) {
                node = (TrackNode) nodes.elementAt(0);
                tmpPos[0] = node.row;
                tmpPos[1] = node.col;
                tmpPos = level.advance(tmpPos, step);
                ((TrackNode) nodes.elementAt(0)).setPos(tmpPos[0], tmpPos[1]);
            }

            if (tmpPos[0] < 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (nodes.size() > 0) {
                for (i = 0; i < nodes.size(); ++i) {
                    node = (TrackNode) nodes.elementAt(i);
                    tmpPos[0] = node.row;
                    tmpPos[1] = node.col;
                    tmpPos = level.advance(tmpPos, step);
                    ((TrackNode) nodes.elementAt(i)).setPos(tmpPos[0], tmpPos[1]);
                }
            }

            if (tmpPos[0] == 0 && tmpPos[1] < 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Compares each node from 1 up with the one before it; the target range is handled only after
     * a pass finds no gap too wide.
     */
    public final boolean update() {
        boolean settled = true;
        int count;
        if ((count = nodes.size()) > 1) {
            for (int i = 1; i < count; i++) {
                TrackNode prev = (TrackNode) nodes.elementAt(i - 1);
                TrackNode cur = (TrackNode) nodes.elementAt(i);
                // A non-negative age rises by one per call up to 20, then becomes -2; ages of -1
                // and -2 stay as they are and get the full gap.
                if (-1 < cur.age) {
                    if (cur.age < 20) {
                        cur.age++;
                    } else {
                        cur.age = -2;
                    }
                }
                int prevRow = prev.row;
                int prevCol = prev.col;
                int curRow = cur.row;
                int curCol = cur.col;
                int gap = (segmentSizes[prev.type] + segmentSizes[cur.type]) >> 1;
                int age;
                if ((age = cur.age) >= 0) {
                    // A young node gets a scaled gap: full gap 200 at age 10 gives 100, then 10
                    // col units after the division by 10.
                    gap = age * gap / 20;
                }
                gap /= 10;
                int distance = 0;
                PathFollower path = level;
                // distance along the path between the previous node and this one
                if (curRow == prevRow) {
                    distance = curCol - prevCol;
                } else if (curRow > prevRow) {
                    // Later row: the rest of prev's segment, every whole segment between, then
                    // cur's col; segmentLength[2] 100 with prev at (2, 90) and cur at (3, 5) gives
                    // 15.
                    distance = path.segmentLength[prevRow] - prevCol;
                    for (int k = prevRow + 1; k < curRow; ++k) {
                        distance += path.segmentLength[k];
                    }

                    distance += curCol;
                } else {
                    distance = path.segmentLength[curRow] - curCol;
                    for (int k = curRow + 1; k < prevRow; ++k) {
                        distance += path.segmentLength[k];
                    }

                    distance = -(distance + prevCol);
                }

                if (distance < gap) {
                    tmpPos[0] = curRow;
                    tmpPos[1] = curCol;
                    int[] moved = level.advance(tmpPos, gap - distance);
                    cur.setPos(moved[0], moved[1]);
                } else if (distance > gap) {
                    settled = false;
                    if ((flags & 32) != 0) {
                        int pull = distance - gap;
                        // An over-wide gap closes by at most 180 col units per call, so settling
                        // can take several calls.
                        if (pull > 180) {
                            pull = 180;
                        }

                        tmpPos[0] = curRow;
                        tmpPos[1] = curCol;
                        int[] moved = level.advance(tmpPos, -pull);
                        cur.setPos(moved[0], moved[1]);
                    }
                }
            }
        }

        // once the chain has closed up, remove the pending range and look for a new run around the gap
        if (settled) {
            if ((flags & 32) != 0) {
                if (targetRow >= 0 && targetCol >= 0) {
                    removeRange(targetRow, targetCol);
                }

                if (targetRow - 1 > 0) {
                    int[] run;
                    // The node before the removed range now touches those that followed it; only a
                    // run reaching past it becomes the next target: removing 5 to 7, then {2, 1}
                    // at node 4, targets 2 to 5.
                    if ((run = findRun(targetRow - 1)) != null && run[1] > 0) {
                        int center = targetRow - 1;
                        targetRow = center - run[0];
                        targetCol = center + run[1];
                    } else {
                        setFlags(64);
                        targetRow = targetCol = -1;
                    }
                } else {
                    setFlags(64);
                    targetRow = targetCol = -1;
                }
            }
        }

        return true;
    }

    /**
     * Spawns at the middle node before removing and credits to - from + 1 to owner either way;
     * nodes go only if to is below the count and from is above 0, so node 0 stays. Range 3 to 5
     * spawns at node 4 and removes three nodes.
     */
    public final void removeRange(int from, int to) {
        if (listener != null) {
            int[] center = getPosition((from + to) >> 1);
            listener.spawn(center[0], center[1]);
        }

        owner.addTime(to - from + 1);
        if (to < nodes.size() && from > 0) {
            for (int i = 0; i <= to - from; ++i) {
                TrackNode node = (TrackNode) nodes.elementAt(from);
                typeCounts[node.type]--;
                nodes.removeElementAt(from);
            }
        }
    }

    /**
     * Counts same-type neighbours on each side, looking back no further than node 1, and returns
     * {before, after}, or null for fewer than three. Types 2, 2, 3, 3, 3, 1 at indices 1 to 6 with
     * index 4 give {1, 1}.
     */
    public final int[] findRun(int index) {
        TrackNode node = (TrackNode) nodes.elementAt(index);
        int type = node.type;
        int before = 0;
        int after = 0;

        int i;
        for (i = index; i > 1; --i) {
            TrackNode other = (TrackNode) nodes.elementAt(i - 1);
            if (other.type != type) {
                break;
            }
            before++;
        }

        for (i = index; i < nodes.size() - 1; ++i) {
            TrackNode other = (TrackNode) nodes.elementAt(i + 1);
            if (other.type != type) {
                break;
            }
            after++;
        }

        if (before + 1 + after < 3) return null;
        int[] run = new int[2];
        run[0] = before;
        run[1] = after;
        return run;
    }

    public final void setHeadPos(int unused, int row, int col) {
        TrackNode head = (TrackNode) nodes.elementAt(0);
        head.setPos(row, col);
    }

    // bits 5-6 hold the mode, bits 0-4 the state; a zero part keeps the current value
    public final void setFlags(int value) {
        // With flags 33, setFlags(64) gives 65 and setFlags(2) gives 34.
        int mode = value & 96;
        int bits = value & 31;
        int result = 0;
        if (mode != 0) {
            result = mode;
        } else {
            result = flags & 96;
        }

        if (bits != 0) {
            result |= bits;
        } else {
            result |= flags & 31;
        }

        flags = result;
    }

    public final void startTarget(int from, int to) {
        targetRow = from;
        targetCol = to;
        setFlags(32);
    }

    public final void draw(Graphics g, int scrollX, int direction) {
        int[] pos = new int[2];
        if (++animTick > animPeriod) animTick = 0;
        for (int i = 0; i < nodes.size(); ++i) {
            TrackNode node = (TrackNode) nodes.elementAt(i);
            int row = node.row;
            int col = node.col;
            // Only nodes with col 0 or more on a row before the last point are drawn.
            if (row < level.pointCount - 1 && col >= 0) {
                pos[0] = row;
                pos[1] = col;
                pos = level.getPosition(pos);
                int facing = level.stepX[row] * direction;
                // Each frame lasts two ticks and neighbours are one tick apart: i 2 at tick 7 with
                // 4 frames shows (9 / 2) % 4 = 0.
                drawSegment(g, node.type, ((i + animTick) / 2) % imageFrames[node.type], pos[0] - FixedPoint.toPixels(scrollX), pos[1], 3, facing);
            }
        }

        if (listener != null) {
            listener.render(g, scrollX);
        }
    }

    public final boolean atStart(int unused) {
        if (0 < nodes.size()) {
            TrackNode head = (TrackNode) nodes.elementAt(0);
            if (head.row == 0 && head.col < 0) return true;
            else return false;
        } else return false;
    }

    public final boolean reachedEnd(int index) {
        if (index < nodes.size()) {
            TrackNode node = (TrackNode) nodes.elementAt(index);
            if (node.row >= level.pointCount - 1) return true;
            else return false;
        } else return false;
    }

    public final int[] getPosition(int index) {
        TrackNode node = (TrackNode) nodes.elementAt(index);
        return level.getRawPosition(new int[]{node.row, node.col});
    }

    public final boolean isPaused() {
        if ((flags & 1) != 0) return true;
        else return false;
    }

    /**
     * Tries six values from a random start, taken mod 6, skipping type 0 and absent types: start 4
     * checks 4, 5, 1, 2, 3. Returns -1 when no type 1 to 5 remains.
     */
    public final int randomType() {
        int start = FixedPoint.randomRange(1, 6);

        for (int i = start; i < start + 6; ++i) {
            int type;
            if ((type = i % 6) != 0 && typeCounts[type] != 0) return type;
        }

        return -1;
    }

    public final void onTick() {
        if (listener != null) {
            listener.update();
        }

    }

    public final int[] getNodeCoords(int index) {
        if (index < nodes.size()) {
            TrackNode node = (TrackNode) nodes.elementAt(index);
            return level.getPosition(new int[]{node.row, node.col});
        } else return null;
    }

    public final int getSegmentSize(int index) {
        if (index < nodes.size()) {
            TrackNode node = (TrackNode) nodes.elementAt(index);
            return segmentSizes[node.type];
        } else return 0;
    }
}
