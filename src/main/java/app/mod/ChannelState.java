package app.mod;

/**
 * Per-channel settings. The twelve-entry tables sequence and pitchLevels start as identity maps,
 * where entry i holds i; sequenceOffsets and panLevels start at zero.
 */
public final class ChannelState {
    public boolean muted;
    public int volume;
    public boolean sustain;
    /**
     * Starts as an empty array rather than null.
     */
    public WaveTable[] tables = new WaveTable[0];
    public int[] sequence;
    /**
     * Holds 96 entries, indexed 0 to 95, all zeroed by the constructor.
     */
    public int[] keyOffsets = new int[96];
    public int[] sequenceOffsets;
    public boolean repeat;
    public int[] pitchLevels;
    public int speed;
    public boolean glide;
    public int[] panLevels;
    public boolean ready;
    public int voiceCount;
    public int transpose;
    public int octave;
    public int tempo;
    public boolean stereo;
    public int pattern;
    public int pitch;
    public int lfoDepth;
    public int filterCutoff;
    public int lfoRate;
    public int release;
    public int attack;

    public ChannelState() {
        for (int i = 0; i < 96; i++) {
            keyOffsets[i] = 0;
        }
        muted = false;
        sustain = false;
        ready = false;
        transpose = 0;
        octave = 1;
        tempo = 1;
        voiceCount = 1;
        sequence = new int[12];
        sequenceOffsets = new int[12];
        glide = false;
        repeat = false;
        stereo = false;
        pattern = 0;
        speed = 1;
        volume = 1;
        pitch = 1;
        pitchLevels = new int[12];
        panLevels = new int[12];
        for (int i = 0; i < 12; i++) {
            sequence[i] = i;
            sequenceOffsets[i] = 0;
            pitchLevels[i] = i;
            panLevels[i] = 0;
        }
        lfoDepth = 0;
        lfoRate = 0;
        attack = 0;
        release = 0;
        filterCutoff = 65535;
    }
}
