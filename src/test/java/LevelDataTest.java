import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** The level tables: 16 levels for 4 difficulties, paths that fit the screen and end at the van. */
public class LevelDataTest {
    @Test
    public void everyLevelHasWavesForEveryDifficulty() {
        assertEquals(16, LevelData.screenModes.length);
        for (int difficulty = 0; difficulty < 4; difficulty++) {
            for (int level = 0; level < 16; level++) {
                int[] waves = LevelData.patternTables[difficulty][level];
                assertTrue(waves.length > 0);
                for (int wave = 0; wave < waves.length; wave++) {
                    // Each wave entry indexes its difficulty's sequence table, so it must stay
                    // below that table's length.
                    assertTrue(waves[wave] < LevelData.sequences[difficulty].length);
                }
            }
        }
        // the endless mode's groups and patterns
        int[] endless = {20, 24, 27, 33};
        for (int i = 0; i < endless.length; i++) {
            assertTrue(LevelData.sequences[0][endless[i]][0] > 0);
            assertTrue(LevelData.sequences[2][endless[i]][0] > 0);
        }
    }

    @Test
    public void scaledPathsStayAboveTheTractorAndEndAtTheVan() {
        int[] screenHeights = {160, 220, 320, 480};
        for (int s = 0; s < screenHeights.length; s++) {
            int screenHeight = screenHeights[s];
            for (int level = 0; level < 16; level++) {
                int designHeight = LevelData.screenModes[level][1];
                // Multiplying before dividing keeps precision: 100 * 160 / 240 gives 66, while 100
                // / 240 * 160 would give 0.
                int width = LevelData.screenModes[level][0] * screenHeight / designHeight;
                int[][] design = LevelData.pathPoints[level];
                int[][] points = new int[design.length][2];
                for (int i = 0; i < design.length; i++) {
                    // as DisplayHost scales them
                    points[i][0] = design[i][0] * screenHeight / designHeight;
                    points[i][1] = design[i][1] * screenHeight / designHeight;
                    assertTrue(points[i][0] >= 0 && points[i][0] <= width);
                    // On a 480 high screen, y must stay under 320, the top two thirds, above the
                    // tractor.
                    assertTrue(points[i][1] > 0 && points[i][1] < screenHeight * 2 / 3);
                }
                // the chain comes in at the left, in view when the level starts
                assertEquals(0, points[0][0]);
                // the path keeps its shape in fixed point: no segment overflows
                PathFollower path = new PathFollower(points);
                for (int i = 0; i < points.length; i++) {
                    // Two pixels of slack allow for rounding when points go into fixed point and
                    // back.
                    assertTrue(Math.abs((path.segmentX[i] >> FixedPoint.shift) - points[i][0]) <= 2);
                    assertTrue(Math.abs((path.segmentY[i] >> FixedPoint.shift) - points[i][1]) <= 2);
                }
                // the van stands at the path's end: on the left for flag 0, on the right for 1
                int endX = points[points.length - 1][0];
                // levelFlags pick the van's side: 1 puts the path's end right of the middle.
                assertEquals(LevelData.levelFlags[level] == 1, endX > width / 2);
            }
        }
    }

    @Test
    public void advanceMovesTheWholeDistanceAcrossSegments() {
        // segments 30, 20 and 10 pixels long, then the open end
        PathFollower path = new PathFollower(new int[][] {{0, 0}, {30, 0}, {50, 0}, {60, 0}});
        // Offsets are built from the follower's own segment lengths, not from pixels, since
        // advance works in its units.
        int[] step = path.segmentLength;
        // onto the open end: only what is left past the last segment counts there
        assertArrayEquals(new int[] {3, 5}, path.advance(new int[] {2, step[2] - 5}, 10));
        // landing exactly on the end of the next segment
        assertArrayEquals(new int[] {1, step[1]}, path.advance(new int[] {0, step[0] - 5}, step[1] + 5));
        // backward over more than one earlier segment
        assertArrayEquals(new int[] {0, step[0] - 5}, path.advance(new int[] {2, 5}, -(step[1] + 10)));
    }

    @Test
    public void wavesHaveOneHeadAndGrowWithDifficulty() throws Exception {
        // A fixed seed makes the random ball colours repeat from run to run.
        FixedPoint.random = new Random(1);
        PathFollower path = new PathFollower(LevelData.pathPoints[0]);
        int easy = LevelData.buildSequence(path, LevelData.sequences[0], 0, 0, null).getNodeCount();
        SegmentChain hard = LevelData.buildSequence(path, LevelData.sequences[3], 30, 3, null);
        assertTrue(hard.getNodeCount() > easy);
        java.lang.reflect.Field field = SegmentChain.class.getDeclaredField("typeCounts");
        field.setAccessible(true);
        int[] counts = (int[]) field.get(hard);
        // Type 0 is the head, exactly one per chain; every other node must be a ball.
        assertEquals(1, counts[0]);
        int balls = 0;
        for (int type = 1; type < counts.length; type++) {
            balls += counts[type];
        }
        assertEquals(hard.getNodeCount() - 1, balls);
    }
}
