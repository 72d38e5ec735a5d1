/*
 * Turns every playing Channel of a Module into one tick of stereo output in leftBuffer and
 * rightBuffer, and returns the count written. mixCubic and mixLinear share one structure and
 * differ only in interpolation. Per voice they ramp volume, playback rate and pan linearly from
 * last tick's values to this tick's, read the WaveTable at a fractional position, and wrap or stop
 * the voice at loopEnd. The first audible voice assigns to the buffers and later ones add, so the
 * buffers need no separate clearing. Master volume scales the sum last. Reads rely on guard
 * samples added by WaveTable.prepareLoop.
 */
package app.mod;

/**
 * Mixes all active channels of a module into stereo buffers using 14-bit fixed-point arithmetic.
 */
public final class VoiceMixer {
    /**
     * The lowest tempo: each buffer holds one tick at it, 2.5 / MIN_TEMPO seconds at the given rate.
     */
    private static final int MIN_TEMPO = 30;
    /**
     * Hold the latest mixed tick; each call rewrites only the first samplesPerTick entries, and
     * any entries beyond keep older values.
     */
    public int[] leftBuffer;
    public int[] rightBuffer;

    /**
     * A rate of zero or less falls back to 44100. Example: 44100 gives 2.5 / 30 * 44100 = 3675
     * entries per buffer. Both mix methods write samplesPerTick entries per buffer, so that count
     * must not exceed this length.
     */
    public VoiceMixer(int sampleRate) {
        int size = (int)((2.5F / MIN_TEMPO) * (sampleRate <= 0 ? 44100 : sampleRate));
        leftBuffer = new int[size];
        rightBuffer = new int[size];
        for (int i = 0; i < size; i++) {
            leftBuffer[i] = 0;
            rightBuffer[i] = 0;
        }
    }

    // Mixes one tick with cubic interpolation between four neighbouring samples.
    public final int mixCubic(Module module) {
        // gain scales each voice's contribution as it is written, while masterVolume scales the
        // summed buffers once at the end; both are 14-bit factors.
        int gain = module.gain;
        int masterVolume = module.globalVolume;
        // Counts voices that wrote this tick. While it is zero, the next audible voice assigns
        // instead of adding, which replaces what the previous tick left in the buffers.
        int activeVoices = 0;
        for (int voice = 0; voice < module.channelCount; voice++) {
            if (module.channels[voice].playing) {
                Channel ch = module.channels[voice];
                WaveTable table = ch.sample;
                // volume starts at last tick's envelope volume and moves by volumeStep per sample.
                // Dividing by samplesPerTick - 1 makes the last sample, i = samplesPerTick - 1,
                // land on envelopeVolume. rate ramps the same way in float: prevStep 1.0, step 1.5
                // and 3675 samples give rateStep 0.5 / 3674, so the last sample reads at step 1.5.
                int volume = (int)(ch.prevEnvelopeVolume * Fixed.ONE);
                int volumeStep = (int)((ch.envelopeVolume - ch.prevEnvelopeVolume) / (module.samplesPerTick - 1) * Fixed.ONE);
                float rate = ch.prevStep;
                float rateStep = (ch.step - ch.prevStep) / (module.samplesPerTick - 1);
                // A voice counts as silent only when its target volume is zero and the envelope
                // does not move this tick; it writes nothing and does not count in activeVoices.
                if (ch.targetVolume == 0 && volumeStep == 0) {
                    // Silent channel: only advance its position.
                    ch.position = ch.position + (ch.prevStep * module.samplesPerTick);
                    // The jump ignores the rate ramp and is wrapped once. wrapPosition gives -1
                    // for a table with no loop, and any result below 1 ends the voice.
                    if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                        ch.playing = false;
                    }
                } else {
                    // Last tick's pan gains start a per-sample ramp towards panLeft and panRight,
                    // in the same way as volume.
                    int leftGain = (int)(ch.prevPanLeft * Fixed.ONE);
                    int rightGain = (int)(ch.prevPanRight * Fixed.ONE);
                    int leftGainStep = (int)((ch.panLeft - ch.prevPanLeft) / (module.samplesPerTick - 1) * Fixed.ONE);
                    int rightGainStep = (int)((ch.panRight - ch.prevPanRight) / (module.samplesPerTick - 1) * Fixed.ONE);
                    // When the ramped pan stays zero for the whole tick, the loops below use only
                    // ch.leftGain and ch.rightGain. Otherwise they add the ramped pan on top of
                    // those fixed gains.
                    if ((leftGain == 0) && (rightGain == 0) && (leftGainStep == 0) && (rightGainStep == 0)) {
                        // First audible voice: assigns to the buffers.
                        if (activeVoices == 0) {
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                // Checked before each read: past loopEnd the position is wrapped
                                // into the loop, and a voice with no loop stops. This first voice
                                // then zeroes the rest of the tick, because those entries still
                                // hold last tick's data and later voices only add.
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    for (; i < module.samplesPerTick; i++) {
                                        leftBuffer[i] = 0;
                                        rightBuffer[i] = 0;
                                    }
                                    break;
                                }
                                // index is the whole sample and frac the fraction in 14 bits.
                                // Reading index - 1 to index + 2 needs index >= 1 and index + 2
                                // inside samples, which the leading guard sample and five trailing
                                // ones from prepareLoop provide.
                                int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                int y0 = table.samples[index - 1]; int y1 = table.samples[index]; 
                                int y2 = table.samples[index + 1]; int y3 = table.samples[index + 2];
                                // c1 is the slope at y1 taken from its neighbours. At frac 0 the
                                // result is y1; at a full frac it is y1 + c1 - c3 = y1 - c2 = y2,
                                // so the curve passes through both middle samples.
                                int c1 = (y2 - y0) >> 1; int c2 = y1 - y2;
                                int c3 = c1 + c2; int c4 = c3 + c2 + ((y3 - y1) >> 1);
                                int cubic = (((((((c4 * frac) >> 14) - c3 - c4) * frac) >> 14) + c1) * frac >> 14) + y1;
                                // filterState scales the ramped volume. The sample is then panned
                                // and scaled by gain, each step being a 14-bit multiply.
                                int scaledVol = (ch.filterState * volume) >> 14;
                                int sample = (cubic * scaledVol) >> 14;
                                int left = (sample * ch.leftGain) >> 14;
                                int right = (sample * ch.rightGain) >> 14;
                                leftBuffer[i] = (left * gain) >> 14;
                                rightBuffer[i] = (right * gain) >> 14;
                                // The position moves by the ramped rate, so the read step changes
                                // smoothly across the tick.
                                ch.position += rate;
                                // Ease the current volume towards its target.
                                ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                volume += volumeStep;
                                rate += rateStep;
                            }
                        } else {
                            // Later voices add into the buffers. If one stops mid-tick, the
                            // remaining entries keep what earlier voices wrote.
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    int y0 = table.samples[index - 1]; int y1 = table.samples[index]; 
                                    int y2 = table.samples[index + 1]; int y3 = table.samples[index + 2];
                                    int c1 = (y2 - y0) >> 1; int c2 = y1 - y2;
                                    int c3 = c1 + c2; int c4 = c3 + c2 + ((y3 - y1) >> 1);
                                    int cubic = (((((((c4 * frac) >> 14) - c3 - c4) * frac) >> 14) + c1) * frac >> 14) + y1;
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    int sample = (cubic * scaledVol) >> 14;
                                    int left = (sample * ch.leftGain) >> 14;
                                    int right = (sample * ch.rightGain) >> 14;
                                    leftBuffer[i] += (left * gain) >> 14;
                                    rightBuffer[i] += (right * gain) >> 14;
                                    ch.position += rate;
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                }
                            }
                        }
                    } else {
                        // Panned case: the same assign-then-add split, with the ramped pan gains
                        // stepped per sample.
                        if (activeVoices == 0) {
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    for (; i < module.samplesPerTick; i++) {
                                        leftBuffer[i] = 0;
                                        rightBuffer[i] = 0;
                                    }
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    int y0 = table.samples[index - 1]; int y1 = table.samples[index]; 
                                    int y2 = table.samples[index + 1]; int y3 = table.samples[index + 2];
                                    int c1 = (y2 - y0) >> 1; int c2 = y1 - y2;
                                    int c3 = c1 + c2; int c4 = c3 + c2 + ((y3 - y1) >> 1);
                                    int cubic = (((((((c4 * frac) >> 14) - c3 - c4) * frac) >> 14) + c1) * frac >> 14) + y1;
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    int sample = (cubic * scaledVol) >> 14;
                                    // Each side's gain is the channel's fixed gain plus the ramped
                                    // pan gain, both in 14-bit units.
                                    int left = (sample * (ch.leftGain + leftGain)) >> 14;
                                    int right = (sample * (ch.rightGain + rightGain)) >> 14;
                                    leftBuffer[i] = (left * gain) >> 14;
                                    rightBuffer[i] = (right * gain) >> 14;
                                    ch.position += rate;
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                    // Stepped after each sample, so the last sample of the tick
                                    // reaches panLeft and panRight.
                                    leftGain += leftGainStep;
                                    rightGain += rightGainStep;
                                }
                            }
                        } else {
                            // Later voices in the panned case add into the buffers, as in the
                            // unpanned case above.
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    int y0 = table.samples[index - 1]; int y1 = table.samples[index]; 
                                    int y2 = table.samples[index + 1]; int y3 = table.samples[index + 2];
                                    int c1 = (y2 - y0) >> 1; int c2 = y1 - y2;
                                    int c3 = c1 + c2; int c4 = c3 + c2 + ((y3 - y1) >> 1);
                                    int cubic = (((((((c4 * frac) >> 14) - c3 - c4) * frac) >> 14) + c1) * frac >> 14) + y1;
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    int sample = (cubic * scaledVol) >> 14;
                                    int left = (sample * (ch.leftGain + leftGain)) >> 14;
                                    int right = (sample * (ch.rightGain + rightGain)) >> 14;
                                    leftBuffer[i] += (left * gain) >> 14;
                                    rightBuffer[i] += (right * gain) >> 14;
                                    ch.position += rate;
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                    leftGain += leftGainStep;
                                    rightGain += rightGainStep;
                                }
                            }
                        }
                    }
                    // Counted only after an audible voice has written, so a silent voice never
                    // takes the assigning role from the next one.
                    activeVoices++;
                }
            }
        }
        // No audible voice wrote, so the buffers still hold the previous tick and are cleared
        // here.
        if (activeVoices == 0) {
            for (int i = 0; i < module.samplesPerTick; i++) {
                leftBuffer[i] = 0;
                rightBuffer[i] = 0;
            }
        } else if (masterVolume != Fixed.ONE) {
            for (int i = 0; i < module.samplesPerTick; i++) {
                leftBuffer[i] = (leftBuffer[i] * masterVolume) >> 14;
                rightBuffer[i] = (rightBuffer[i] * masterVolume) >> 14;
            }
        }
        // The count of entries written to each buffer. It must fit within the buffer length set in
        // the constructor.
        return module.samplesPerTick;
    }

    // Mixes one tick with linear interpolation between two neighbouring samples.
    public final int mixLinear(Module module) {
        // Voice selection, ramps, wrapping and the assign-then-add order are the same as in
        // mixCubic; only the per-sample read differs.
        int gain = module.gain;
        int masterVolume = module.globalVolume;
        int activeVoices = 0;
        for (int voice = 0; voice < module.channelCount; voice++) {
            if (module.channels[voice].playing) {
                Channel ch = module.channels[voice];
                WaveTable table = ch.sample;
                int volume = (int)(ch.prevEnvelopeVolume * Fixed.ONE);
                int volumeStep = (int)((ch.envelopeVolume - ch.prevEnvelopeVolume) / (module.samplesPerTick - 1) * Fixed.ONE);
                float rate = ch.prevStep;
                float rateStep = (ch.step - ch.prevStep) / (module.samplesPerTick - 1);
                if (ch.targetVolume == 0 && volumeStep == 0) {
                    // Silent channel: only advance its position.
                    ch.position = ch.position + (ch.prevStep * module.samplesPerTick);
                    if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                        ch.playing = false;
                    }
                } else {
                    int leftGain = (int)(ch.prevPanLeft * Fixed.ONE);
                    int rightGain = (int)(ch.prevPanRight * Fixed.ONE);
                    int leftGainStep = (int)((ch.panLeft - ch.prevPanLeft) / (module.samplesPerTick - 1) * Fixed.ONE);
                    int rightGainStep = (int)((ch.panRight - ch.prevPanRight) / (module.samplesPerTick - 1) * Fixed.ONE);
                    if ((leftGain == 0) && (rightGain == 0) && (leftGainStep == 0) && (rightGainStep == 0)) {
                        // First audible voice assigns; if it stops early, the rest of the tick is
                        // zeroed so that later voices can add.
                        if (activeVoices == 0) {
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    for (; i < module.samplesPerTick; i++) {
                                        leftBuffer[i] = 0;
                                        rightBuffer[i] = 0;
                                    }
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    // Blends samples[index] and samples[index + 1] with weights 1
                                    // - frac and frac. For example, 100 and 200 at frac 8192, half
                                    // of 1 << 14, give 50 + 100 = 150. Only one sample past the
                                    // position is read, which stays within the trailing guard
                                    // samples.
                                    int sample = (table.samples[index] * (Fixed.ONE - frac) >> 14) + ((table.samples[index + 1] * frac) >> 14);
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    sample = (sample * scaledVol) >> 14;
                                    int left = (sample * ch.leftGain) >> 14;
                                    int right = (sample * ch.rightGain) >> 14;
                                    leftBuffer[i] = (left * gain) >> 14;
                                    rightBuffer[i] = (right * gain) >> 14;
                                    ch.position += rate;
                                    // Ease the current volume towards its target.
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                }
                            }
                        } else {
                            // Later voices add; a voice that stops mid-tick leaves the remaining
                            // entries as earlier voices wrote them.
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    int sample = (table.samples[index] * (Fixed.ONE - frac) >> 14) + ((table.samples[index + 1] * frac) >> 14);
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    sample = (sample * scaledVol) >> 14;
                                    int left = (sample * ch.leftGain) >> 14;
                                    int right = (sample * ch.rightGain) >> 14;
                                    leftBuffer[i] += (left * gain) >> 14;
                                    rightBuffer[i] += (right * gain) >> 14;
                                    ch.position += rate;
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                }
                            }
                        }
                    } else {
                        // Panned case of the linear mix: the fixed gains plus the stepped pan
                        // gains, with the same assign-then-add split.
                        if (activeVoices == 0) {
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    for (; i < module.samplesPerTick; i++) {
                                        leftBuffer[i] = 0;
                                        rightBuffer[i] = 0;
                                    }
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    int sample = (table.samples[index] * (Fixed.ONE - frac) >> 14) + ((table.samples[index + 1] * frac) >> 14);
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    sample = (sample * scaledVol) >> 14;
                                    // The effective gain is the channel's fixed gain plus this
                                    // sample's ramped pan gain.
                                    int left = (sample * (ch.leftGain + leftGain)) >> 14;
                                    int right = (sample * (ch.rightGain + rightGain)) >> 14;
                                    leftBuffer[i] = (left * gain) >> 14;
                                    rightBuffer[i] = (right * gain) >> 14;
                                    ch.position += rate;
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                    leftGain += leftGainStep;
                                    rightGain += rightGainStep;
                                }
                            }
                        } else {
                            for (int i = 0; i < module.samplesPerTick; i++) {
                                if (ch.position >= table.loopEnd && ((ch.position = table.wrapPosition(ch.position)) < 1)) {
                                    ch.playing = false;
                                    break;
                                } else {
                                    int index = (int)ch.position; int frac = (int)((ch.position - index) * Fixed.ONE);
                                    int sample = (table.samples[index] * (Fixed.ONE - frac) >> 14) + ((table.samples[index + 1] * frac) >> 14);
                                    int scaledVol = (ch.filterState * volume) >> 14;
                                    sample = (sample * scaledVol) >> 14;
                                    int left = (sample * (ch.leftGain + leftGain)) >> 14;
                                    int right = (sample * (ch.rightGain + rightGain)) >> 14;
                                    leftBuffer[i] += (left * gain) >> 14;
                                    rightBuffer[i] += (right * gain) >> 14;
                                    ch.position += rate;
                                    ch.filterState = ((ch.targetVolume * Fixed.SMOOTHING_GAIN) >> 14) + (((ch.filterState * Fixed.SMOOTHING_DECAY) >> 14));
                                    volume += volumeStep;
                                    rate += rateStep;
                                    leftGain += leftGainStep;
                                    rightGain += rightGainStep;
                                }
                            }
                        }
                    }
                    activeVoices++;
                }
            }
        }
        // Nothing audible was mixed, so the previous tick's values are cleared.
        if (activeVoices == 0) {
            for (int i = 0; i < module.samplesPerTick; i++) {
                leftBuffer[i] = 0;
                rightBuffer[i] = 0;
            }
        } else if (masterVolume != Fixed.ONE) {
            for (int i = 0; i < module.samplesPerTick; i++) {
                leftBuffer[i] = (leftBuffer[i] * masterVolume) >> 14;
                rightBuffer[i] = (rightBuffer[i] * masterVolume) >> 14;
            }
        }
        // Each buffer holds this many valid entries.
        return module.samplesPerTick;
    }
}
