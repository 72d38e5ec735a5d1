// Stand-in for the engine's math helpers (math.MathUtil).
package math;

public final class MathUtil {
    private MathUtil() {
    }

    /** The smallest power of two not below value; 0 gives 1. */
    public static int nextPowerOfTwo(int value) {
        if (value <= 1) return 1;
        return Integer.highestOneBit(value - 1) << 1;
    }
}
