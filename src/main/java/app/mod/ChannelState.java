/*
 * Holds one instrument's settings in public fields, with no methods besides the constructor.
 * tableForNote picks an index into tables for each of 96 notes. Each envelope keeps up to twelve
 * tick/value points together with a point count, sustain and loop point indexes and on flags. The
 * constructor sets a neutral start: both envelopes off with no points, every note on table 0, and
 * fadeout at 65535. While tables is still empty, index 0 names no table.
 */
package app.mod;

/**
 * An instrument: its samples, the sample for each note, volume and panning envelopes, auto-vibrato
 * and fade-out. The twelve-entry tables volumeTicks and panTicks start as identity maps, where entry
 * i holds i; volumeValues and panValues start at zero.
 */
public final class ChannelState {
    public boolean volumeEnvelopeOn;
    public int panLoopStart;
    public boolean volumeSustainOn;
    public WaveTable[] tables = new WaveTable[0];
    public int[] volumeTicks;
    public int[] tableForNote = new int[96];
    public int[] volumeValues;
    public boolean panEnvelopeOn;
    public int[] panTicks;
    public int panSustainPoint;
    public boolean panSustainOn;
    public int[] panValues;
    public boolean volumeLoopOn;
    public int volumeLoopEnd;
    public int volumePointCount;
    public int volumeSustainPoint;
    public int volumeLoopStart;
    public boolean panLoopOn;
    public int panPointCount;
    public int panLoopEnd;
    public int autoVibratoType;
    public int fadeout;
    public int autoVibratoSweep;
    public int autoVibratoRate;
    public int autoVibratoDepth;

    public ChannelState() {
        for (int i = 0; i < 96; i++) {
            tableForNote[i] = 0;
        }
        volumeEnvelopeOn = false;
        volumeSustainOn = false;
        volumeLoopOn = false;
        volumePointCount = 0;
        // Sustain and loop indexes start at 1 rather than 0, and point counts at 0, so no envelope
        // point is in use until they are set.
        volumeSustainPoint = 1;
        volumeLoopStart = 1;
        volumeLoopEnd = 1;
        volumeTicks = new int[12];
        volumeValues = new int[12];
        panSustainOn = false;
        panEnvelopeOn = false;
        panLoopOn = false;
        panPointCount = 0;
        panSustainPoint = 1;
        panLoopStart = 1;
        panLoopEnd = 1;
        panTicks = new int[12];
        panValues = new int[12];
        for (int i = 0; i < 12; i++) {
            volumeTicks[i] = i;
            volumeValues[i] = 0;
            panTicks[i] = i;
            panValues[i] = 0;
        }
        autoVibratoType = 0;
        autoVibratoSweep = 0;
        autoVibratoDepth = 0;
        autoVibratoRate = 0;
        fadeout = 65535;
    }
}
