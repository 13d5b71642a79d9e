/**
 * Polyline path in fixed point, subdivided into equal steps per segment.
 * Positions along the path are {segmentIndex, stepInSegment} pairs.
 */
public final class PathFollower {

    // Segment data arrays — indexed 0 to pointCount-1
    public int pointCount;
    public int[] segmentX;
    public int[] segmentY;
    public int[] stepX;
    public int[] stepY;
    public int[] segmentLength;

    // Divisor turning a segment's fixed-point length into its step count
    private static final int STEP_RESOLUTION = 10;

    // =========================================================================
    // Constructor
    // Pre-computes sub-divided segment data from point pairs
    // =========================================================================
    public PathFollower(int[][] points) {
        // Needs at least two points; getLastSegmentLength reads pointCount - 2.
        pointCount = points.length;
        segmentX = new int[pointCount];
        segmentY = new int[pointCount];
        stepX = new int[pointCount];
        stepY = new int[pointCount];
        segmentLength = new int[pointCount];

        // Initialize base segment positions from pixel points
        for (int i = 0; i < pointCount; i++) {
            // Points are stored in fixed point to keep step sizes fractional.
            segmentX[i] = points[i][0] << FixedPoint.shift;
            segmentY[i] = points[i][1] << FixedPoint.shift;
        }

        // Compute sub-divided segments
        for (int i = 0; i < pointCount - 1; i++) {
            int dx = segmentX[i + 1] - segmentX[i];
            int dy = segmentY[i + 1] - segmentY[i];
            // dx * dx + dy * dy is int, so large fixed-point spans can overflow before sqrt.
            int dist = (int) Math.sqrt(dx * dx + dy * dy);
            // A step is 10 fixed-point units of distance; shorter segments still get one step.
            int steps = dist / STEP_RESOLUTION;
            if (steps == 0) steps = 1;

            // Integer division truncates, so the next line moves the endpoint onto the last whole
            // step and later segments start from it.
            stepX[i] = dx / steps;
            stepY[i] = dy / steps;
            segmentLength[i] = steps;

            // Adjust endpoint so it lies exactly on a whole step
            segmentX[i + 1] = segmentX[i] + stepX[i] * steps;
            segmentY[i + 1] = segmentY[i] + stepY[i] * steps;
        }

        // Final segment — extends far past the last point
        segmentLength[pointCount - 1] = 20000;
        stepX[pointCount - 1] = STEP_RESOLUTION;
        stepY[pointCount - 1] = 0;
    }

    // =========================================================================
    // Get position with fixed-point precision floor'd to integer pixel
    // =========================================================================
    public final int[] getPosition(int[] state) {
        // state = {segmentIndex, offsetInSegment}
        int x = segmentX[state[0]] >> FixedPoint.shift;
        int y = segmentY[state[0]] >> FixedPoint.shift;
        // The product is shifted before adding, so sub-pixel parts of base and offset are floored
        // separately.
        x += stepX[state[0]] * state[1] >> FixedPoint.shift;
        y += stepY[state[0]] * state[1] >> FixedPoint.shift;
        return new int[]{x, y};
    }

    // =========================================================================
    // Get position as raw fixed-point
    // =========================================================================
    public final int[] getRawPosition(int[] state) {
        int x = segmentX[state[0]] + stepX[state[0]] * state[1];
        int y = segmentY[state[0]] + stepY[state[0]] * state[1];
        return new int[]{x, y};
    }

    // =========================================================================
    // Advance a distance along the path
    // Returns new {segmentIndex, offsetInSegment}
    // Handles forward and backward traversal
    // =========================================================================
    public final int[] advance(int[] state, int distance) {
        // distance may be negative to move backward.
        int seg = state[0];
        int offset = state[1];
        int remaining = distance;

        do {
            int segLen = segmentLength[seg];
            int newOffset = offset + remaining;

            if (newOffset > segLen) {
                // Past the end of this segment → move to the next segment
                seg++;
                if (seg >= pointCount) {
                    // Past the end, the offset is reported on the final open segment without
                    // clamping.
                    return new int[]{pointCount - 1, newOffset};
                }
                offset = newOffset - segLen;
                if (offset >= segmentLength[seg]) {
                    // At or past the end of this segment: carry the excess into the next pass
                    remaining = offset - segmentLength[seg];
                    offset = segmentLength[seg];
                }
            } else {
                if (newOffset >= 0) {
                    return new int[]{seg, newOffset};
                }
                // Before the start of this segment → step back
                if (seg == 0) {
                    // Before the start, a negative offset is returned on segment 0.
                    return new int[]{0, newOffset};
                }
                seg--;
                offset = newOffset + segmentLength[seg];
                if (offset <= 0) {
                    // At or before the start of this segment: carry the rest into the next pass
                    remaining = offset;
                    offset = 0;
                }
            }
        } while (seg < 0 || seg >= pointCount
                 || offset < 0 || offset >= segmentLength[seg]
                 || (offset == 0 && remaining < 0));

        // Both return paths hand back a new array; the caller's state is never changed.
        return new int[]{seg, offset};
    }

    // =========================================================================
    // Get the length of the second-to-last segment
    // =========================================================================
    public final int getLastSegmentLength() {
        // The index skips the final open segment, whose length is the fixed 20000.
        return segmentLength[pointCount - 2];
    }
}
