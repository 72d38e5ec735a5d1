/*
 * Parses tracker module images into Module objects kept in numbered slots, and plays one at a time
 * on a background thread that writes interleaved 16-bit stereo blocks to an AudioOutput.
 * loadModule checks the header, then decodes the order list, packed pattern cells, instrument
 * envelopes and delta-coded samples. play starts the thread once and switches modules through
 * crossfadeTo, which fades the old module out and the new one in. Each pass of the thread advances
 * the active module's rows and tick effects, mixes one tick into the VoiceMixer buffers, and
 * copies or fades those frames into a 1024-short block that is written when full. stop ends the
 * loop and joins the thread.
 */
package app.mod;

import app.audio.AudioOutput;
import app.core.AppContext;
import app.util.AppRuntimeException;

import java.util.ArrayList;

/**
 * Keeps loaded modules in a list whose indices serve as handles, and drives at most one
 * PlaybackThread at a time through play, pause, stop and unloadModule.
 */
public final class ModPlayer {

    // Playback thread: sequences the active module, mixes it and crossfades when switching modules
    public final class PlaybackThread implements Runnable {
        public AudioOutput audioTrack;
        public int rate; // output sample rate
        /**
         * Set by stop from another thread; run checks it once per loop pass, so the loop ends
         * after it finishes the current tick or silence write.
         */
        public volatile boolean stopRequested = false;
        /**
         * 1 selects VoiceMixer.mixLinear, 2 selects VoiceMixer.mixCubic, and any other value
         * selects the inline mixer in run.
         */
        public int mixMode;
        /**
         * Starts true, so run writes silence blocks until crossfadeTo clears it; pause sets it
         * again.
         */
        public boolean paused = true;
        public int bufferPos, mixPos; // write position in the output buffer, read position in the mix buffers
        public VoiceMixer mixer;
        /**
         * Fallback module built by the constructor. Null active or pending modules are replaced by
         * it, and unloadModule fades to it.
         */
        public Module defaultModule;
        /**
         * The module that is sequenced and mixed each tick; it is replaced by pendingModule when a
         * fade-out ends, or by the default module in preparePendingModule when it is null.
         */
        public Module activeModule;
        /**
         * Module that becomes active once the fade-out phase of a crossfade reaches zero remaining
         * frames.
         */
        public Module pendingModule;
        /**
         * When false, mixed frames are copied unscaled; when true, each frame is scaled by
         * volumeLevel and the fade counters advance.
         */
        public boolean fading;
        /**
         * Frames left in the current fade phase; it counts down once per faded output frame.
         */
        public int fadeRemaining;
        /**
         * Frame length used for both the fade-out and the fade-in that follows it.
         */
        public int fadeDuration;
        /**
         * 0 means no fade, 1 means the old module is fading out, and 2 means the new one is fading
         * in.
         */
        public int fadeState;
        /**
         * Fade gain as a float, moved by volumeStep on each faded frame; volumeLevel holds its
         * fixed-point copy.
         */
        public float volume;
        /**
         * Fixed-point fade gain (volume times Fixed.ONE), applied with a 14-bit shift to faded
         * frames. It starts at 0 and is updated only inside the fade loop.
         */
        public int volumeLevel;
        /**
         * Per-frame change of volume: negative during the fade-out, and (1 - volume) / length
         * during the fade-in.
         */
        public float volumeStep;
        /**
         * Number of frames the last mix produced for this tick, which is the count copied into the
         * output block.
         */
        public int frameCount;

        /**
         * Checks the audio config before opening the output, so a missing config throws
         * AppRuntimeException before any AudioOutput or mixer is created. It then sets full stereo
         * volume and starts paused, with the default module in all three roles.
         */
        public PlaybackThread(int rate, int mixMode) {
            this.rate = rate;
            this.mixMode = mixMode;
            if (AppContext.instance.config.audio == null) {
                throw new AppRuntimeException(
                        "Android audio is not enabled by the application config.");
            }

            this.audioTrack = new AudioOutput(this.rate);

            // Track volume stays at full on both sides; fades are applied to the samples
            // themselves in run.
            this.audioTrack.track.setStereoVolume(
                    1.0f,
                    1.0f);

            this.mixer = new VoiceMixer(this.rate);
            Module module = new Module(
                    this.rate,
                    1.0f);
            // Sharing one default instance lets crossfadeTo and unloadModule detect it by
            // identity, and preparePendingModule skips restarting it.
            this.activeModule = this.defaultModule = this.pendingModule = module;
            this.fading = false;
            this.fadeState = 0;
            this.fadeDuration = 0;
            this.fadeRemaining = 0;
            this.volume = 1.0f;
            this.volumeStep = 0.0f;
            this.volumeLevel = 0;
            this.bufferPos = 0;
            this.mixPos = 0;
            this.frameCount = 0;
        }

        /**
         * Switches playback to module and unpauses. When module is already active, it only
         * restarts that module and does not fade. Otherwise it begins a two-phase fade whose
         * length is timeMs times the sample rate, in frames, and restarts the pending module at
         * once so it is ready when the fade-out ends. A null module falls back to the default
         * module in preparePendingModule.
         */
        public final void crossfadeTo(Module module, float timeMs) {
            this.paused = false;
            this.pendingModule = module;
            if (this.activeModule == module) {
                this.preparePendingModule();
                return;
            }
            this.fading = true;
            this.fadeState = 1;
            // A zero or negative time gives a zero-length fade, so the first faded frame of the
            // next tick already switches modules.
            if (timeMs <= 0.0f) {
                this.fadeRemaining = 0;
                this.volumeStep = 0.0f;
            } else {
                // Example: rate 44100 and timeMs 0.25 give 11025 frames. With volume 1.0, the step
                // is about -0.0000907 per frame, which reaches 0 at the end of the fade-out.
                this.fadeRemaining = (int) (this.rate * timeMs);
                this.volumeStep = -this.volume / this.fadeRemaining;
            }
            // The same length is reused for the fade-in when fadeState turns to 2.
            this.fadeDuration = this.fadeRemaining;
            this.preparePendingModule();
        }

        /**
         * Replaces a null active or pending module with the default module. It then marks the
         * pending module active and looping and restarts it; the default module is never restarted
         * here.
         */
        public final void preparePendingModule() {
            if (this.activeModule == null) {
                this.activeModule = this.defaultModule;
            }
            if (this.pendingModule == null) {
                this.pendingModule = this.defaultModule;
            }
            Module pending = this.pendingModule;
            // When pending equals active, as in crossfadeTo's same-module case, this restarts the
            // module that is currently playing.
            if (pending != this.defaultModule) {
                pending.active = true;
                pending.looping = true;
                pending.restart();
            }
        }

        @Override
        public final void run() {
            // Holds 512 stereo frames. bufferPos persists across ticks, so one block can span
            // several ticks.
            short[] output = new short[1024]; // interleaved stereo output buffer
            short[] silence = new short[1024]; // silence, written while paused
            while (!this.stopRequested) {
                // While paused, nothing is sequenced or mixed and a silence block is written each
                // pass. The partly filled output block and bufferPos are left as they are for when
                // playback resumes.
                if (this.paused) {
                    this.audioTrack.write(silence);
                    continue;
                }
                Module module = this.activeModule;
                // A module that is inactive, such as one that reached its end without looping, or
                // one without a current pattern, skips sequencing but is still mixed below.
                if (module.active && module.currentPattern != null) {
                    for (int channelIndex = 0; channelIndex < module.channelCount; ++channelIndex) {
                        Channel ch = module.channels[channelIndex];
                        // processEffects takes no channel argument, so the channel being worked on
                        // is published here first.
                        module.currentChannel = ch;
                        // The previous step, envelope volume and pan are kept so the mixer can
                        // ramp from them to this tick's values across the tick.
                        ch.prevStep = ch.step;
                        // Step is how far the sample position moves per output frame; the effects
                        // below may override it.
                        ch.step = Module.periodToFrequency(ch.period) / module.sampleRate;
                        ch.prevEnvelopeVolume = ch.envelopeVolume;
                        // Reset every tick, then scaled by tremolo, the volume envelope and
                        // fadeout below. The pan offsets are reset to 0 and stay 0 unless the pan
                        // envelope sets them.
                        ch.envelopeVolume = 1.0f;
                        ch.prevPanLeft = ch.panLeft;
                        ch.prevPanRight = ch.panRight;
                        ch.panLeft = 0.0f;
                        ch.panRight = 0.0f;
                        // rowStarted is true only on the first tick of a row; other ticks take the
                        // else branch, which runs the per-tick effects.
                        if (module.rowStarted) {
                            // new row: fetch this channel's cell from the pattern
                            DelayBuffer pattern = module.currentPattern;
                            Note note = ch.note;
                            int row = module.row;
                            // Cells are five ints each, stored row by row. For example, with 8
                            // channels, row 2, channel 3 starts at 3*5 + 8*5*2 = 95.
                            int cellBase = channelIndex * 5 + pattern.channelCount * 5 * row;
                            int[] cells = pattern.cells;
                            note.note = cells[cellBase];
                            note.instrument = cells[cellBase + 1];
                            note.volume = cells[cellBase + 2];
                            note.effect = cells[cellBase + 3];
                            note.param = cells[cellBase + 4];
                            // Row-start effects go through processEffects. The envelope and
                            // vibrato helpers then run for this channel's instrument, as they also
                            // do on later ticks.
                            module.processEffects();
                            module.advanceEnvelopes(ch, module.instruments[ch.instrument]);
                            module.applyVibrato(ch, module.instruments[ch.instrument]);
                        } else {
                            Note note = ch.note;
                            // The volume column is the cell's third field. Values 96-111 and
                            // 112-127 slide targetVolume by the low nibble on every tick after the
                            // first.
                            int volumeColumn = note.volume;
                            // volume column: slide down
                            if (volumeColumn >= 96 && volumeColumn <= 111) {
                                // Example: column value 101 has low nibble 5, so 5/64 of Fixed.ONE
                                // is taken off per tick, stopping at 0.
                                if ((ch.targetVolume = ch.targetVolume - (int) ((volumeColumn & 15) / 64.0f * Fixed.ONE)) < 0) {
                                    ch.targetVolume = 0;
                                }
                            }
                            // volume column: slide up
                            if (volumeColumn >= 112 && volumeColumn <= 127) {
                                // Slides up by the same amount, capped at Fixed.maxVolume, the
                                // ceiling the other volume effects also use.
                                int raised = ch.targetVolume = ch.targetVolume + (int) ((volumeColumn & 15) / 64.0f * Fixed.ONE);
                                if (raised > Fixed.maxVolume) {
                                    ch.targetVolume = Fixed.maxVolume;
                                }
                            }
                            int effect = note.effect;
                            // Effects 5, 6 and 10 add slideAmount to targetVolume each tick and
                            // clamp the result; for any other effect slideAmount is cleared.
                            if (effect != 5 && effect != 6 && effect != 10) {
                                ch.slideAmount = 0;
                            } else {
                                if ((ch.targetVolume += ch.slideAmount) < 0) {
                                    ch.targetVolume = 0;
                                }
                                if (ch.targetVolume > Fixed.maxVolume) {
                                    ch.targetVolume = Fixed.maxVolume;
                                }
                            }
                            // Effect 25, or a volume column of 208-239, moves gain from left to
                            // right by panning each tick and clamps each side to
                            // 0..Fixed.maxVolume; otherwise panning is cleared.
                            if (effect != 25 && (volumeColumn < 208 || volumeColumn > 239)) {
                                ch.panning = 0;
                            } else {
                                int slide = ch.panning;
                                int left = ch.leftGain = ch.leftGain - slide;
                                int right = ch.rightGain += slide;
                                if (left < 0) {
                                    ch.leftGain = 0;
                                }
                                if (ch.leftGain > Fixed.maxVolume) {
                                    ch.leftGain = Fixed.maxVolume;
                                }
                                if (right < 0) {
                                    ch.rightGain = 0;
                                }
                                if (ch.rightGain > Fixed.maxVolume) {
                                    ch.rightGain = Fixed.maxVolume;
                                }
                            }
                            // On later ticks the envelopes and vibrato advance after the volume
                            // and pan slides but before the pitch effects below read vibratoValue.
                            module.advanceEnvelopes(ch, module.instruments[ch.instrument]);
                            module.applyVibrato(ch, module.instruments[ch.instrument]);
                            // arpeggio
                            Note arpNote = ch.note;
                            // Effect 0 with a nonzero parameter is arpeggio: the tick's position
                            // within the row picks one of three parameter fields as a semitone
                            // offset.
                            if (arpNote.effect == 0) {
                                int param = arpNote.param;
                                if (param > 0) {
                                    int speed = module.speed;
                                    if (speed > 0) {
                                        // Counts the ticks left in the row. With speed 6 and tick
                                        // 1 this gives 5, which the mapping below turns into 5 % 3
                                        // = 2.
                                        ch.arpeggioStep = speed - module.tick % speed;
                                    }
                                    int step = ch.arpeggioStep;
                                    // Values above 16 map to 2 and exactly 16 maps to 1, so the
                                    // index stays in 0..2 for arpeggioMasks and arpeggioShifts.
                                    if (step > 16) {
                                        ch.arpeggioStep = 2;
                                    } else if (step == 16) {
                                        ch.arpeggioStep = 1;
                                    } else {
                                        ch.arpeggioStep = step % 3;
                                    }
                                    int arpIndex = ch.arpeggioStep;
                                    // The masked and shifted field is the semitone offset for this
                                    // tick.
                                    int arpeggioOffset = (param & Module.arpeggioMasks[arpIndex]) >> Module.arpeggioShifts[arpIndex];
                                    float baseFrequency = Module.periodToFrequency(ch.period + ch.vibratoValue + ch.lfoValue);
                                    // Each semitone multiplies frequency by 2^(1/12): an offset of
                                    // 12 doubles the step and 0 leaves it unchanged. Vibrato and
                                    // LFO values are added to the period first.
                                    ch.step = baseFrequency * (float) Math.pow(2.0, arpeggioOffset / 12.0) / module.sampleRate;
                                    // Setting prevStep as well makes the mixer hold the arpeggio
                                    // pitch flat through the tick instead of gliding to it.
                                    ch.prevStep = ch.step;
                                }
                            }
                            // portamento up
                            if (ch.note.effect == 1) {
                                int slide = ch.slideSpeed;
                                // Only the low byte of slideSpeed is tested; when it is zero, the
                                // period is left alone.
                                if ((slide & 255) > 0) {
                                    // Portamento up lowers the period by slideSpeed * 4, clamped
                                    // at 0, and then recomputes step with vibrato and LFO added.
                                    if ((ch.period -= slide << 2) < 0) {
                                        ch.period = 0;
                                    }
                                    ch.step = Module.periodToFrequency(ch.period + ch.vibratoValue + ch.lfoValue) / module.sampleRate;
                                }
                            }
                            // portamento down
                            if (ch.note.effect == 2) {
                                int slide = ch.slideSpeed;
                                if ((slide & 255) > 0) {
                                    // Portamento down raises the period by the same amount,
                                    // clamped at 65535.
                                    if ((ch.period += slide << 2) > 65535) {
                                        ch.period = 65535;
                                    }
                                    ch.step = Module.periodToFrequency(ch.period + ch.vibratoValue + ch.lfoValue) / module.sampleRate;
                                }
                            }
                            // tone portamento
                            Note portaNote = ch.note;
                            int portaEffect = portaNote.effect;
                            // Effects 3 and 5, or a volume column of 240-255, slide the period
                            // toward portaTarget; a zero speed or target turns the slide off.
                            if (portaEffect == 3 || portaEffect == 5 || (portaNote.volume >= 240 && portaNote.volume <= 255)) {
                                int portaSpeed = ch.portaSpeed;
                                if (portaSpeed > 0) {
                                    int target = ch.portaTarget;
                                    if (target > 0) {
                                        int period = ch.period;
                                        // Upward overshoot is clamped to the target. For example,
                                        // period 1000, target 1010 and speed 4 give 1000 + 16 =
                                        // 1016, which is set back to 1010.
                                        if (period < target && (ch.period = period + (portaSpeed << 2)) > target) {
                                            ch.period = target;
                                        }
                                        period = ch.period;
                                        // Reads the updated period, so at most one of the two
                                        // directions applies per tick.
                                        if (period > target && (ch.period = period - (portaSpeed << 2)) < target) {
                                            ch.period = target;
                                        }
                                        ch.step = Module.periodToFrequency(ch.period + ch.vibratoValue + ch.lfoValue) / module.sampleRate;
                                    }
                                }
                            }
                            // tremolo
                            if (ch.note.effect == 7) {
                                // Only the high nibble of tremoloSpeed advances the phase; for
                                // example, a speed of 53 adds 48. TREMOLO_MASK wraps the index
                                // into the waveform table.
                                ch.tremoloPos += ch.tremoloSpeed & 240;
                                float envelopeVolume = ch.envelopeVolume;
                                float[] waveform = ch.tremoloTables.get(ch.tremoloWaveform);
                                // Tremolo subtracts the waveform value times depth from the
                                // envelope volume and clamps the result to 0..1.
                                ch.envelopeVolume = envelopeVolume - waveform[ch.tremoloPos & Channel.TREMOLO_MASK] * ch.tremoloDepth;
                                if (ch.envelopeVolume < 0.0f) {
                                    ch.envelopeVolume = 0.0f;
                                }
                                if (ch.envelopeVolume > 1.0f) {
                                    ch.envelopeVolume = 1.0f;
                                }
                            }
                            if (effect == 14) {
                                int param = note.param;
                                // Effect 14 takes its subcommand from the parameter's high nibble
                                // and its argument from the low nibble.
                                int command = param & 240;
                                // retrigger note
                                if (command == 144) {
                                    // Retrigger (high nibble 144) restarts the sample at position
                                    // 1 every interval ticks; an interval of 0 never retriggers.
                                    int interval = param & 15;
                                    if (interval > 0 && module.tick % interval == 0) {
                                        ch.position = 1;
                                        ch.playing = true;
                                    }
                                }
                                // note cut
                                if (command == 192 && module.tick == (param & 15)) {
                                    // Note cut (high nibble 192) sets targetVolume to 0 on the
                                    // tick equal to the low nibble.
                                    ch.targetVolume = 0;
                                }
                                // note delay
                                if (command == 208 && ch.noteDelay == module.tick) {
                                    // Note delay (high nibble 208) starts the channel playing on
                                    // the tick stored in noteDelay.
                                    ch.playing = true;
                                }
                            }
                            // global volume slide
                            if (effect == 17) {
                                // Global volume slide: volumeSlide is added each tick and the
                                // result clamped to 0..Fixed.maxVolume. The mixer scales the
                                // summed buffers by it.
                                if ((module.globalVolume += module.volumeSlide) < 0) {
                                    module.globalVolume = 0;
                                }
                                if (module.globalVolume > Fixed.maxVolume) {
                                    module.globalVolume = Fixed.maxVolume;
                                }
                            }
                            // retrigger with volume change
                            if (effect == 27) {
                                // Retriggers like the effect-14 case, then changes targetVolume by
                                // retriggerMode on every tick the effect is active, not only on
                                // retrigger ticks.
                                int interval = note.param & 15;
                                if (interval > 0 && module.tick % interval == 0) {
                                    ch.position = 1;
                                    ch.playing = true;
                                }
                                // Modes 1-5 subtract 256 to 4096, and modes 9-13 add the same
                                // amounts. Mode 7 halves, 15 doubles, 6 multiplies by 10922/16384
                                // (about 2/3) and 14 by 24576/16384 (1.5). Modes 0, 8 and any
                                // others leave the volume unchanged.
                                switch (ch.retriggerMode) {
                                    case 3: {
                                        ch.targetVolume -= 1024;
                                        break;
                                    }
                                    case 2: {
                                        ch.targetVolume -= 512;
                                        break;
                                    }
                                    case 5: {
                                        ch.targetVolume -= 4096;
                                        break;
                                    }
                                    case 4: {
                                        ch.targetVolume -= 2048;
                                        break;
                                    }
                                    case 1: {
                                        ch.targetVolume -= 256;
                                        break;
                                    }
                                    case 7: {
                                        ch.targetVolume >>= 1;
                                        break;
                                    }
                                    case 6: {
                                        ch.targetVolume = ch.targetVolume * 10922 >> 14;
                                        break;
                                    }
                                    case 13: {
                                        ch.targetVolume += 4096;
                                        break;
                                    }
                                    case 12: {
                                        ch.targetVolume += 2048;
                                        break;
                                    }
                                    case 11: {
                                        ch.targetVolume += 1024;
                                        break;
                                    }
                                    case 10: {
                                        ch.targetVolume += 512;
                                        break;
                                    }
                                    case 9: {
                                        ch.targetVolume += 256;
                                        break;
                                    }
                                    case 15: {
                                        ch.targetVolume <<= 1;
                                        break;
                                    }
                                    case 14: {
                                        ch.targetVolume = ch.targetVolume * 24576 >> 14;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // The result is clamped to 0..Fixed.maxVolume whatever the mode.
                                if (ch.targetVolume < 0) {
                                    ch.targetVolume = 0;
                                }
                                if (ch.targetVolume > Fixed.maxVolume) {
                                    ch.targetVolume = Fixed.maxVolume;
                                }
                            }
                            // tremor
                            if (effect == 29) {
                                // Tremor alternates between state 0 (on) and state 1 (off). It
                                // counts ticks in tremorOnCounter and tremorOffCounter, which are
                                // reloaded from tremorOn and tremorOff minus one.
                                int state = ch.tremorState;
                                if (state == 0) {
                                    int onCount = ch.tremorOnCounter;
                                    if (onCount <= 0) {
                                        ch.tremorOffCounter = ch.tremorOff - 1;
                                        ch.tremorState = 1;
                                        // Switching to off silences the channel by setting
                                        // targetVolume to 0.
                                        ch.targetVolume = 0;
                                    }
                                    onCount--;
                                    ch.tremorOnCounter = onCount;
                                } else if (state == 1) {
                                    int offCount = ch.tremorOffCounter;
                                    if (offCount <= 0) {
                                        ch.tremorOnCounter = ch.tremorOn - 1;
                                        ch.tremorState = 0;
                                        // Switching back on restores the sample's own volume: a
                                        // sample volume of 64 gives Fixed.ONE, and 32 gives half
                                        // of it.
                                        ch.targetVolume = (int) (ch.sample.volume / 64.0f * Fixed.ONE);
                                    }
                                    offCount--;
                                    ch.tremorOffCounter = offCount;
                                }
                            }
                        }
                        // The rest of the loop body runs on every tick, whether a row has just
                        // started or not.
                        ChannelState[] instruments = module.instruments;
                        int instrument = ch.instrument;
                        if (instruments[instrument].volumeEnvelopeOn) {
                            // volumeValue is multiplied in only when the instrument's volume
                            // envelope is enabled.
                            ch.envelopeVolume *= ch.volumeValue;
                        }
                        int fadeout = ch.fadeLevel;
                        // 65535 is full level. Below it, for example at 32767, the envelope volume
                        // is scaled by about one half.
                        if (fadeout != 65535) {
                            // The division happens in float, so small fade levels keep their
                            // fraction instead of truncating to 0.
                            ch.envelopeVolume = (float) fadeout / 65535 * ch.envelopeVolume;
                        }
                        // With a pan envelope, panValue 32 is centre, 0 gives pan -0.5 and 64
                        // gives +0.5. These are stored as opposite offsets that the mixer adds to
                        // leftGain and rightGain.
                        if (instruments[instrument].panEnvelopeOn) {
                            float pan = (ch.panValue - 32.0f) / 64.0f;
                            float negPan = -pan;
                            ch.panLeft = negPan;
                            ch.panRight = pan;
                            // 6.1035156e-05 is 1/16384; it turns the fixed-point gains into floats
                            // on the same scale as the pan offsets.
                            float left = ch.leftGain * 6.1035156e-05f;
                            float leftSum = left + negPan;
                            // Keeps left gain plus its offset from going above 1.0. For example,
                            // leftGain 16384 (1.0) with panValue 0 gives offset 0.5 and a sum of
                            // 1.5, so the offset becomes 0.
                            if (leftSum > 1.0f) {
                                ch.panLeft = negPan - (leftSum - 1.0f);
                                ch.panRight = -(ch.rightGain * 6.1035156e-05f);
                            }
                            float right = ch.panRight;
                            float rightSum = ch.rightGain * 6.1035156e-05f + right;
                            // Applies the same limit to the right side, setting the left offset to
                            // the negated left gain.
                            if (rightSum > 1.0f) {
                                ch.panLeft = -left;
                                ch.panRight = right - (rightSum - 1.0f);
                            }
                        }
                    }
                    // Effects have run for the row's first tick, so later ticks take the per-tick
                    // branch until a new row starts.
                    module.rowStarted = false;
                    // A row lasts speed ticks. When the count reaches speed, the sequencer moves
                    // on, checking in order: position jump, pattern break, pattern delay, next
                    // row.
                    if (++module.tick == module.speed) {
                        module.tick = 0;
                        // The jump target is clamped at 0, a target past the order list falls back
                        // to loopRestart, and the row restarts at 0.
                        if (module.positionJump) {
                            module.rowStarted = true;
                            if ((module.orderPos = module.jumpTarget) < 0) {
                                module.orderPos = 0;
                            }
                            if (module.orderPos >= module.orderCount) {
                                module.orderPos = module.loopRestart;
                            }
                            module.currentPattern = module.patterns[module.orders[module.orderPos]];
                            module.patternChanged();
                            module.row = 0;
                            module.positionJump = false;
                        } else if (module.patternBreak) {
                            module.rowStarted = true;
                            if (++module.orderPos < 0) {
                                module.orderPos = 0;
                            }
                            if (module.orderPos >= module.orderCount) {
                                module.orderPos = module.loopRestart;
                            }
                            module.currentPattern = module.patterns[module.orders[module.orderPos]];
                            module.patternChanged();
                            if ((module.row = module.breakRow) >= module.currentPattern.rowCount) {
                                module.row = 0;
                            }
                            module.patternBreak = false;
                        } else {
                            // A nonzero pattern delay repeats the current row: the counter drops
                            // by one per row length, and rowStarted stays false, so the row's
                            // cells are not fetched again.
                            int delay = module.patternDelay;
                            if (delay == 0) {
                                int previousRow = module.row;
                                int nextRow = module.row = previousRow + 1;
                                module.rowStarted = true;
                                // Past the last row, the sequencer moves to the next order entry
                                // at row 0.
                                if (nextRow >= module.currentPattern.rowCount) {
                                    module.row = 0;
                                    int previousOrder = module.orderPos;
                                    if ((module.orderPos = previousOrder + 1) < 0) {
                                        module.orderPos = 0;
                                    }
                                    if (module.orderPos >= module.orderCount) {
                                        // active takes the module's looping flag. A looping module
                                        // wraps to loopRestart. A non-looping one keeps an
                                        // in-range order index for the pattern lookup below and,
                                        // now inactive, is no longer sequenced.
                                        if (!(module.active = module.looping)) {
                                            // end of song without looping: stay on the last row
                                            module.orderPos = previousOrder;
                                            module.row = previousRow;
                                        } else {
                                            module.orderPos = module.loopRestart;
                                        }
                                    }
                                    module.currentPattern = module.patterns[module.orders[module.orderPos]];
                                    module.patternChanged();
                                }
                            } else {
                                delay--;
                                module.patternDelay = delay;
                            }
                        }
                    }
                }
                // The inline mixer below takes the nearest sample for each channel and writes
                // mixer.leftBuffer and rightBuffer. Modes 1 and 2 hand the module to VoiceMixer
                // and use the frame count it returns.
                int mode = this.mixMode;
                int frames;
                if (mode != 1) {
                    if (mode != 2) {
                        VoiceMixer mix = this.mixer;
                        Module source = this.activeModule;
                        // Module gain and global volume are read once per tick; both are
                        // fixed-point factors applied with a 14-bit shift.
                        int gain = source.gain;
                        int globalVolume = source.globalVolume;
                        int mixed = 0; // number of channels mixed so far
                        // Channels that are not playing, or that are silent, leave mixed
                        // unchanged. The first sounding channel overwrites the buffers and later
                        // ones add into them, so no separate clearing pass is needed.
                        for (int channelIndex = 0; channelIndex < source.channelCount; channelIndex++) {
                            Channel[] channels = source.channels;
                            if (channels[channelIndex].playing) {
                                Channel ch = channels[channelIndex];
                                WaveTable sample = ch.sample;
                                float startVolume = ch.prevEnvelopeVolume;
                                // Envelope volume ramps linearly across the tick, from the
                                // previous tick's value to this tick's, in Fixed.ONE units.
                                int envelope = (int) (startVolume * Fixed.ONE);
                                float volumeDelta = ch.envelopeVolume - startVolume;
                                int tickSamples = source.samplesPerTick;
                                // Ramps divide by samplesPerTick - 1 so the last frame lands on
                                // the new value; with 882 samples per tick there are 881 steps.
                                float steps = tickSamples - 1;
                                int envelopeStep = (int) (volumeDelta / steps * Fixed.ONE);
                                float rate = ch.prevStep;
                                // Pitch ramps the same way, from prevStep to step.
                                float rateStep = (ch.step - rate) / steps;
                                // A channel with zero target volume and a flat envelope produces
                                // no sound, so only its position is advanced and it is not counted
                                // in mixed.
                                if (ch.targetVolume == 0 && envelopeStep == 0) {
                                    // silent channel: only advance the sample position
                                    float position = rate * tickSamples + ch.position;
                                    ch.position = position;
                                    // Past loopEnd, wrapPosition maps the position back into the
                                    // sample; a result below 1 is treated as the end and stops the
                                    // channel.
                                    if (position >= sample.loopEnd && (ch.position = sample.wrapPosition(position)) < 1) {
                                        ch.playing = false;
                                    }
                                } else {
                                    float panStartLeft = ch.prevPanLeft;
                                    int leftGain = (int) (panStartLeft * Fixed.ONE);
                                    float panStartRight = ch.prevPanRight;
                                    int rightGain = (int) (panStartRight * Fixed.ONE);
                                    int leftGainStep = (int) ((ch.panLeft - panStartLeft) / steps * Fixed.ONE);
                                    int rightGainStep = (int) ((ch.panRight - panStartRight) / steps * Fixed.ONE);
                                    // When the pan offsets are zero at both ends of the tick, only
                                    // the channel's leftGain and rightGain are used; otherwise the
                                    // interpolated offsets are added to them.
                                    if (leftGain == 0 && rightGain == 0 && leftGainStep == 0 && rightGainStep == 0) {
                                        // As the first sounding channel, this branch writes with
                                        // =. If the sample ends mid-tick, the remaining frames are
                                        // zeroed so no data from the previous tick stays in the
                                        // buffers.
                                        if (mixed == 0) {
                                            int frame = 0;
                                            while (frame < source.samplesPerTick) {
                                                float position = ch.position;
                                                if (position >= sample.loopEnd && (ch.position = sample.wrapPosition(position)) < 1) {
                                                    ch.playing = false;
                                                    for (; frame < source.samplesPerTick; frame++) {
                                                        mix.leftBuffer[frame] = 0;
                                                        mix.rightBuffer[frame] = 0;
                                                    }
                                                    break;
                                                }
                                                int[] data = sample.samples;
                                                float current = ch.position;
                                                // The position is truncated to an index, so this
                                                // mixer does not interpolate between samples.
                                                int value = data[(int) current];
                                                int channelVolume = ch.filterState;
                                                // filterState is multiplied by envelope and then by
                                                // the sample value, each product shifted by 14. For
                                                // example, filterState 16384 and envelope 8192 give
                                                // 8192, which halves the sample.
                                                int scaled = value * (channelVolume * envelope >> 14) >> 14;
                                                int left = ch.leftGain * scaled >> 14;
                                                int right = scaled * ch.rightGain >> 14;
                                                mix.leftBuffer[frame] = left * gain >> 14;
                                                mix.rightBuffer[frame] = right * gain >> 14;
                                                ch.position = current + rate;
                                                // filterState is recomputed every frame as
                                                // targetVolume weighted by SMOOTHING_GAIN plus its
                                                // old value weighted by SMOOTHING_DECAY, both over
                                                // 16384.
                                                ch.filterState = (ch.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                                frame++;
                                                rate += rateStep;
                                                envelope += envelopeStep;
                                            }
                                        } else {
                                            // Later channels add into the buffers; stopping early
                                            // leaves the remaining frames as the earlier channels
                                            // summed them.
                                            int frame = 0;
                                            while (frame < source.samplesPerTick) {
                                                float position = ch.position;
                                                if (position >= sample.loopEnd && (ch.position = sample.wrapPosition(position)) < 1) {
                                                    ch.playing = false;
                                                    break;
                                                }
                                                int[] data = sample.samples;
                                                float current = ch.position;
                                                int value = data[(int) current];
                                                int channelVolume = ch.filterState;
                                                int scaled = value * (channelVolume * envelope >> 14) >> 14;
                                                int left = ch.leftGain * scaled >> 14;
                                                int right = scaled * ch.rightGain >> 14;
                                                mix.leftBuffer[frame] += left * gain >> 14;
                                                mix.rightBuffer[frame] += right * gain >> 14;
                                                ch.position = current + rate;
                                                ch.filterState = (ch.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                                frame++;
                                                rate += rateStep;
                                                envelope += envelopeStep;
                                            }
                                        }
                                    } else if (mixed != 0) {
                                        int frame = 0;
                                        while (frame < source.samplesPerTick) {
                                            float position = ch.position;
                                            if (position >= sample.loopEnd && (ch.position = sample.wrapPosition(position)) < 1) {
                                                ch.playing = false;
                                                break;
                                            }
                                            int[] data = sample.samples;
                                            float current = ch.position;
                                            int value = data[(int) current];
                                            int channelVolume = ch.filterState;
                                            int scaled = value * (channelVolume * envelope >> 14) >> 14;
                                            // The interpolated pan offsets leftGain and rightGain,
                                            // which start from the previous tick's pan and step
                                            // each frame, are added to the channel's own gains.
                                            int left = (ch.leftGain + leftGain) * scaled >> 14;
                                            int right = (ch.rightGain + rightGain) * scaled >> 14;
                                            mix.leftBuffer[frame] += left * gain >> 14;
                                            mix.rightBuffer[frame] += right * gain >> 14;
                                            ch.position = current + rate;
                                            ch.filterState = (ch.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                            frame++;
                                            rate += rateStep;
                                            envelope += envelopeStep;
                                            leftGain += leftGainStep;
                                            rightGain += rightGainStep;
                                        }
                                    } else {
                                        // First sounding channel with pan offsets: it writes with
                                        // = and zero-fills the rest of the tick if the sample
                                        // ends.
                                        int frame = 0;
                                        while (frame < source.samplesPerTick) {
                                            float position = ch.position;
                                            if (position >= sample.loopEnd && (ch.position = sample.wrapPosition(position)) < 1) {
                                                ch.playing = false;
                                                for (; frame < source.samplesPerTick; frame++) {
                                                    mix.leftBuffer[frame] = 0;
                                                    mix.rightBuffer[frame] = 0;
                                                }
                                                break;
                                            }
                                            int[] data = sample.samples;
                                            float current = ch.position;
                                            int value = data[(int) current];
                                            int channelVolume = ch.filterState;
                                            int scaled = value * (channelVolume * envelope >> 14) >> 14;
                                            int left = (ch.leftGain + leftGain) * scaled >> 14;
                                            int right = (ch.rightGain + rightGain) * scaled >> 14;
                                            mix.leftBuffer[frame] = left * gain >> 14;
                                            mix.rightBuffer[frame] = right * gain >> 14;
                                            ch.position = current + rate;
                                            ch.filterState = (ch.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                            frame++;
                                            rate += rateStep;
                                            envelope += envelopeStep;
                                            leftGain += leftGainStep;
                                            rightGain += rightGainStep;
                                        }
                                    }
                                    // Counts every channel that went through a sounding branch,
                                    // even if its sample ended mid-tick.
                                    mixed++;
                                }
                            }
                        }
                        // With no sounding channel, the buffers are cleared so the output stage
                        // copies silence.
                        if (mixed == 0) {
                            for (int frame = 0; frame < source.samplesPerTick; frame++) {
                                mix.leftBuffer[frame] = 0;
                                mix.rightBuffer[frame] = 0;
                            }
                        } else if (globalVolume != Fixed.maxVolume) {
                            for (int frame = 0; frame < source.samplesPerTick; frame++) {
                                int[] leftBuffer = mix.leftBuffer;
                                leftBuffer[frame] = leftBuffer[frame] * globalVolume >> 14;
                                int[] rightBuffer = mix.rightBuffer;
                                rightBuffer[frame] = rightBuffer[frame] * globalVolume >> 14;
                            }
                        }
                        // The inline mixer produces exactly samplesPerTick frames.
                        frames = source.samplesPerTick;
                    } else {
                        frames = this.mixer.mixCubic(this.activeModule);
                    }
                } else {
                    frames = this.mixer.mixLinear(this.activeModule);
                }
                // mixPos restarts at 0 because each tick's mix fills the buffers from their start.
                this.frameCount = frames;
                this.mixPos = 0;
                // Without a fade, each frame is written as left then right, doubled by the left
                // shift and truncated to 16 bits by the short cast.
                if (!this.fading) {
                    for (int i = 0; i < this.frameCount; ++i) {
                        int leftAt = this.bufferPos;
                        int rightAt = leftAt + 1;
                        this.bufferPos = rightAt;
                        VoiceMixer mix = this.mixer;
                        int frame = this.mixPos;
                        output[leftAt] = (short) (mix.leftBuffer[frame] << 1);
                        int written = this.bufferPos = rightAt + 1;
                        output[rightAt] = (short) (mix.rightBuffer[frame] << 1);
                        this.mixPos = frame + 1;
                        // A full block of 1024 shorts is written and bufferPos wraps to 0; a
                        // partial block carries over to the next tick.
                        if (written >= 1024) {
                            this.audioTrack.write(output);
                            this.bufferPos = 0;
                        }
                    }
                    continue;
                }
                // During a fade, each frame is scaled by volumeLevel. When a phase's frames run
                // out, the phase changes and the loop breaks, so the frames left in this tick's
                // mix are not written.
                for (int i = 0; i < this.frameCount; ++i) {
                    int remaining = this.fadeRemaining;
                    // A phase ends when fadeRemaining reaches 0; this is checked before the frame
                    // is written.
                    if (remaining <= 0) {
                        if (this.fadeState == 1) {
                            // fade-out finished: switch module and fade in
                            this.activeModule = this.pendingModule;
                            this.fadeState = 2;
                            int length = this.fadeRemaining = this.fadeDuration;
                            // The fade-in runs over the same length and steps volume from its
                            // current value up to 1.0. For example, from 0 over 11025 frames the
                            // step is about 0.0000907 per frame.
                            this.volumeStep = (1.0f - this.volume) / length;
                            break;
                        }
                        // End of the fade-in; later ticks take the unscaled path above.
                        if (this.fadeState == 2) {
                            this.fading = false;
                            this.fadeState = 0;
                            break;
                        }
                    }
                    int leftAt = this.bufferPos;
                    int rightAt = leftAt + 1;
                    this.bufferPos = rightAt;
                    VoiceMixer mix = this.mixer;
                    int frame = this.mixPos;
                    int level = this.volumeLevel;
                    // Scaled by the level from before this frame's step: with level 8192, a mixed
                    // value is halved before it is doubled.
                    output[leftAt] = (short) (mix.leftBuffer[frame] * level >> 14 << 1);
                    int written = this.bufferPos = rightAt + 1;
                    output[rightAt] = (short) (mix.rightBuffer[frame] * level >> 14 << 1);
                    this.volume += this.volumeStep;
                    // The fixed-point level is refreshed from the float after each step, so it
                    // lags the float by one frame.
                    this.volumeLevel = (int) (this.volume * Fixed.ONE);
                    remaining--;
                    this.fadeRemaining = remaining;
                    this.mixPos = frame + 1;
                    if (written >= 1024) {
                        this.audioTrack.write(output);
                        this.bufferPos = 0;
                    }
                }
            }
            // Runs once the loop exits after stopRequested is set, still on the playback thread.
            this.audioTrack.release();
        }
    }

    public static int pendingIndex = -99; // -99 nothing requested yet, -1 stopped, otherwise the last requested module index
    /**
     * Slots indexed by loadModule's return value. unloadModule sets a slot to null, and loadModule
     * reuses the first null slot.
     */
    public ArrayList<Module> modules;

    /**
     * Non-null while a playback thread is running. stop clears it after the join, and play creates
     * a thread only when it is null.
     */
    public Thread playThread;
    /**
     * Used both when loadModule builds modules and as the playback thread's output rate; a change
     * applies to modules and threads created afterwards.
     */
    public int sampleRate = 44100;
    /**
     * Copied into the PlaybackThread when play creates it; 0 selects the inline mixer.
     */
    public int mixMode = 0;
    /**
     * Kept after stop, so unloadModule and pause still reach the last thread's fields.
     */
    public PlaybackThread playback;

    public ModPlayer() {
        this.modules = new ArrayList<Module>();
    }

    /**
     * Ends playback and blocks until the thread has released its output; does nothing when no
     * thread is running.
     */
    public final void stop() {
        try {
            if (this.playThread != null) {
                // signal thread to stop, wait for exit
                pendingIndex = -1;
                // The thread sees the flag at its next loop pass, and join waits for it to finish
                // that pass and release the audio output.
                this.playback.stopRequested = true;
                this.playThread.join();
                this.playThread = null;
            }
        } catch (InterruptedException interruptedException) {
            // On interruption the stack trace is printed and playThread stays set, so a later play
            // does not start a new thread.
            interruptedException.printStackTrace();
        }
    }

    /**
     * Decodes a module image into a new Module and returns its slot index. It returns -1 when the
     * header, version, counts, order table, pattern row layout or sample lengths are rejected.
     * Fields are read at fixed offsets through Module.readShort and Module.readInt.
     */
    public final int loadModule(byte[] modBytes) {
        boolean supported = true;
        int headerSize;
        Module module = new Module(
                this.sampleRate,
                0.0f);

        // The first 17 bytes must match Module.extendedModuleHeader exactly; any difference
        // rejects the file.
        for (int i = 0; i < 17; ++i) {
            if (modBytes[i] == Module.extendedModuleHeader[i]) {
                continue;
            }
            supported = false;
            break;
        }

        // Check format version
        if (supported) {
            // The two-byte version at offset 58 must equal 260.
            if (Module.readShort(58, modBytes) != 260) {
                supported = false;
            }
        }
        if (!supported) {
            return -1;
        }

        // headerSize is counted from offset 60, so pattern data starts at 60 + headerSize.
        headerSize = Module.readInt(60, modBytes);
        module.orderCount = Module.readShort(64, modBytes);
        // Order counts above 255 are rejected; the order table is read as that many single bytes
        // from offset 80.
        if (module.orderCount > 255) {
            return -1;
        }

        // Read headers
        module.loopRestart = Module.readShort(66, modBytes);
        // At most 32 channels, each given a fresh Channel.
        module.channelCount = Module.readShort(68, modBytes);
        if (module.channelCount > 32) {
            return -1;
        }
        module.channels = new Channel[module.channelCount];
        for (int i = 0; i < module.channelCount; ++i) {
            module.channels[i] = new Channel();
        }
        // Pattern count at offset 70, at most 255.
        module.patternCount = Module.readShort(70, modBytes);
        if (module.patternCount > 255) {
            return -1;
        }
        module.patterns = new DelayBuffer[module.patternCount];
        int numInstruments = Module.readShort(72, modBytes);
        // One extra slot: index 0 holds an empty instrument and loaded instruments fill
        // 1..numInstruments, so instrument numbers starting at 1 index the array directly.
        module.instrumentCount = numInstruments + 1;
        module.instruments = new ChannelState[module.instrumentCount];
        module.instruments[0] = new ChannelState();
        // The value at offset 74 is read and discarded.
        Module.readShort(74, modBytes);
        // Initial speed (ticks per row, as run counts them) and tempo come from offsets 76 and 78.
        module.speed = Module.readShort(76, modBytes);
        module.tempo = Module.readShort(78, modBytes);
        int readPos = 80;
        module.orders = new int[module.orderCount];
        int order = 0;
        // Each order entry is one unsigned byte and must name an existing pattern, or the whole
        // load fails.
        for (int at = readPos; order < module.orderCount; ++order, ++at) {
            module.orders[order] = modBytes[at] & 255;
            if (module.orders[order] >= module.patternCount) {
                return -1;
            }
        }
        // An out-of-range restart position falls back to order 0.
        if (module.loopRestart < 0 || module.loopRestart >= module.orderCount) {
            module.loopRestart = 0;
        }

        readPos = 60 + headerSize;
        // each pattern
        for (int patternIndex = 0; patternIndex < module.patternCount; ++patternIndex) {
            // pattern header length (unused)
            Module.readInt(readPos, modBytes);
            // Pattern header: a 4-byte length, one skipped byte, a 2-byte row count at +5 and a
            // 2-byte packed size at +7 from the pattern's start. readPos then points at the packed
            // data.
            readPos += 4;
            int rows = Module.readShort(readPos + 1, modBytes);
            int packedSize = Module.readShort(readPos + 3, modBytes);
            readPos += 5;
            DelayBuffer pattern;
            // A zero packed size gives a 64-row pattern without reading any cell data, whatever
            // the row count says.
            if (packedSize == 0) {
                // empty pattern: 64 rows
                pattern = new DelayBuffer(
                        64,
                        module.channelCount);
            } else {
                // Cells are filled in channel order, wrapping to the next row after channelCount
                // cells.
                pattern = new DelayBuffer(
                        rows,
                        module.channelCount);
                int column = 0;
                int row = 0;
                // parse pattern notes
                while (packedSize > 0) {
                    // packedSize counts down every byte consumed, so the loop stops once the
                    // pattern's data is used up.
                    int flags = modBytes[readPos] & 255;
                    ++readPos;
                    --packedSize;
                    int key;
                    int instrument;
                    int volume;
                    int effect;
                    int param;
                    // With the high bit set, bits 0-4 say which of note, instrument, volume,
                    // effect and parameter follow, and absent fields become 0. For example, flags
                    // 131 (128 + 3) carry only a note and an instrument.
                    if ((flags & 128) == 128) { // packed cell: the low bits tell which fields follow
                        if ((flags & 1) == 1) { // note
                            key = modBytes[readPos] & 255;
                            --packedSize;
                            ++readPos;
                        } else {
                            key = 0;
                        }
                        if ((flags & 2) == 2) { // instrument
                            instrument = modBytes[readPos] & 255;
                            --packedSize;
                            ++readPos;
                        } else {
                            instrument = 0;
                        }
                        if ((flags & 4) == 4) { // volume column
                            volume = modBytes[readPos] & 255;
                            --packedSize;
                            ++readPos;
                        } else {
                            volume = 0;
                        }
                        if ((flags & 8) == 8) { // effect
                            effect = modBytes[readPos] & 255;
                            --packedSize;
                            ++readPos;
                        } else {
                            effect = 0;
                        }
                        if ((flags & 16) == 16) { // effect parameter
                            param = modBytes[readPos] & 255;
                            --packedSize;
                            ++readPos;
                        } else {
                            param = 0;
                        }
                    } else {
                        // unpacked cell: the first byte is the note
                        key = flags;
                        // An unpacked cell is five bytes: the flags byte as the note, plus four
                        // more.
                        instrument = modBytes[readPos] & 255;
                        volume = modBytes[readPos + 1] & 255;
                        effect = modBytes[readPos + 2] & 255;
                        param = modBytes[readPos + 3] & 255;
                        packedSize -= 4;
                        readPos += 4;
                    }
                    // Data that runs past the pattern's last row rejects the file instead of
                    // writing outside the cell array.
                    if (row >= pattern.rowCount) {
                        return -1;
                    }
                    // Uses the same five-int layout that run reads: with 4 channels, row 1, column
                    // 2 gives 2*5 + 4*5*1 = 30.
                    int cellBase = column * 5 + pattern.channelCount * 5 * row;
                    int[] patternCells = pattern.cells;
                    patternCells[cellBase] = key;
                    patternCells[cellBase + 1] = instrument;
                    patternCells[cellBase + 2] = volume;
                    patternCells[cellBase + 3] = effect;
                    patternCells[cellBase + 4] = param;
                    column++;
                    if (column >= module.channelCount) {
                        row++;
                        column = 0;
                    }
                }
            }
            module.patterns[patternIndex] = pattern;
        }
        // load instruments with their envelopes and samples
        int instrumentIndex = 0;
        // Instruments are read after the last pattern, each starting with its 4-byte size.
        while (instrumentIndex < numInstruments) {
            ChannelState instrument = new ChannelState();
            int instrumentSize = Module.readInt(readPos, modBytes);
            // The sample count sits 27 bytes into the instrument, after the size field and 23 more
            // bytes.
            int offset = readPos + 4 + 23;
            int sampleCount = Module.readShort(offset, modBytes);
            offset += 2;
            // An instrument without samples gets one empty WaveTable prepared with
            // prepareLoop(false), and the reader skips its whole declared size.
            if (sampleCount <= 0) {
                WaveTable empty = new WaveTable();
                empty.prepareLoop(false);
                WaveTable[] tables = instrument.tables = new WaveTable[1];
                readPos += instrumentSize;
                tables[0] = empty;
            } else {
                // sample header size (unused)
                Module.readInt(offset, modBytes);
                // Skips the 4-byte sample header size; the 96-byte note-to-sample map follows.
                int pos = offset + 4;
                // One unsigned byte per note goes into tableForNote.
                for (int i = 0; i < 96; ++i, ++pos) {
                    instrument.tableForNote[i] = modBytes[pos] & 255;
                }
                // Each envelope holds 12 points stored as tick then value, two bytes apiece: 48
                // bytes for volume, then 48 for panning.
                for (int i = 0; i < 12; ++i) {
                    instrument.volumeTicks[i] = Module.readShort(pos, modBytes);
                    pos += 2;
                    instrument.volumeValues[i] = Module.readShort(pos, modBytes);
                    pos += 2;
                }
                for (int i = 0; i < 12; ++i) {
                    instrument.panTicks[i] = Module.readShort(pos, modBytes);
                    pos += 2;
                    instrument.panValues[i] = Module.readShort(pos, modBytes);
                    pos += 2;
                }
                // Point counts, sustain points and loop bounds are single unsigned bytes, read in
                // this fixed order.
                instrument.volumePointCount = modBytes[pos++] & 255;
                instrument.panPointCount = modBytes[pos++] & 255;
                instrument.volumeSustainPoint = modBytes[pos++] & 255;
                int volumeLoopStart = instrument.volumeLoopStart = modBytes[pos++] & 255;
                int volumeLoopEnd = instrument.volumeLoopEnd = modBytes[pos++] & 255;
                instrument.panSustainPoint = modBytes[pos++] & 255;
                int panLoopStart = instrument.panLoopStart = modBytes[pos++] & 255;
                int panLoopEnd = instrument.panLoopEnd = modBytes[pos++] & 255;
                int volumeFlags = modBytes[pos++] & 255;
                // Flag bits: 1 enables the envelope, 2 enables sustain and 4 enables the loop. A
                // loop whose start is not before its end is turned off.
                instrument.volumeEnvelopeOn = (volumeFlags & 1) == 1;
                instrument.volumeSustainOn = (volumeFlags & 2) == 2;
                instrument.volumeLoopOn = (volumeFlags & 4) == 4;
                if (volumeLoopStart >= volumeLoopEnd) {
                    instrument.volumeLoopOn = false;
                }
                int panFlags = modBytes[pos++] & 255;
                instrument.panEnvelopeOn = (panFlags & 1) == 1;
                instrument.panSustainOn = (panFlags & 2) == 2;
                instrument.panLoopOn = (panFlags & 4) == 4;
                if (panLoopStart >= panLoopEnd) {
                    instrument.panLoopOn = false;
                }
                instrument.autoVibratoType = modBytes[pos++] & 255;
                instrument.autoVibratoSweep = modBytes[pos++] & 255;
                instrument.autoVibratoDepth = modBytes[pos++] & 255;
                instrument.autoVibratoRate = modBytes[pos++] & 255;
                // Fadeout is stored doubled.
                instrument.fadeout = Module.readShort(pos, modBytes) << 1;
                // readPos jumps by the instrument's declared size and lands on its sample headers,
                // whatever number of bytes was parsed above.
                readPos += instrumentSize;
                instrument.tables = new WaveTable[sampleCount];
                int[] lengths = new int[sampleCount];
                int[] loopStarts = new int[sampleCount];
                int[] loopLengths = new int[sampleCount];
                int[] types = new int[sampleCount];
                // All sample headers come first, 40 bytes each, followed by all sample data in the
                // same order.
                for (int s = 0; s < sampleCount; ++s) {
                    WaveTable table = new WaveTable();
                    lengths[s] = Module.readInt(readPos, modBytes);
                    readPos += 4;
                    loopStarts[s] = Module.readInt(readPos, modBytes);
                    readPos += 4;
                    loopLengths[s] = Module.readInt(readPos, modBytes);
                    readPos += 4;
                    // Volume, panning and type are unsigned; finetune and relativeNote keep the
                    // byte's sign.
                    table.volume = modBytes[readPos++] & 255;
                    table.finetune = modBytes[readPos++];
                    types[s] = modBytes[readPos++] & 255;
                    table.panning = modBytes[readPos++] & 255;
                    table.relativeNote = modBytes[readPos];
                    // Skips the relative-note byte and 23 more, reaching the end of the 40-byte
                    // header.
                    readPos += 1 + 23;
                    instrument.tables[s] = table;
                }
                for (int s = 0; s < sampleCount; ++s) {
                    // A sample claiming more bytes than remain in the file rejects the load.
                    if (lengths[s] < 0 || lengths[s] > modBytes.length - readPos) {
                        return -1;
                    }
                    // A negative or overrunning loop becomes no loop by zeroing its length.
                    if (loopStarts[s] < 0 || loopLengths[s] < 0
                            || loopStarts[s] > lengths[s] - loopLengths[s]) {
                        loopLengths[s] = 0;
                    }
                    // Type bit 16 marks 16-bit data; loop bounds and length are given in bytes and
                    // halved into sample counts.
                    if ((types[s] & 16) == 16) {
                        // 16-bit delta-encoded sample data
                        WaveTable[] tables = instrument.tables;
                        tables[s].loopStart = loopStarts[s] >> 1;
                        // + binds tighter than >>, so this is (loopStart + loopLength) >> 1; for
                        // example, 100 + 200 bytes gives a loopEnd of 150.
                        tables[s].loopEnd = loopStarts[s] + loopLengths[s] >> 1;
                        tables[s].length = lengths[s] >> 1;
                        tables[s].samples = new int[tables[s].length];
                        int value = 0;
                        int index = 0;
                        while (lengths[s] > 1) {
                            // Each little-endian 16-bit delta is added to the running value, which
                            // wraps back into -32768..32767. For example, 30000 plus a delta of
                            // 5000 gives 35000, stored as -30536.
                            value = (short) (modBytes[readPos] & 255 | modBytes[readPos + 1] << 8) + value;
                            readPos += 2;
                            if (value < -32768) {
                                value += 65536;
                            }
                            if (value > 32767) {
                                value -= 65536;
                            }
                            // (value << 1) / 32768 equals value / 16384, so full scale 32767
                            // becomes almost 2 × Fixed.ONE.
                            instrument.tables[s].samples[index] = (int) ((value << 1) / 32768.0f * Fixed.ONE);
                            lengths[s] -= 2;
                            ++index;
                        }
                        // An odd byte count leaves one trailing byte, which is skipped.
                        readPos += lengths[s];
                    } else {
                        // 8-bit delta-encoded sample data
                        WaveTable[] tables = instrument.tables;
                        tables[s].loopStart = loopStarts[s];
                        tables[s].loopEnd = loopStarts[s] + loopLengths[s];
                        tables[s].length = lengths[s];
                        tables[s].samples = new int[tables[s].length];
                        int value = 0;
                        int index = 0;
                        while (lengths[s] > 0) {
                            // 8-bit deltas use the same scheme: bytes 10, 5 and -20 decode to 10,
                            // 15 and -5.
                            value = modBytes[readPos] + value;
                            ++readPos;
                            if (value < -128) {
                                value += 256;
                            }
                            if (value > 127) {
                                value -= 256;
                            }
                            // (value << 9) / 32768 equals value / 64, which puts 8-bit full scale
                            // (127) at about 1.98 × Fixed.ONE, the same range as 16-bit data.
                            instrument.tables[s].samples[index] = (int) ((value << 9) / 32768.0f * Fixed.ONE);
                            --lengths[s];
                            ++index;
                        }
                    }
                    // When the loop-type bits are 0 or the loop length is zero, loopStart and
                    // loopEnd are both set to the sample length.
                    if ((types[s] & 15) == 0 || loopLengths[s] == 0) {
                        // no loop
                        WaveTable[] tables = instrument.tables;
                        tables[s].loopStart = tables[s].length;
                        tables[s].loopEnd = tables[s].loopStart;
                    }
                    // prepareLoop receives whether the low two type bits equal 2, and is called
                    // after the loop bounds are final.
                    instrument.tables[s].prepareLoop((types[s] & 3) == 2);
                }
            }
            // Pre-increment stores the first instrument in slot 1, keeping slot 0 for the empty
            // instrument.
            module.instruments[++instrumentIndex] = instrument;
        }
        // Resets the module to its start before it is stored; preparePendingModule restarts it
        // again when it is played.
        module.restart();
        float gain = module.outputGain;
        // A negative outputGain scales by 1/sqrt(channels) and zero scales by 1/channels; with 8
        // channels these are about 0.354 and 0.125. Positive values are used as given.
        if (gain < 0.0f) {
            gain = (float) Math.sqrt(1.0 / module.channels.length);
        } else if (gain == 0.0f) {
            gain = (float) (1.0 / module.channels.length);
        }
        // Stored in Fixed.ONE units for the mixer's 14-bit multiply.
        module.gain = (int) (gain * Fixed.ONE);

        // replace/add module
        for (int slot = 0; slot < modules.size(); ++slot) {
            // The first slot freed by unloadModule is reused, so existing indices do not shift.
            if (modules.get(slot) != null) continue;
            modules.set(slot, module);
            return slot;
        }
        // With no free slot, the module is appended and gets the next index.
        modules.add(module);
        return modules.size() - 1;
    }

    /**
     * Starts the playback thread on first use, then crossfades with zero time to the module at
     * moduleIndex. An index outside the list, or a freed slot, gives null, which switches to the
     * default module.
     */
    public final void play(int moduleIndex) {
        if (this.playThread == null) {
            this.playback = new PlaybackThread(this.sampleRate, this.mixMode);
            this.playThread = new Thread(this.playback);
            this.playThread.start();
        }
        // pendingIndex records the request even when the index names no module.
        pendingIndex = moduleIndex;
        if (this.playback != null) {
            Module module = null;
            if (moduleIndex >= 0 && moduleIndex < this.modules.size()) {
                module = this.modules.get(moduleIndex);
            }
            this.playback.crossfadeTo(
                    module,
                    0.0f);
        }
    }

    /**
     * Frees a slot. If its module is playing, playback fades to the default module over 0.25 times
     * the sample rate in frames (11025 at 44100), and any pending reference to it is dropped.
     */
    public final void unloadModule(int moduleIndex) {
        if (moduleIndex < 0 ||
                moduleIndex >= this.modules.size()) {
            return;
        }
        if (this.playback != null) {
            // Compared by identity, so the module fades out only if this exact instance is active.
            if (playback.activeModule == modules.get(moduleIndex)) {
                this.playback.crossfadeTo(
                        playback.defaultModule,
                        0.25f);
            }
            // Covers a module that is waiting for a fade-out to end; after the crossfade above,
            // pendingModule is already the default module.
            if (playback.pendingModule == modules.get(moduleIndex)) {
                this.playback.pendingModule = this.playback.defaultModule;
            }
        }
        // The slot stays in the list as null so later indices keep their meaning.
        this.modules.set(moduleIndex, null);
    }

    /**
     * Only sets the flag; the thread keeps writing silence until play or crossfadeTo unpauses it.
     */
    public final void pause() {
        if (this.playback != null) {
            this.playback.paused = true;
        }
    }

}
