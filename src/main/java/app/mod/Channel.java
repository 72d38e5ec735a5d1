package app.mod;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// One voice of a module: the row's cell, the playing sample and position, and the effect, envelope and mixing state.
public final class Channel {
    // Vibrato and tremolo advance their phase by speed * 16 per tick over a 1024-entry cycle; the instrument's
    // auto-vibrato advances by its rate over 256 entries.
    public static final int TABLE_MASK = 1023;
    public static final int TREMOLO_MASK = TABLE_MASK;
    public static final int LFO_MASK = 255;
    // Waveforms 0 sine, 1 ramp down, 2 square, 3 random, in [-1, 1]; 4-7 repeat them.
    private static final List<float[]> WAVES = waveforms(TABLE_MASK + 1);
    private static final List<float[]> LFO_WAVES = waveforms(LFO_MASK + 1);

    public final List<float[]> vibratoTables = WAVES;
    public final List<float[]> tremoloTables = WAVES;
    public final List<float[]> lfoTables = LFO_WAVES;

    public final Note note = new Note();
    public int instrument;
    public WaveTable sample;
    public boolean playing;
    public float position;
    public int period;
    public int portaTarget;
    public int portaSpeed;
    public float step;
    public float prevStep;
    public float baseStep;

    // Volume: targetVolume is the channel volume (Fixed), filterState follows it frame by frame in the mixers.
    public int targetVolume;
    public int filterState;
    public int sampleVolume;
    public float volume;
    public int slideAmount;
    public int slideSpeed;
    public int slideMemory;
    public int volumeUpMemory;
    public int volumeDownMemory;
    // Per-tick gain from tremolo and envelopes; the mixers ramp from prevEnvelopeVolume to envelopeVolume.
    public float envelopeVolume;
    public float prevEnvelopeVolume;

    // Panning: fixed-point left and right gains, a pan slide step, and per-tick ramps from the pan envelope.
    public int leftGain;
    public int rightGain;
    public int panning;
    public int panMemory;
    public float panLeft;
    public float panRight;
    public float prevPanLeft;
    public float prevPanRight;

    // Instrument envelopes and fade-out.
    public boolean keyOff;
    public int fadeLevel;
    public boolean volumeDone;
    public int volumeIndex;
    public int volumeTick;
    public float volumeValue;
    public float volumeStep;
    public boolean panDone;
    public int panIndex;
    public int panTick;
    public float panValue;
    public float panStep;

    // Instrument auto-vibrato.
    public boolean lfoActive;
    public int lfoAge;
    public int lfoPhase;
    public float lfoValue;

    public int vibratoSpeed;
    public int vibratoDepth;
    public int vibratoWaveform;
    public int vibratoPhase;
    public float vibratoValue;

    public int tremoloSpeed;
    public float tremoloDepth;
    public int tremoloWaveform;
    public int tremoloPos;

    public int arpeggioStep;
    public int fineDown;
    public int fineUp;
    public int xFineDown;
    public int xFineUp;
    public int offsetMemory;
    public int glideOffset;
    public int noteDelay;
    public int retriggerMode;
    public int tremorMemory;
    public int tremorOn;
    public int tremorOff;
    public int tremorOnCounter;
    public int tremorOffCounter;
    public int tremorState;

    public Channel() {
        reset();
    }

    public void reset() {
        note.note = note.instrument = note.volume = note.effect = note.param = 0;
        instrument = 0;
        sample = new WaveTable();
        sample.prepareLoop(false);
        playing = false;
        position = 0;
        period = portaTarget = portaSpeed = 0;
        step = prevStep = baseStep = 0;
        targetVolume = filterState = sampleVolume = 0;
        volume = 0;
        slideAmount = slideSpeed = slideMemory = volumeUpMemory = volumeDownMemory = 0;
        envelopeVolume = prevEnvelopeVolume = 1.0f;
        leftGain = rightGain = Fixed.ONE / 2;
        panning = panMemory = 0;
        panLeft = panRight = prevPanLeft = prevPanRight = 0;
        keyOff = false;
        fadeLevel = 65535;
        volumeDone = panDone = true;
        volumeIndex = volumeTick = panIndex = panTick = 0;
        volumeValue = 1.0f;
        volumeStep = panStep = 0;
        panValue = 32;
        lfoActive = false;
        lfoAge = lfoPhase = 0;
        lfoValue = 0;
        vibratoSpeed = vibratoDepth = vibratoWaveform = vibratoPhase = 0;
        vibratoValue = 0;
        tremoloSpeed = tremoloWaveform = tremoloPos = 0;
        tremoloDepth = 0;
        arpeggioStep = fineDown = fineUp = xFineDown = xFineUp = 0;
        offsetMemory = glideOffset = noteDelay = retriggerMode = 0;
        tremorMemory = tremorOn = tremorOff = tremorOnCounter = tremorOffCounter = tremorState = 0;
    }

    private static List<float[]> waveforms(int size) {
        float[] sine = new float[size];
        float[] ramp = new float[size];
        float[] square = new float[size];
        float[] random = new float[size];
        Random rnd = new Random(1);
        for (int i = 0; i < size; i++) {
            sine[i] = (float) Math.sin(2.0 * Math.PI * i / size);
            ramp[i] = 1.0f - 2.0f * i / size;
            square[i] = i < size / 2 ? 1.0f : -1.0f;
            random[i] = rnd.nextFloat() * 2.0f - 1.0f;
        }
        List<float[]> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(sine);
            list.add(ramp);
            list.add(square);
            list.add(random);
        }
        return list;
    }
}
