import java.util.Random;

// Class responsible for handling fixed-point operations and random number generation
public final class FixedPoint {
    // Shift used for fixed-point arithmetic
    public static int shift=8;

    /**
     * unit tracks shift only when it is changed through setShift.
     */
    public static int unit=1<<shift;

    public static int defaultShift=8;
    
    // Lookup table
    public static int[] easeTable = 
        {0,20,40,50,63,66,79,91,104,116,127,139,150,161,171,180,190,198,207,214,
        221,228,233,238,243,247,250,252,254,255};
    
    // Random
    public static Random random;

    // Generate a random integer between `min` (inclusive) and `max` (exclusive)
    public static int randomRange(int min, int max) {
        // random must be assigned first; max must be greater than min or nextInt throws.
        int range = max - min;
        return random.nextInt(range) + min;
    }

    // Convert fixed-point value to a display pixel value
    public static int toPixels(int value) {
        // Arithmetic shift rounds negative values toward negative infinity, e.g. -1 gives -1.
        return value >> shift;
    }

    // Convert pixel value to a fixed-point value
    public static int toFixed(int value) {
        // Values beyond 2^(31-shift) overflow, e.g. above 8388607 with shift 8.
        return value << shift;
    }

    // Set the bit-shift value for fixed-point calculations
    public static void setShift(int newShift) {
        shift = newShift;
        unit = 1 << shift;
    }
}
