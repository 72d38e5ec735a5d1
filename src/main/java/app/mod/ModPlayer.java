package app.mod;

import app.audio.AudioOutput;
import app.core.AppContext;
import app.util.AppRuntimeException;

import java.util.ArrayList;

public final class ModPlayer {

    // Playback thread: sequences the active module, mixes it and crossfades when switching modules
    public final class PlaybackThread implements Runnable {
        public AudioOutput audioTrack;
        public int rate; // output sample rate
        public volatile boolean stopRequested = false;
        public int playMode;
        public boolean paused = true;
        public int bufferPos, mixPos; // write position in the output buffer, read position in the mix buffers
        public VoiceMixer mixer;
        public ModPlayer2 defaultChannel;
        public ModPlayer2 activeChannel;
        public ModPlayer2 pendingChannel;
        public boolean fading;
        public int fadeLength;
        public int fadeSamples;
        public int fadeState;
        public float volume;
        public int volumeLevel;
        public float volumeStep;
        public int frameCount;

        public PlaybackThread(int rate, int playMode) {
            this.rate = rate;
            this.playMode = playMode;
            if (AppContext.instance.config.audio == null) {
                throw new AppRuntimeException(
                        "Android audio is not enabled by the application config.");
            }

            this.audioTrack = new AudioOutput(this.rate);

            this.audioTrack.track.setStereoVolume(
                    1.0f,
                    1.0f);

            this.mixer = new VoiceMixer(this.rate);
            ModPlayer2 module = new ModPlayer2(
                    this.rate,
                    1.0f);
            this.activeChannel = this.defaultChannel = this.pendingChannel = module;
            this.fading = false;
            this.fadeState = 0;
            this.fadeSamples = 0;
            this.fadeLength = 0;
            this.volume = 1.0f;
            this.volumeStep = 0.0f;
            this.volumeLevel = 0;
            this.bufferPos = 0;
            this.mixPos = 0;
            this.frameCount = 0;
        }

        public final void crossfadeTo(ModPlayer2 module, float timeMs) {
            this.paused = false;
            this.pendingChannel = module;
            if (this.activeChannel == module) {
                this.prepareChannels();
                return;
            }
            this.fading = true;
            this.fadeState = 1;
            if (timeMs <= 0.0f) {
                this.fadeLength = 0;
                this.volumeStep = 0.0f;
            } else {
                this.fadeLength = (int) ((float) this.rate * timeMs);
                this.volumeStep = -this.volume / (float) this.fadeLength;
            }
            this.fadeSamples = this.fadeLength;
            this.prepareChannels();
        }

        public final void prepareChannels() {
            if (this.activeChannel == null) {
                this.activeChannel = this.defaultChannel;
            }
            if (this.pendingChannel == null) {
                this.pendingChannel = this.defaultChannel;
            }
            ModPlayer2 pending = this.pendingChannel;
            if (pending != this.defaultChannel) {
                pending.active = true;
                pending.looping = true;
                pending.restart();
            }
        }

        @Override
        public final void run() {
            short[] leftSamples = new short[1024]; // interleaved stereo output buffer
            short[] rightSamples = new short[1024]; // silence, written while paused
            while (!this.stopRequested) {
                if (this.paused) {
                    this.audioTrack.write(rightSamples);
                    continue;
                }
                ModPlayer2 module = this.activeChannel;
                if (module.active && module.currentPattern != null) {
                    for (int i1 = 0; i1 < module.channelCount; ++i1) {
                        Channel ch = module.channels[i1];
                        module.currentChannel = ch;
                        ch.prevStep = ch.step;
                        ch.step = ModPlayer2.periodToFrequency(ch.period) / module.sampleRate;
                        ch = module.currentChannel;
                        ch.prevEnvelopeVolume = ch.envelopeVolume;
                        ch.envelopeVolume = 1.0f;
                        ch.prevPanLeft = ch.panLeft;
                        ch.prevPanRight = ch.panRight;
                        ch.panLeft = 0.0f;
                        ch.panRight = 0.0f;
                        if (module.rowStarted) {
                            // new row: fetch this channel's cell from the pattern
                            DelayBuffer pattern = module.currentPattern;
                            Note note = ch.note;
                            int row = module.row;
                            int cellBase = i1 * 5 + pattern.depth * 5 * row;
                            int[] cells = pattern.buffer;
                            note.note = cells[cellBase];
                            note.instrument = cells[cellBase + 1];
                            note.volume = cells[cellBase + 2];
                            note.effect = cells[cellBase + 3];
                            note.param = cells[cellBase + 4];
                            module.processEffects();
                            Channel d2 = module.currentChannel;
                            module.advanceEnvelopes(d2, module.instruments[d2.instrument]);
                            d2 = module.currentChannel;
                            module.applyModulation(d2, module.instruments[d2.instrument]);
                        } else {
                            Note note = ch.note;
                            int volumeColumn = note.volume;
                            // volume column: slide down
                            if (volumeColumn >= 96 && volumeColumn <= 111) {
                                if ((ch.targetVolume = ch.targetVolume - (int) ((volumeColumn & 15) / 64.0f * 16384.0f)) < 0) {
                                    ch.targetVolume = 0;
                                }
                            }
                            // volume column: slide up
                            if (volumeColumn >= 112 && volumeColumn <= 127) {
                                int raised = ch.targetVolume = ch.targetVolume + (int) ((volumeColumn & 15) / 64.0f * 16384.0f);
                                if (raised > Fixed.maxVolume) {
                                    ch.targetVolume = Fixed.maxVolume;
                                }
                            }
                            int effect = note.effect;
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
                            module.advanceEnvelopes(ch, module.instruments[ch.instrument]);
                            Channel d2 = module.currentChannel;
                            module.applyModulation(d2, module.instruments[d2.instrument]);
                            d2 = module.currentChannel;
                            // arpeggio
                            Note arpNote = d2.note;
                            if (arpNote.effect == 0) {
                                int param = arpNote.param;
                                if (param > 0) {
                                    int speed = module.speed;
                                    if (speed > 0) {
                                        d2.arpeggioStep = speed - module.tickOffset % speed;
                                    }
                                    int step = d2.arpeggioStep;
                                    if (step > 16) {
                                        d2.arpeggioStep = 2;
                                    } else if (step == 16) {
                                        d2.arpeggioStep = 1;
                                    } else {
                                        d2.arpeggioStep = step % 3;
                                    }
                                    int arpIndex = d2.arpeggioStep;
                                    int arpeggioOffset = (param & ModPlayer2.effectMasks[arpIndex]) >> ModPlayer2.tremoloMasks[arpIndex];
                                    float baseFrequency = ModPlayer2.periodToFrequency(d2.period + d2.vibratoValue + d2.lfoValue);
                                    d2.step = baseFrequency * (float) Math.pow(2.0, arpeggioOffset / 12.0) / module.sampleRate;
                                    Channel d3 = module.currentChannel;
                                    d3.prevStep = d3.step;
                                }
                            }
                            // portamento up
                            Channel d4 = module.currentChannel;
                            if (d4.note.effect == 1) {
                                int slide = d4.slideSpeed;
                                if ((slide & 255) > 0) {
                                    if ((d4.period -= slide << 2) < 0) {
                                        d4.period = 0;
                                    }
                                    d4.step = ModPlayer2.periodToFrequency(d4.period + d4.vibratoValue + d4.lfoValue) / module.sampleRate;
                                }
                            }
                            // portamento down
                            Channel d5 = module.currentChannel;
                            if (d5.note.effect == 2) {
                                int slide = d5.slideSpeed;
                                if ((slide & 255) > 0) {
                                    if ((d5.period += slide << 2) > 65535) {
                                        d5.period = 65535;
                                    }
                                    d5.step = ModPlayer2.periodToFrequency(d5.period + d5.vibratoValue + d5.lfoValue) / module.sampleRate;
                                }
                            }
                            // tone portamento
                            Channel d6 = module.currentChannel;
                            Note portaNote = d6.note;
                            int portaEffect = portaNote.effect;
                            if (portaEffect == 3 || portaEffect == 5 || (portaNote.volume >= 240 && portaNote.volume <= 255)) {
                                int portaSpeed = d6.portaSpeed;
                                if (portaSpeed > 0) {
                                    int target = d6.portaTarget;
                                    if (target > 0) {
                                        int period = d6.period;
                                        if (period < target && (d6.period = period + (portaSpeed << 2)) > target) {
                                            d6.period = target;
                                        }
                                        period = d6.period;
                                        if (period > target && (d6.period = period - (portaSpeed << 2)) < target) {
                                            d6.period = target;
                                        }
                                        d6.step = ModPlayer2.periodToFrequency(d6.period + d6.vibratoValue + d6.lfoValue) / module.sampleRate;
                                    }
                                }
                            }
                            // tremolo
                            Channel tremoloChannel = module.currentChannel;
                            if (tremoloChannel.note.effect == 7) {
                                tremoloChannel.tremoloPos += tremoloChannel.tremoloSpeed & 240;
                                float envelopeVolume = tremoloChannel.envelopeVolume;
                                float[] waveform = tremoloChannel.tremoloTables.get(tremoloChannel.tremoloWaveform);
                                Channel current = module.currentChannel;
                                tremoloChannel.envelopeVolume = envelopeVolume - waveform[current.tremoloPos & Channel.TREMOLO_MASK] * current.tremoloDepth;
                                if (current.envelopeVolume < 0.0f) {
                                    current.envelopeVolume = 0.0f;
                                }
                                if (current.envelopeVolume > 1.0f) {
                                    current.envelopeVolume = 1.0f;
                                }
                            }
                            Channel d7 = module.currentChannel;
                            Note c3 = d7.note;
                            int i3 = c3.effect;
                            if (i3 == 14) {
                                int param = c3.param;
                                int i4 = param & 240;
                                // retrigger note
                                if (i4 == 144) {
                                    int interval = param & 15;
                                    if (interval > 0 && module.tickOffset % interval == 0) {
                                        d7.position = 1;
                                        d7.playing = true;
                                    }
                                }
                                // note cut
                                if (i4 == 192 && module.tickOffset == (param & 15)) {
                                    d7.targetVolume = 0;
                                }
                                // note delay
                                if (i4 == 208 && d7.noteDelay == module.tickOffset) {
                                    d7.playing = true;
                                }
                            }
                            // global volume slide
                            if (i3 == 17) {
                                if ((module.globalVolume += module.volumeSlide) < 0) {
                                    module.globalVolume = 0;
                                }
                                if (module.globalVolume > Fixed.maxVolume) {
                                    module.globalVolume = Fixed.maxVolume;
                                }
                            }
                            // retrigger with volume change
                            if (i3 == 27) {
                                int interval = c3.param & 15;
                                if (interval > 0 && module.tickOffset % interval == 0) {
                                    d7.position = 1;
                                    d7.playing = true;
                                }
                                switch (d7.retriggerMode) {
                                    case 3: {
                                        d7.targetVolume -= 1024;
                                        break;
                                    }
                                    case 2: {
                                        d7.targetVolume -= 512;
                                        break;
                                    }
                                    case 5: {
                                        d7.targetVolume -= 4096;
                                        break;
                                    }
                                    case 4: {
                                        d7.targetVolume -= 2048;
                                        break;
                                    }
                                    case 1: {
                                        d7.targetVolume -= 256;
                                        break;
                                    }
                                    case 7: {
                                        d7.targetVolume >>= 1;
                                        break;
                                    }
                                    case 6: {
                                        d7.targetVolume = d7.targetVolume * 10922 >> 14;
                                        break;
                                    }
                                    case 13: {
                                        d7.targetVolume += 4096;
                                        break;
                                    }
                                    case 12: {
                                        d7.targetVolume += 2048;
                                        break;
                                    }
                                    case 11: {
                                        d7.targetVolume += 1024;
                                        break;
                                    }
                                    case 10: {
                                        d7.targetVolume += 512;
                                        break;
                                    }
                                    case 9: {
                                        d7.targetVolume += 256;
                                        break;
                                    }
                                    case 15: {
                                        d7.targetVolume <<= 1;
                                        break;
                                    }
                                    case 14: {
                                        d7.targetVolume = d7.targetVolume * 24576 >> 14;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                if (d7.targetVolume < 0) {
                                    d7.targetVolume = 0;
                                }
                                if (d7.targetVolume > Fixed.maxVolume) {
                                    d7.targetVolume = Fixed.maxVolume;
                                }
                            }
                            // tremor
                            if (i3 == 29) {
                                int state = d7.tremorState;
                                if (state == 0) {
                                    int onCount = d7.tremorOnCounter;
                                    if (onCount <= 0) {
                                        d7.tremorOffCounter = d7.tremorOff - 1;
                                        d7.tremorState = 1;
                                        d7.targetVolume = 0;
                                    }
                                    onCount--;
                                    d7.tremorOnCounter = onCount;
                                } else if (state == 1) {
                                    int offCount = d7.tremorOffCounter;
                                    if (offCount <= 0) {
                                        d7.tremorOnCounter = d7.tremorOn - 1;
                                        d7.tremorState = 0;
                                        d7.targetVolume = (int) (d7.sample.startPos / 64.0f * 16384.0f);
                                    }
                                    offCount--;
                                    d7.tremorOffCounter = offCount;
                                }
                            }
                        }
                        ChannelState[] instruments = module.instruments;
                        Channel d9 = module.currentChannel;
                        int instrument = d9.instrument;
                        if (instruments[instrument].muted) {
                            d9.envelopeVolume *= d9.volumeValue;
                        }
                        int fadeout = d9.fadeLevel;
                        if (fadeout != 65535) {
                            d9.envelopeVolume = (float) fadeout / 65535 * d9.envelopeVolume;
                        }
                        if (instruments[instrument].repeat) {
                            float pan = (d9.panValue - 32.0f) / 64.0f;
                            float negPan = -pan;
                            d9.panLeft = negPan;
                            d9.panRight = pan;
                            float left = d9.leftGain * 6.1035156e-05f;
                            float leftSum = left + negPan;
                            if (leftSum > 1.0f) {
                                d9.panLeft = negPan - (leftSum - 1.0f);
                                d9.panRight = -(d9.rightGain * 6.1035156e-05f);
                            }
                            float right = d9.panRight;
                            float rightSum = d9.rightGain * 6.1035156e-05f + right;
                            if (rightSum > 1.0f) {
                                d9.panLeft = -left;
                                d9.panRight = right - (rightSum - 1.0f);
                            }
                        }
                    }
                    module.rowStarted = false;
                    if (++module.tickOffset == module.speed) {
                        module.tickOffset = 0;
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
                            if ((module.row = module.breakRow) >= module.currentPattern.width) {
                                module.row = 0;
                            }
                            module.patternBreak = false;
                        } else {
                            int delay = module.patternDelay;
                            if (delay == 0) {
                                int previousRow = module.row;
                                int nextRow = module.row = previousRow + 1;
                                module.rowStarted = true;
                                if (nextRow >= module.currentPattern.width) {
                                    module.row = 0;
                                    int previousOrder = module.orderPos;
                                    if ((module.orderPos = previousOrder + 1) < 0) {
                                        module.orderPos = 0;
                                    }
                                    if (module.orderPos >= module.orderCount) {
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
                int mode = this.playMode;
                int frames;
                if (mode != 1) {
                    if (mode != 2) {
                        VoiceMixer mix = this.mixer;
                        ModPlayer2 source = this.activeChannel;
                        int gain = source.gain;
                        int globalVolume = source.globalVolume;
                        int mixed = 0; // number of channels mixed so far
                        for (int i3 = 0; i3 < source.channelCount; i3++) {
                            Channel[] channels = source.channels;
                            if (channels[i3].playing) {
                                Channel d1 = channels[i3];
                                WaveTable sample = d1.sample;
                                float startVolume = d1.prevEnvelopeVolume;
                                int i4 = (int) (startVolume * 16384.0f);
                                float volumeDelta = d1.envelopeVolume - startVolume;
                                int tickSamples = source.samplesPerTick;
                                float steps = tickSamples - 1;
                                int i5 = (int) (volumeDelta / steps * 16384.0f);
                                float f6 = d1.prevStep;
                                float f7 = (d1.step - f6) / steps;
                                if (d1.targetVolume == 0 && i5 == 0) {
                                    // silent channel: only advance the sample position
                                    float position = f6 * tickSamples + d1.position;
                                    d1.position = position;
                                    if (position >= sample.loopEnd && (d1.position = sample.wrapPosition(position)) < 1) {
                                        d1.playing = false;
                                    }
                                } else {
                                    float panStartLeft = d1.prevPanLeft;
                                    int i6 = (int) (panStartLeft * 16384.0f);
                                    float panStartRight = d1.prevPanRight;
                                    int i7 = (int) (panStartRight * 16384.0f);
                                    int i8 = (int) ((d1.panLeft - panStartLeft) / steps * 16384.0f);
                                    int i9 = (int) ((d1.panRight - panStartRight) / steps * 16384.0f);
                                    if (i6 == 0 && i7 == 0 && i8 == 0 && i9 == 0) {
                                        if (mixed == 0) {
                                            int i10 = 0;
                                            while (i10 < source.samplesPerTick) {
                                                float position = d1.position;
                                                if (position >= sample.loopEnd && (d1.position = sample.wrapPosition(position)) < 1) {
                                                    d1.playing = false;
                                                    for (; i10 < source.samplesPerTick; i10++) {
                                                        mix.leftBuffer[i10] = 0;
                                                        mix.rightBuffer[i10] = 0;
                                                    }
                                                    break;
                                                }
                                                int[] data = sample.samples;
                                                float current = d1.position;
                                                int value = data[(int) current];
                                                int channelVolume = d1.filterState;
                                                int scaled = value * (channelVolume * i4 >> 14) >> 14;
                                                int left = d1.leftGain * scaled >> 14;
                                                int right = scaled * d1.rightGain >> 14;
                                                mix.leftBuffer[i10] = left * gain >> 14;
                                                mix.rightBuffer[i10] = right * gain >> 14;
                                                d1.position = current + f6;
                                                d1.filterState = (d1.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                                i10++;
                                                f6 += f7;
                                                i4 += i5;
                                            }
                                        } else {
                                            int i10 = 0;
                                            while (i10 < source.samplesPerTick) {
                                                float position = d1.position;
                                                if (position >= sample.loopEnd && (d1.position = sample.wrapPosition(position)) < 1) {
                                                    d1.playing = false;
                                                    break;
                                                }
                                                int[] data = sample.samples;
                                                float current = d1.position;
                                                int value = data[(int) current];
                                                int channelVolume = d1.filterState;
                                                int scaled = value * (channelVolume * i4 >> 14) >> 14;
                                                int left = d1.leftGain * scaled >> 14;
                                                int right = scaled * d1.rightGain >> 14;
                                                mix.leftBuffer[i10] += left * gain >> 14;
                                                mix.rightBuffer[i10] += right * gain >> 14;
                                                d1.position = current + f6;
                                                d1.filterState = (d1.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                                i10++;
                                                f6 += f7;
                                                i4 += i5;
                                            }
                                        }
                                    } else if (mixed != 0) {
                                        int i10 = 0;
                                        while (i10 < source.samplesPerTick) {
                                            float position = d1.position;
                                            if (position >= sample.loopEnd && (d1.position = sample.wrapPosition(position)) < 1) {
                                                d1.playing = false;
                                                break;
                                            }
                                            int[] data = sample.samples;
                                            float current = d1.position;
                                            int value = data[(int) current];
                                            int channelVolume = d1.filterState;
                                            int scaled = value * (channelVolume * i4 >> 14) >> 14;
                                            int left = (d1.leftGain + i6) * scaled >> 14;
                                            int right = (d1.rightGain + i7) * scaled >> 14;
                                            mix.leftBuffer[i10] += left * gain >> 14;
                                            mix.rightBuffer[i10] += right * gain >> 14;
                                            d1.position = current + f6;
                                            d1.filterState = (d1.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                            i10++;
                                            f6 += f7;
                                            i4 += i5;
                                            i6 += i8;
                                            i7 += i9;
                                        }
                                    } else {
                                        int i10 = 0;
                                        while (i10 < source.samplesPerTick) {
                                            float position = d1.position;
                                            if (position >= sample.loopEnd && (d1.position = sample.wrapPosition(position)) < 1) {
                                                d1.playing = false;
                                                for (; i10 < source.samplesPerTick; i10++) {
                                                    mix.leftBuffer[i10] = 0;
                                                    mix.rightBuffer[i10] = 0;
                                                }
                                                break;
                                            }
                                            int[] data = sample.samples;
                                            float current = d1.position;
                                            int value = data[(int) current];
                                            int channelVolume = d1.filterState;
                                            int scaled = value * (channelVolume * i4 >> 14) >> 14;
                                            int left = (d1.leftGain + i6) * scaled >> 14;
                                            int right = (d1.rightGain + i7) * scaled >> 14;
                                            mix.leftBuffer[i10] = left * gain >> 14;
                                            mix.rightBuffer[i10] = right * gain >> 14;
                                            d1.position = current + f6;
                                            d1.filterState = (d1.targetVolume * Fixed.SMOOTHING_GAIN >> 14) + (channelVolume * Fixed.SMOOTHING_DECAY >> 14);
                                            i10++;
                                            f6 += f7;
                                            i4 += i5;
                                            i6 += i8;
                                            i7 += i9;
                                        }
                                    }
                                    mixed++;
                                }
                            }
                        }
                        if (mixed == 0) {
                            for (int i3 = 0; i3 < source.samplesPerTick; i3++) {
                                mix.leftBuffer[i3] = 0;
                                mix.rightBuffer[i3] = 0;
                            }
                        } else if (globalVolume != Fixed.maxVolume) {
                            for (int i3 = 0; i3 < source.samplesPerTick; i3++) {
                                int[] leftBuffer = mix.leftBuffer;
                                leftBuffer[i3] = leftBuffer[i3] * globalVolume >> 14;
                                int[] rightBuffer = mix.rightBuffer;
                                rightBuffer[i3] = rightBuffer[i3] * globalVolume >> 14;
                            }
                        }
                        frames = source.samplesPerTick;
                    } else {
                        frames = this.mixer.mixCubic(this.activeChannel);
                    }
                } else {
                    frames = this.mixer.mixLinear(this.activeChannel);
                }
                this.frameCount = frames;
                this.mixPos = 0;
                if (!this.fading) {
                    for (int i = 0; i < this.frameCount; ++i) {
                        int i1 = this.bufferPos;
                        int i2 = i1 + 1;
                        this.bufferPos = i2;
                        VoiceMixer mix = this.mixer;
                        int n = this.mixPos;
                        leftSamples[i1] = (short) (mix.leftBuffer[n] << 1);
                        int i3 = this.bufferPos = i2 + 1;
                        leftSamples[i2] = (short) (mix.rightBuffer[n] << 1);
                        this.mixPos = n + 1;
                        if (i3 >= 1024) {
                            this.audioTrack.write(leftSamples);
                            this.bufferPos = 0;
                        }
                    }
                    continue;
                }
                for (int i2 = 0; i2 < this.frameCount; ++i2) {
                    int remaining = this.fadeLength;
                    if (remaining <= 0) {
                        if (this.fadeState == 1) {
                            // fade-out finished: switch module and fade in
                            this.activeChannel = this.pendingChannel;
                            this.fadeState = 2;
                            int length = this.fadeLength = this.fadeSamples;
                            this.volumeStep = (1.0f - this.volume) / length;
                            break;
                        }
                        if (this.fadeState == 2) {
                            this.fading = false;
                            this.fadeState = 0;
                            break;
                        }
                    }
                    int i1 = this.bufferPos;
                    int next = i1 + 1;
                    this.bufferPos = next;
                    VoiceMixer mix = this.mixer;
                    int n = this.mixPos;
                    int level = this.volumeLevel;
                    leftSamples[i1] = (short) (mix.leftBuffer[n] * level >> 14 << 1);
                    int written = this.bufferPos = next + 1;
                    leftSamples[next] = (short) (mix.rightBuffer[n] * level >> 14 << 1);
                    this.volume += this.volumeStep;
                    this.volumeLevel = (int) (this.volume * 16384.0f);
                    remaining--;
                    this.fadeLength = remaining;
                    this.mixPos = n + 1;
                    if (written >= 1024) {
                        this.audioTrack.write(leftSamples);
                        this.bufferPos = 0;
                    }
                }
            }
            this.audioTrack.release();
        }
    }

    public static int pendingIndex = -99; // -99 nothing requested yet, -1 stopped, otherwise the last requested module index
    public ArrayList<ModPlayer2> modules;

    public Thread playThread;
    public int sampleRate = 44100;
    public int mixMode = 0;
    public PlaybackThread engine;

    public ModPlayer() {
        this.modules = new ArrayList<ModPlayer2>();
    }

    public final void stop() {
        try {
            if (this.playThread != null) {
                // signal thread to stop, wait for exit
                pendingIndex = -1;
                this.engine.stopRequested = true;
                this.playThread.join();
                this.playThread = null;
            }
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    public final int loadModule(byte[] modBytes) {
        boolean supported = true;
        int lastPatternEnd;
        ModPlayer2 channel = new ModPlayer2(
                this.sampleRate,
                0.0f);

        for (int i1 = 0; i1 < 17; ++i1) {
            if (modBytes[i1] == ModPlayer2.extendedModuleHeader[i1]) {
                continue;
            }
            supported = false;
            break;
        }

        // Check format version
        if (supported) {
            if (ModPlayer2.readShort(58, modBytes) != 260) {
                supported = false;
            }
        }
        if (!supported) {
            return -1;
        }

        lastPatternEnd = ModPlayer2.readInt(60, modBytes);
        channel.orderCount = ModPlayer2.readShort(64, modBytes);
        if (channel.orderCount > 255) {
            return -1;
        }

        // Read headers
        channel.loopRestart = ModPlayer2.readShort(66, modBytes);
        channel.channelCount = ModPlayer2.readShort(68, modBytes);
        if (channel.channelCount > 32) {
            return -1;
        }
        channel.channels = new Channel[channel.channelCount];
        for (int i2 = 0; i2 < channel.channelCount; ++i2) {
            channel.channels[i2] = new Channel();
        }
        channel.rowsPlayed = ModPlayer2.readShort(70, modBytes);
        if (channel.rowsPlayed > 255) {
            return -1;
        }
        channel.patterns = new DelayBuffer[channel.rowsPlayed];
        int numInstruments = ModPlayer2.readShort(72, modBytes);
        channel.instrumentCount = numInstruments + 1;
        channel.instruments = new ChannelState[channel.instrumentCount];
        channel.instruments[0] = new ChannelState();
        ModPlayer2.readShort(74, modBytes);
        channel.speed = ModPlayer2.readShort(76, modBytes);
        channel.tempo = ModPlayer2.readShort(78, modBytes);
        int n = 80;
        channel.orders = new int[channel.orderCount];
        int n3 = 0;
        for (int i3 = n; n3 < channel.orderCount; ++n3, ++i3) {
            channel.orders[n3] = modBytes[i3] & 255;
            if (channel.orders[n3] >= channel.rowsPlayed) {
                return -1;
            }
        }
        if (channel.loopRestart < 0 || channel.loopRestart >= channel.orderCount) {
            channel.loopRestart = 0;
        }

        n = 60 + lastPatternEnd;
        // each pattern
        for (int patternIndex = 0; patternIndex < channel.rowsPlayed; ++patternIndex) {
            // pattern header length (unused)
            ModPlayer2.readInt(n, modBytes);
            n += 4;
            int rows = ModPlayer2.readShort(n + 1, modBytes);
            int packedSize = ModPlayer2.readShort(n + 3, modBytes);
            n += 5;
            DelayBuffer pattern;
            if (packedSize == 0) {
                // empty pattern: 64 rows
                pattern = new DelayBuffer(
                        64,
                        channel.channelCount);
            } else {
                pattern = new DelayBuffer(
                        rows,
                        channel.channelCount);
                int column = 0;
                int row = 0;
                // parse pattern notes
                while (packedSize > 0) {
                    int flags = modBytes[n] & 255;
                    ++n;
                    --packedSize;
                    int key;
                    int instrument;
                    int volume;
                    int effect;
                    int param;
                    if ((flags & 128) == 128) { // packed cell: the low bits tell which fields follow
                        if ((flags & 1) == 1) { // note
                            key = modBytes[n] & 255;
                            --packedSize;
                            ++n;
                        } else {
                            key = 0;
                        }
                        if ((flags & 2) == 2) { // instrument
                            instrument = modBytes[n] & 255;
                            --packedSize;
                            ++n;
                        } else {
                            instrument = 0;
                        }
                        if ((flags & 4) == 4) { // volume column
                            volume = modBytes[n] & 255;
                            --packedSize;
                            ++n;
                        } else {
                            volume = 0;
                        }
                        if ((flags & 8) == 8) { // effect
                            effect = modBytes[n] & 255;
                            --packedSize;
                            ++n;
                        } else {
                            effect = 0;
                        }
                        if ((flags & 16) == 16) { // effect parameter
                            param = modBytes[n] & 255;
                            --packedSize;
                            ++n;
                        } else {
                            param = 0;
                        }
                    } else {
                        // unpacked cell: the first byte is the note
                        key = flags;
                        instrument = modBytes[n] & 255;
                        volume = modBytes[n + 1] & 255;
                        effect = modBytes[n + 2] & 255;
                        param = modBytes[n + 3] & 255;
                        packedSize -= 4;
                        n += 4;
                    }
                    if (row >= pattern.width) {
                        return -1;
                    }
                    int cellBase = column * 5 + pattern.depth * 5 * row;
                    int[] kb = pattern.buffer;
                    kb[cellBase] = key;
                    kb[cellBase + 1] = instrument;
                    kb[cellBase + 2] = volume;
                    kb[cellBase + 3] = effect;
                    kb[cellBase + 4] = param;
                    column++;
                    if (column >= channel.channelCount) {
                        row++;
                        column = 0;
                    }
                }
            }
            channel.patterns[patternIndex] = pattern;
        }
        // load instruments with their envelopes and samples
        int instrumentIndex = 0;
        while (instrumentIndex < numInstruments) {
            ChannelState instrument = new ChannelState();
            int instrumentSize = ModPlayer2.readInt(n, modBytes);
            int offset = n + 4 + 23;
            int sampleCount = ModPlayer2.readShort(offset, modBytes);
            offset += 2;
            if (sampleCount <= 0) {
                WaveTable empty = new WaveTable();
                empty.prepareLoop(false);
                WaveTable[] tables = instrument.tables = new WaveTable[1];
                n += instrumentSize;
                tables[0] = empty;
            } else {
                // sample header size (unused)
                ModPlayer2.readInt(offset, modBytes);
                int pos = offset + 4;
                for (int i = 0; i < 96; ++i, ++pos) {
                    instrument.keyOffsets[i] = modBytes[pos] & 255;
                }
                for (int i = 0; i < 12; ++i) {
                    instrument.sequence[i] = ModPlayer2.readShort(pos, modBytes);
                    pos += 2;
                    instrument.sequenceOffsets[i] = ModPlayer2.readShort(pos, modBytes);
                    pos += 2;
                }
                for (int i = 0; i < 12; ++i) {
                    instrument.pitchLevels[i] = ModPlayer2.readShort(pos, modBytes);
                    pos += 2;
                    instrument.panLevels[i] = ModPlayer2.readShort(pos, modBytes);
                    pos += 2;
                }
                instrument.transpose = modBytes[pos++] & 255;
                instrument.pattern = modBytes[pos++] & 255;
                instrument.octave = modBytes[pos++] & 255;
                int tempo = instrument.tempo = modBytes[pos++] & 255;
                int voiceCount = instrument.voiceCount = modBytes[pos++] & 255;
                instrument.speed = modBytes[pos++] & 255;
                int volume = instrument.volume = modBytes[pos++] & 255;
                int pitch = instrument.pitch = modBytes[pos++] & 255;
                int flags = modBytes[pos++] & 255;
                instrument.muted = (flags & 1) == 1;
                instrument.sustain = (flags & 2) == 2;
                instrument.ready = (flags & 4) == 4;
                if (tempo >= voiceCount) {
                    instrument.ready = false;
                }
                int panFlags = modBytes[pos++] & 255;
                instrument.repeat = (panFlags & 1) == 1;
                instrument.glide = (panFlags & 2) == 2;
                instrument.stereo = (panFlags & 4) == 4;
                if (volume >= pitch) {
                    instrument.stereo = false;
                }
                instrument.lfoDepth = modBytes[pos++] & 255;
                instrument.lfoRate = modBytes[pos++] & 255;
                instrument.attack = modBytes[pos++] & 255;
                instrument.release = modBytes[pos++] & 255;
                instrument.filterCutoff = ModPlayer2.readShort(pos, modBytes) << 1;
                n += instrumentSize;
                instrument.tables = new WaveTable[sampleCount];
                int[] lengths = new int[sampleCount];
                int[] loopStarts = new int[sampleCount];
                int[] loopLengths = new int[sampleCount];
                int[] types = new int[sampleCount];
                for (int s = 0; s < sampleCount; ++s) {
                    WaveTable table = new WaveTable();
                    lengths[s] = ModPlayer2.readInt(n, modBytes);
                    n += 4;
                    loopStarts[s] = ModPlayer2.readInt(n, modBytes);
                    n += 4;
                    loopLengths[s] = ModPlayer2.readInt(n, modBytes);
                    n += 4;
                    table.startPos = modBytes[n++] & 255;
                    table.endPos = modBytes[n++];
                    types[s] = modBytes[n++] & 255;
                    table.loopIndex = modBytes[n++] & 255;
                    table.relativeNote = modBytes[n];
                    n += 1 + 23;
                    instrument.tables[s] = table;
                }
                for (int s = 0; s < sampleCount; ++s) {
                    if (lengths[s] < 0 || lengths[s] > modBytes.length - n) {
                        return -1;
                    }
                    if (loopStarts[s] < 0 || loopLengths[s] < 0
                            || loopStarts[s] > lengths[s] - loopLengths[s]) {
                        loopLengths[s] = 0;
                    }
                    if ((types[s] & 16) == 16) {
                        // 16-bit delta-encoded sample data
                        WaveTable[] tables = instrument.tables;
                        tables[s].loopStart = loopStarts[s] >> 1;
                        tables[s].loopEnd = loopStarts[s] + loopLengths[s] >> 1;
                        tables[s].length = lengths[s] >> 1;
                        tables[s].samples = new int[tables[s].length];
                        int value = 0;
                        int index = 0;
                        while (lengths[s] > 1) {
                            value = (short) (modBytes[n] & 255 | modBytes[n + 1] << 8) + value;
                            n += 2;
                            if (value < -32768) {
                                value += 65536;
                            }
                            if (value > 32767) {
                                value -= 65536;
                            }
                            instrument.tables[s].samples[index] = (int) ((value << 1) / 32768.0f * 16384.0f);
                            lengths[s] -= 2;
                            ++index;
                        }
                        n += lengths[s];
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
                            value = modBytes[n] + value;
                            ++n;
                            if (value < -128) {
                                value += 256;
                            }
                            if (value > 127) {
                                value -= 256;
                            }
                            instrument.tables[s].samples[index] = (int) ((value << 9) / 32768.0f * 16384.0f);
                            --lengths[s];
                            ++index;
                        }
                    }
                    if ((types[s] & 15) == 0 || loopLengths[s] == 0) {
                        // no loop
                        WaveTable[] tables = instrument.tables;
                        tables[s].loopStart = tables[s].length;
                        tables[s].loopEnd = tables[s].loopStart;
                    }
                    instrument.tables[s].prepareLoop((types[s] & 3) == 2);
                }
            }
            channel.instruments[++instrumentIndex] = instrument;
        }
        channel.restart();
        float f1 = channel.outputGain;
        if (f1 < 0.0f) {
            f1 = (float) Math.sqrt(1.0 / (double) channel.channels.length);
        } else if (f1 == 0.0f) {
            f1 = (float) (1.0 / (double) channel.channels.length);
        }
        channel.gain = (int) (f1 * 16384.0f);

        // replace/add module
        for (int i6 = 0; i6 < modules.size(); ++i6) {
            if (modules.get(i6) != null) continue;
            modules.set(i6, channel);
            return i6;
        }
        modules.add(channel);
        return modules.size() - 1;
    }

    public final void play(int moduleIndex) {
        if (this.playThread == null) {
            this.engine = new PlaybackThread(this.sampleRate, this.mixMode);
            this.playThread = new Thread(this.engine);
            this.playThread.start();
        }
        pendingIndex = moduleIndex;
        if (this.engine != null) {
            ModPlayer2 module = null;
            if (moduleIndex >= 0 && moduleIndex < this.modules.size()) {
                module = this.modules.get(moduleIndex);
            }
            this.engine.crossfadeTo(
                    module,
                    0.0f);
        }
    }

    public final void unloadModule(int moduleIndex) {
        if (moduleIndex < 0 ||
                moduleIndex >= this.modules.size()) {
            return;
        }
        if (this.engine != null) {
            if (engine.activeChannel == modules.get(moduleIndex)) {
                this.engine.crossfadeTo(
                        engine.defaultChannel,
                        0.25f);
            }
            if (engine.pendingChannel == modules.get(moduleIndex)) {
                this.engine.pendingChannel = this.engine.defaultChannel;
            }
        }
        this.modules.set(moduleIndex, null);
    }

    public final void pause() {
        if (this.engine != null) {
            this.engine.paused = true;
        }
    }

}
