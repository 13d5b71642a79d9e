/**
 * The 16 levels (4 worlds of 4 tracks) and the chains of their waves for 4 difficulties. Lengths
 * are design units: DisplayHost scales them by screen height / design height.
 */
public final class LevelData {
    /** Per level: {level width, design height, tractor speed in pixels per frame}. */
    public static int[][] screenModes = new int[16][];
    /** Per level: the path of the chain, ending at the van. */
    public static int[][][] pathPoints = new int[16][][];
    /** Van on the left (0) or on the right (1), where the path ends. */
    public static int[] levelFlags = new int[16];
    /** patternTables[difficulty][level][wave]: the pattern of each wave. */
    public static int[][][] patternTables = new int[4][16][];
    /** sequences[group][pattern]: {ball count, colour count}. */
    public static int[][][] sequences = new int[4][40][];
    /** Per level: its tile grid in segmentLengths. */
    public static int[] counts = new int[16];
    /** Tile grids: row 0 holds the default tile, tile numbers count from 1. */
    public static int[][][] segmentLengths = {{{1}}, {{2}}, {{3}}, {{4}}};
    /** Per level: its buildings in spawnData. */
    public static int[] indexMap = new int[16];
    /** Buildings {building 0..4, x, y}. */
    public static int[][][] spawnData = {
        {{0, 40, 100}, {1, 200, 100}},
        {{2, 80, 100}, {3, 260, 100}},
        {{4, 20, 100}, {0, 300, 100}},
        {{1, 120, 100}, {2, 360, 100}},
    };

    static {
        for (int level = 0; level < 16; level++) {
            int world = level >> 2;
            // Each world adds 80 units of width: world 0 is 480 wide, world 3 is 720.
            int width = 480 + 80 * world;
            screenModes[level] = new int[] {width, 320, 4};
            // Even levels put the van on the left, odd levels on the right.
            levelFlags[level] = level & 1;
            // rows across the level from its top left corner: four rows end on the left, at the
            // van of flag 0, three rows on the right. Rows are cut into pieces of at most 80
            // units: PathFollower squares a segment's length in fixed point, which overflows past
            // about 180 pixels.
            int[] turns = levelFlags[level] == 0
                    ? new int[] {0, 40, width - 40, 40, width - 40, 90, 40, 90, 40, 140, width - 40, 140, width - 40, 190, 60, 190}
                    : new int[] {0, 40, width - 40, 40, width - 40, 115, 40, 115, 40, 190, width - 60, 190};
            java.util.Vector points = new java.util.Vector();
            for (int i = 0; i < turns.length; i += 2) {
                // Only horizontal rows, those at the previous point's y, are cut. Vertical steps
                // are at most 75 units and stay whole.
                if (i > 0 && turns[i + 1] == turns[i - 1]) {
                    // Rounds the number of pieces up. A row from 0 to 440 gives (440 + 79) / 80 =
                    // 6 pieces and 5 points between its ends.
                    int pieces = (Math.abs(turns[i] - turns[i - 2]) + 79) / 80;
                    for (int k = 1; k < pieces; k++) {
                        // Multiplies before dividing, so integer points stay evenly spread; the
                        // first point of that 440 row is at 73.
                        points.addElement(new int[] {turns[i - 2] + (turns[i] - turns[i - 2]) * k / pieces, turns[i + 1]});
                    }
                }
                points.addElement(new int[] {turns[i], turns[i + 1]});
            }
            int[][] path = new int[points.size()][];
            points.copyInto(path);
            pathPoints[level] = path;
            counts[level] = world;
            indexMap[level] = level & 3;
            for (int difficulty = 0; difficulty < 4; difficulty++) {
                // Difficulties 0 and 1 have two waves, 2 and 3 have three.
                int[] waves = new int[2 + (difficulty >> 1)];
                for (int wave = 0; wave < waves.length; wave++) {
                    // Waves step the pattern by 2. Level 15's third wave uses pattern 19, well
                    // inside the 40 patterns.
                    waves[wave] = level + 2 * wave;
                }
                patternTables[difficulty][level] = waves;
            }
        }
        for (int group = 0; group < 4; group++) {
            for (int pattern = 0; pattern < 40; pattern++) {
                // Pattern p has 8 + p / 2 balls in 3 + p / 14 colours; pattern 20 has 18 balls in
                // 4 colours.
                sequences[group][pattern] = new int[] {8 + (pattern >> 1), 3 + pattern / 14};
            }
        }
    }

    /** Scales the ball counts of sequence groups 0 to 3 by the four factors. */
    public static void rescaleTables(int t1, int t2, int t3, int t4) {
        int[] factors = {t1, t2, t3, t4};
        for (int group = 0; group < 4; group++) {
            for (int pattern = 0; pattern < sequences[group].length; pattern++) {
                // Multiplies in place, so a second call compounds the factors.
                sequences[group][pattern][0] *= factors[group];
            }
        }
    }

    /**
     * Builds a wave: the pushing head (type 0), then balls of random colours 1.. . Each difficulty
     * step adds four balls, every second one a colour.
     */
    public static SegmentChain buildSequence(PathFollower path, int[][] group, int pattern, int difficulty, DisplayHost owner) {
        // Capped at 5 colours whatever the table and difficulty give.
        int colours = group[pattern][1] + (difficulty >> 1);
        if (colours > 5) {
            colours = 5;
        }
        // For 10 balls at difficulty 2: 1 + 10 + 8 = 19 nodes.
        int[] types = new int[1 + group[pattern][0] + 4 * difficulty];
        // Starts at 1: types[0] stays 0, the pushing head.
        for (int i = 1; i < types.length; i++) {
            types[i] = FixedPoint.randomRange(1, colours + 1);
        }
        return new SegmentChain(path, types, owner);
    }
}
