package app.mod;

// The 14-bit fixed-point numbers of the player and mixers: 16384 stands for 1.0.
public final class Fixed {
    public static final int ONE = 16384;
    // The highest channel and global volume.
    public static final int maxVolume = ONE;
    // Per output frame a channel's volume moves 1/32 of the way to its target, which removes clicks.
    public static final int SMOOTHING_GAIN = ONE / 32;
    public static final int SMOOTHING_DECAY = ONE - SMOOTHING_GAIN;

    private Fixed() {
    }

    public static int toFixed(float value) {
        return (int) (value * ONE);
    }
}
