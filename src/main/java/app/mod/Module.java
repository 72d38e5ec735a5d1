/*
 * Holds a tracker song's playback state (order list, patterns, instruments, channels, speed and
 * tempo) and carries out its note and effect commands. The constructor sets defaults, builds the
 * 256-entry left and right pan gain tables, then calls restart, which rewinds the position, picks
 * the first pattern, recomputes samplesPerTick and resets every channel. processEffects reads the
 * row cell of whichever Channel is stored in currentChannel, so that field must be set first; it
 * writes that channel's pitch, volume and pan state and raises module-wide flags and values such
 * as positionJump, patternBreak, patternDelay, speed and the tick length. advanceEnvelopes and
 * applyVibrato update one channel's envelope, fade-out and vibrato state; patternChanged moves
 * orderPos past order entries whose pattern is null. Pitch is kept as a linear period (64 units
 * per semitone) and becomes a per-frame sample step through periodToFrequency divided by
 * sampleRate.
 */
package app.mod;

public final class Module {
	/**
	 * Per index 0 to 2, these masks and shifts take nothing, the high nibble, or the low nibble of
	 * a parameter byte: with param 0x37 they yield 0, 3 and 7.
	 */
	public static int[] arpeggioMasks = new int[] { 0, 240, 15 };
	public static int[] arpeggioShifts = new int[] { 0, 4, 0 };
	public static byte[] extendedModuleHeader = new byte[] { 69, 120, 116, 101, 110, 100, 101, 100, 32, 77, 111, 100, 117, 108, 101, 58, 32 };

	public DelayBuffer currentPattern;
	/**
	 * The channel processEffects works on; the caller stores it here before each call.
	 */
	public Channel currentChannel;
	public int sampleCounter;
	public int patternDelay;
	public int row;
	public int gain;
	public int samplesPerTick;
	public int sampleRate;
	public float outputGain;
	public DelayBuffer[] patterns;
	public int[] orders;
	public int orderCount;
	public int loopRestart;
	public ChannelState[] instruments;
	public int instrumentCount;
	public int globalVolume;
	public int volumeSlideMemory;
	public int volumeSlide;

	public int speed;
	public int tempo;

	public boolean looping;
	public boolean rowStarted;
	public boolean active;

	public boolean positionJump;
	public boolean patternBreak;
	public int orderPos;
	public int jumpTarget;
	public int breakRow;

	public int channelCount;
	public Channel[] channels;
	/**
	 * Fixed-point gains indexed by an 8-bit pan value, filled in the constructor; index 0 is full
	 * left, 255 full right.
	 */
	public int[] leftGains;
	public int[] rightGains;

	public int tick;
	public int patternCount;

	/**
	 * Advances one channel's fade-out, pan envelope and volume envelope by one tick. Envelope
	 * values are reached by adding a per-tick step until the tick counter meets the next point's
	 * tick, where the value snaps to that point and a new slope is computed.
	 */
	public final void advanceEnvelopes(Channel channel, ChannelState instrument) {
		if (channel.keyOff) {
			// After key-off, fadeLevel starts at 65535 and drops by the instrument's fadeout each
			// tick; with no volume envelope the note is cut to zero at once.
			if (instrument.volumeEnvelopeOn) {
				channel.fadeLevel -= instrument.fadeout;
				// Once faded out, the method returns before touching the pan envelope as well, so
				// panning freezes with the silent note.
				if (channel.fadeLevel <= 0) {
					channel.fadeLevel = 0;
					channel.volumeDone = true;
					return;
				}
			} else {
				channel.fadeLevel = 0;
			}
		}

		if (instrument.panEnvelopeOn && !channel.panDone) {
			// Reaching the tick of the current point: a sustain point holds its value for as long
			// as the key is down, because neither index nor tick moves.
			if (instrument.panTicks[channel.panIndex] == channel.panTick) {
				if ((instrument.panSustainOn) && (instrument.panSustainPoint == channel.panIndex) && !channel.keyOff) {
					channel.panValue = instrument.panValues[instrument.panSustainPoint];
				} else {
					// At the loop end both the index and the tick counter jump back to the loop
					// start point, so the segment after it is replayed.
					if ((instrument.panLoopOn) && (instrument.panLoopEnd == channel.panIndex)) {
						channel.panTick = instrument.panTicks[channel.panIndex = instrument.panLoopStart];
					}

					if (instrument.panPointCount == channel.panIndex + 1) {
						channel.panValue = instrument.panValues[channel.panIndex];
						channel.panDone = true;
					} else {
						channel.panValue = instrument.panValues[channel.panIndex];
						// Slope to the next point per tick: points at ticks 0 and 10 with values
						// 32 and 0 give a step of -3.2.
						channel.panStep = (float) (instrument.panValues[channel.panIndex + 1] - instrument.panValues[channel.panIndex]) / (instrument.panTicks[channel.panIndex + 1] - instrument.panTicks[channel.panIndex]);
						channel.panIndex += 1;
						channel.panValue += channel.panStep;

						channel.panTick += 1;
					}
				}
			} else {
				channel.panValue += channel.panStep;
				channel.panTick += 1;
			}
		}

		// The volume envelope keeps the same scheme as the pan envelope, but values are divided by
		// 64 so 64 maps to full gain 1.0.
		if (!instrument.volumeEnvelopeOn || channel.volumeDone) {
			return;
		}
		if (instrument.volumeTicks[channel.volumeIndex] != channel.volumeTick) {
			channel.volumeValue += channel.volumeStep;
			channel.volumeTick += 1;

			return;
		}
		// The sustain check returns without advancing volumeTick, so the value stays fixed on
		// every later tick until keyOff is set.
		if ((instrument.volumeSustainOn) && (instrument.volumeSustainPoint == channel.volumeIndex) && !channel.keyOff) {
			channel.volumeValue = instrument.volumeValues[instrument.volumeSustainPoint] / 64.0F;
			return;
		}
		if ((instrument.volumeLoopOn) && (instrument.volumeLoopEnd == channel.volumeIndex)) {
			channel.volumeTick = instrument.volumeTicks[channel.volumeIndex = instrument.volumeLoopStart];
		}
		if (instrument.volumePointCount == channel.volumeIndex + 1) {
			channel.volumeValue = instrument.volumeValues[channel.volumeIndex] / 64.0F;
			channel.volumeDone = true;
		} else {
			channel.volumeValue = instrument.volumeValues[channel.volumeIndex] / 64.0F;
			// Points 64 at tick 0 and 0 at tick 16 give a step of (0 - 64) / 64 / 16 = -0.0625 per
			// tick.
			channel.volumeStep = ((instrument.volumeValues[(channel.volumeIndex + 1)] - instrument.volumeValues[channel.volumeIndex]) / 64.0F / (instrument.volumeTicks[(channel.volumeIndex + 1)] - instrument.volumeTicks[channel.volumeIndex]));

			channel.volumeIndex += 1;
			channel.volumeValue += channel.volumeStep;

			channel.volumeTick += 1;
		}
	}

	/**
	 * Recomputes the channel's per-frame step from its period plus two offsets: the instrument's
	 * auto-vibrato and the pattern vibrato; it runs once per tick.
	 */
	public final void applyVibrato(Channel channel, ChannelState instr) {
		if (channel.lfoActive) {
			float factor = 1.0F;
			// Auto-vibrato fades in over autoVibratoSweep ticks: with sweep 8 and age 4 the depth
			// is halved; sweep 0 means full depth at once.
			if (instr.autoVibratoSweep > 0) {
				factor = (float) channel.lfoAge / instr.autoVibratoSweep;
				if (factor > 1.0F) {
					factor = 1.0F;
				}
			}

			float[] wave = channel.lfoTables.get(instr.autoVibratoType);

			channel.lfoValue = wave[(channel.lfoPhase & Channel.LFO_MASK)] * instr.autoVibratoDepth * factor;

			channel.lfoPhase += instr.autoVibratoRate;

			// lfoAge is capped at the sweep length, which keeps factor at 1 once the sweep is over
			// and stops the counter from growing without bound.
			if (++channel.lfoAge > instr.autoVibratoSweep) {
				channel.lfoAge = instr.autoVibratoSweep;
			}
		} else {
			channel.lfoValue = 0.0F;
		}

		// Pattern vibrato runs only on rows whose effect is 4 or 6 or whose volume column is 0xB0
		// to 0xBF; elsewhere its offset is dropped to zero.
		if ((channel.note.effect == 4) || (channel.note.effect == 6) || ((channel.note.volume >= 176) && (channel.note.volume <= 191))) {
			// Depth is scaled by 8 period units, so depth 4 swings the period by up to 32 units,
			// half a semitone.
			channel.vibratoValue = channel.vibratoTables.get(channel.vibratoWaveform)[(channel.vibratoPhase & Channel.TABLE_MASK)] * (channel.vibratoDepth << 3);

			// Only the high nibble of vibratoSpeed counts, giving 16 table steps per unit: speed
			// 0x40 adds 64 per tick and takes 16 ticks over the 1024-entry cycle.
			channel.vibratoPhase += (channel.vibratoSpeed & 0xF0);
		} else {
			channel.vibratoValue = 0.0F;
		}
		// The period offsets are in the same 768-per-octave units as period, so they bend pitch
		// before conversion to a step.
		channel.step = periodToFrequency(channel.period + channel.lfoValue + channel.vibratoValue) / sampleRate;
	}

	/**
	 * Moves both envelopes to a given tick: it finds the first point whose tick is greater than
	 * ticks and makes it the next target, leaving the current value and step as they were. With
	 * point ticks 0, 10 and 20, seeking 15 sets the index to 2 and the tick to 15.
	 */
	public final void seekEnvelopes(int ticks, Channel channel, ChannelState instr) {
		if (instr.volumeEnvelopeOn) {
			int vol = 0;
			for (int i = 0; i < instr.volumePointCount; i++) {
				if (ticks < instr.volumeTicks[i]) {
					vol = i;
					break;
				}
			}
			// A result of 0 means ticks lies before the second point's search succeeded or beyond
			// the last point, and the envelope is then left unchanged.
			if (vol > 0) {
				channel.volumeIndex = vol;
				channel.volumeTick = ticks;
			}
		}
		if (instr.panEnvelopeOn) {
			int pan = 0;

			for (int i = 0; i < instr.panPointCount; i++) {
				if (ticks < instr.panTicks[i]) {
					pan = i;
					break;
				}
			}
			if (pan > 0) {
				channel.panIndex = pan;
				channel.panTick = ticks;
			}
		}
	}

	/**
	 * Rewinds playback to order 0, row 0 and tick 0 and clears pending jumps, breaks and pattern
	 * delay.
	 */
	public final void restart() {
		this.orderPos = 0;
		this.positionJump = false;
		this.jumpTarget = 0;
		this.rowStarted = true;
		this.tick = 0;
		this.row = 0;
		this.patternBreak = false;
		this.breakRow = 0;
		this.patternDelay = 0;

		int pos = this.orders[this.orderPos];

		// A negative order entry falls back to pattern 0, as does an entry past the end of
		// patterns.
		if (pos < 0) {
			pos = 0;
		}

		this.currentPattern = patterns[(pos >= patterns.length ? 0 : pos)];

		// Recomputes samplesPerTick from the stored tempo, since the tick length depends on both
		// tempo and sampleRate.
		setTempo(this.tempo);
		this.globalVolume = Fixed.maxVolume;
		this.volumeSlideMemory = 0;
		this.volumeSlide = 0;
		for (int i = 0; i < this.channelCount; i++) {
			this.channels[i].reset();
		}
	}

	/**
	 * Applies the current row's cell to currentChannel in a fixed order: tone portamento,
	 * instrument-only rows, note triggers, the volume column, then the effect column. Later steps
	 * see the values earlier ones set, so a volume column command overrides the volume set by a
	 * trigger on the same row.
	 */
	public final void processEffects() {
		this.currentChannel.slideAmount = 0;

		// set when the row continues the playing note (tone portamento) instead of retriggering it
		boolean tonePortamento = false;
		// Tone portamento comes from effect 3, effect 5 or volume column 0xF0 to 0xFF; it glides
		// the playing note instead of restarting it.
		if ((this.currentChannel.note.effect == 3) || (this.currentChannel.note.effect == 5) || ((this.currentChannel.note.volume >= 240) && (this.currentChannel.note.volume <= 255))) {
			// Same instrument: volume and envelopes restart but the sample keeps playing; no
			// instrument: nothing restarts; a different instrument leaves tonePortamento false so
			// the row triggers normally below.
			if (this.currentChannel.note.instrument == this.currentChannel.instrument) {
				tonePortamento = true;

				this.currentChannel.targetVolume = Fixed.toFixed(this.currentChannel.sampleVolume / 64.0F);
				this.currentChannel.volume = (this.currentChannel.sampleVolume / 64.0F);

				initEnvelopes(this.currentChannel, this.instruments[this.currentChannel.instrument]);
			} else if (this.currentChannel.note.instrument <= 0) {
				tonePortamento = true;
			}
			if (tonePortamento) {
				// Note 97 is the key-off note; it releases envelopes rather than setting a pitch.
				if (this.currentChannel.note.note == 97) {
					this.currentChannel.keyOff = true;
				}
				int fine = 0;
				if (this.currentChannel.note.note > 0) {
					if (this.currentChannel.note.note != 97) {
						fine = this.currentChannel.sample.finetune;
						if (this.currentChannel.note.effect == 14) {
							int param = this.currentChannel.note.param;
							// Effect E5x overrides the sample finetune with (x - 8) * 16: E5C
							// gives 64, half a semitone in computePeriod.
							if ((param & 0xF0) == 80)
								fine = (((param & 0xF) - 8) << 4);
						}
						this.currentChannel.portaTarget = computePeriod(this.currentChannel.sample.relativeNote, this.currentChannel.note.note, fine);
					}
				}
				if ((this.currentChannel.note.volume >= 240) && (this.currentChannel.note.volume <= 255)) {
					// A volume column speed is its low nibble times 16, so 0xF3 sets 48; a zero
					// nibble or effect 5 keeps the last speed.
					if ((this.currentChannel.note.volume & 0xF) > 0)
						this.currentChannel.portaSpeed = ((this.currentChannel.note.volume & 0xF) << 4);
				} else if (this.currentChannel.note.effect == 3) {
					if ((this.currentChannel.note.param & 0xFF) > 0) {
						this.currentChannel.portaSpeed = this.currentChannel.note.param;
					}
				}
			}
		}

		// A row with an instrument but no note switches instrument and resets volume and envelopes
		// without restarting the sample.
		if (this.currentChannel.note.note == 0) {
			if ((this.currentChannel.note.instrument > 0) && (!tonePortamento)) {
				this.currentChannel.instrument = this.currentChannel.note.instrument;

				// Instrument numbers outside 1 to instrumentCount - 1 become 0, which skips the
				// reset below.
				if (this.currentChannel.instrument >= this.instrumentCount) {
					this.currentChannel.instrument = 0;
				}
				if (this.currentChannel.instrument < 0) {
					this.currentChannel.instrument = 0;
				}
				if (this.currentChannel.instrument > 0) {
					// The volume comes from sampleVolume, the last triggered sample's volume,
					// because no new sample is chosen here.
					this.currentChannel.targetVolume = Fixed.toFixed(this.currentChannel.sampleVolume / 64.0F);
					this.currentChannel.volume = (this.currentChannel.sampleVolume / 64.0F);
					initEnvelopes(this.currentChannel, this.instruments[this.currentChannel.instrument]);
					// Effect EDx with x above 0 delays the note: playback stops and noteDelay
					// holds the tick count.
					if ((this.currentChannel.note.effect == 14) && (((this.currentChannel.note.param & 0xF0) >> 4) == 13) && ((this.currentChannel.note.param & 0xF) > 0)) {
						this.currentChannel.playing = false;
						this.currentChannel.noteDelay = (this.currentChannel.note.param & 0xF);
					}
				}
			}
		}
		if ((this.currentChannel.note.note > 0) && (!tonePortamento)) {
			if (this.currentChannel.note.note == 97) {
				this.currentChannel.keyOff = true;
			} else if (this.currentChannel.note.instrument == 0) {
				// A note without an instrument replays the channel's current instrument, using the
				// sample it maps to that note; hasSample guards the two-level table lookup.
				if ((this.currentChannel.instrument > 0) && (this.currentChannel.instrument < this.instrumentCount) && hasSample(this.instruments[this.currentChannel.instrument], this.currentChannel.note.note)) {
					this.currentChannel.playing = true;
					this.currentChannel.sample = this.instruments[this.currentChannel.instrument].tables[this.instruments[this.currentChannel.instrument].tableForNote[(this.currentChannel.note.note - 1)]];

					int fine = this.currentChannel.sample.finetune;
					if (this.currentChannel.note.effect == 14) {
						int param = this.currentChannel.note.param;
						if ((param & 0xF0) == 80) {
							fine = (((param & 0xF) - 8) << 4);
						}
					}
					this.currentChannel.period = computePeriod(this.currentChannel.sample.relativeNote, this.currentChannel.note.note, fine);
					this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);

					this.currentChannel.baseStep = this.currentChannel.step;
					// Playback restarts at position 1 rather than 0.
					this.currentChannel.position = 1;
				}
				if (this.currentChannel.note.effect == 9) {
					if (this.currentChannel.note.param > 0) {
						this.currentChannel.offsetMemory = this.currentChannel.note.param;
					}
					this.currentChannel.playing = true;
					// Sample offset effect 9 starts playback at param * 256 + 1; a parameter of 0
					// reuses offsetMemory, so 0x10 gives 4097.
					this.currentChannel.position = (((this.currentChannel.offsetMemory & 0xFF) << 8) + 1);
				}

				if ((this.currentChannel.note.effect == 14) && (((this.currentChannel.note.param & 0xF0) >> 4) == 13) && ((this.currentChannel.note.param & 0xF) > 0)) {
					this.currentChannel.playing = false;
					this.currentChannel.noteDelay = (this.currentChannel.note.param & 0xF);
				}
			}
			// A note with a valid instrument is a full trigger: new sample, volume, envelopes,
			// auto-vibrato, pitch and the sample's default panning.
			if ((this.currentChannel.note.instrument > 0) && (this.currentChannel.note.instrument < this.instrumentCount) && (this.currentChannel.note.note != 97) && hasSample(this.instruments[this.currentChannel.note.instrument], this.currentChannel.note.note)) {
				this.currentChannel.playing = true;
				this.currentChannel.instrument = this.currentChannel.note.instrument;
				this.currentChannel.sample = this.instruments[this.currentChannel.instrument].tables[this.instruments[this.currentChannel.instrument].tableForNote[(this.currentChannel.note.note - 1)]];

				this.currentChannel.targetVolume = Fixed.toFixed(this.currentChannel.sample.volume / 64.0F);
				this.currentChannel.glideOffset = 0;
				this.currentChannel.sampleVolume = this.currentChannel.sample.volume;
				this.currentChannel.volume = (this.currentChannel.sampleVolume / 64.0F);
				initEnvelopes(this.currentChannel, this.instruments[this.currentChannel.instrument]);

				// Auto-vibrato runs only for instruments with a nonzero depth.
				this.currentChannel.lfoActive = (this.instruments[this.currentChannel.instrument].autoVibratoDepth > 0);

				this.currentChannel.position = 1;

				int fine = this.currentChannel.sample.finetune;
				if (this.currentChannel.note.effect == 14) {
					int param = this.currentChannel.note.param;
					if ((param & 0xF0) == 80) {
						fine = (((param & 0xF) - 8) << 4);
					}
				}
				this.currentChannel.period = computePeriod(this.currentChannel.sample.relativeNote, this.currentChannel.note.note, fine);
				this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);

				this.currentChannel.baseStep = this.currentChannel.step;
				// The sample's 8-bit panning picks left and right gains from the tables built in
				// the constructor.
				this.currentChannel.leftGain = this.leftGains[(this.currentChannel.sample.panning & 0xFF)];
				this.currentChannel.rightGain = this.rightGains[(this.currentChannel.sample.panning & 0xFF)];
				if (this.currentChannel.note.effect == 9) {
					if (this.currentChannel.note.param > 0) {
						this.currentChannel.offsetMemory = this.currentChannel.note.param;
					}
					this.currentChannel.position = (((this.currentChannel.offsetMemory & 0xFF) << 8) + 1);
				}
				if ((this.currentChannel.note.effect == 14) && (((this.currentChannel.note.param & 0xF0) >> 4) == 13) && ((this.currentChannel.note.param & 0xF) > 0)) {
					this.currentChannel.playing = false;
					this.currentChannel.noteDelay = (this.currentChannel.note.param & 0xF);
				}
			}
			// An out-of-range instrument number silences the channel, even if an earlier branch
			// started it.
			if ((this.currentChannel.note.instrument >= this.instrumentCount) && (this.currentChannel.note.note != 97)) {
				this.currentChannel.playing = false;
			}
			// Every trigger restarts the vibrato phase, the auto-vibrato sweep and phase, and the
			// tremor counters, so modulation begins from the same point on each note.
			this.currentChannel.vibratoPhase = (this.currentChannel.lfoAge = this.currentChannel.lfoPhase = 0);

			this.currentChannel.tremorOnCounter = (this.currentChannel.tremorOn - 1);
			this.currentChannel.tremorOffCounter = (this.currentChannel.tremorOff - 1);
		}
		// volume column commands
		if ((this.currentChannel.note.volume >= 16) && (this.currentChannel.note.volume <= 80)) {
			// Volume column 0x10 to 0x50 sets volume to value - 16 out of 64: 0x30 gives 32/64,
			// that is 8192 in fixed point.
			this.currentChannel.targetVolume = Fixed.toFixed((this.currentChannel.note.volume - 16) / 64.0F);
		}

		if ((this.currentChannel.note.volume >= 96) && (this.currentChannel.note.volume <= 111)) {
			// Ranges 0x60 to 0x6F and 0x80 to 0x8F both subtract the nibble out of 64 once per
			// call, clamped at 0; 0x70 and 0x90 add it, clamped at full volume.
			this.currentChannel.targetVolume -= Fixed.toFixed((this.currentChannel.note.volume & 0xF) / 64.0F);
			if (this.currentChannel.targetVolume < 0) {
				this.currentChannel.targetVolume = 0;
			}
		}
		if ((this.currentChannel.note.volume >= 112) && (this.currentChannel.note.volume <= 127)) {
			this.currentChannel.targetVolume += Fixed.toFixed((this.currentChannel.note.volume & 0xF) / 64.0F);
			if (this.currentChannel.targetVolume > Fixed.maxVolume) {
				this.currentChannel.targetVolume = Fixed.maxVolume;
			}
		}
		if ((this.currentChannel.note.volume >= 128) && (this.currentChannel.note.volume <= 143)) {
			this.currentChannel.targetVolume -= Fixed.toFixed((this.currentChannel.note.volume & 0xF) / 64.0F);
			if (this.currentChannel.targetVolume < 0) {
				this.currentChannel.targetVolume = 0;
			}
		}
		if ((this.currentChannel.note.volume >= 144) && (this.currentChannel.note.volume <= 159)) {
			this.currentChannel.targetVolume += Fixed.toFixed((this.currentChannel.note.volume & 0xF) / 64.0F);
			if (this.currentChannel.targetVolume > Fixed.maxVolume) {
				this.currentChannel.targetVolume = Fixed.maxVolume;
			}
		}
		if ((this.currentChannel.note.volume >= 160) && (this.currentChannel.note.volume <= 175)) {
			// Volume column 0xA0 to 0xAF replaces only the high nibble of vibratoSpeed, the part
			// applyVibrato uses.
			this.currentChannel.vibratoSpeed = ((this.currentChannel.note.volume & 0xF) << 4 | this.currentChannel.vibratoSpeed & 0xF);
		}
		if ((this.currentChannel.note.volume >= 176) && (this.currentChannel.note.volume <= 191)) {
			if ((this.currentChannel.note.volume & 0xF) > 0) {
				this.currentChannel.vibratoDepth = (this.currentChannel.note.volume & 0xF);
				if ((this.currentChannel.vibratoWaveform & 0xF) > 3) {
					this.currentChannel.vibratoPhase = 0;
				}
			}
		}
		if ((this.currentChannel.note.volume >= 192) && (this.currentChannel.note.volume <= 207)) {
			// The nibble times 17 spreads 0 to 15 over 0 to 255: nibble 8 picks pan table index
			// 136.
			this.currentChannel.leftGain = this.leftGains[(this.currentChannel.note.volume & 0xF) * 17 & 0xFF];
			this.currentChannel.rightGain = this.rightGains[(this.currentChannel.note.volume & 0xF) * 17 & 0xFF];
		}
		if ((this.currentChannel.note.volume >= 208) && (this.currentChannel.note.volume <= 223)) {
			// 0xD0 to 0xEF store a pan slide amount of the nibble over 255 in fixed point,
			// negative for 0xD0 to 0xDF.
			this.currentChannel.panning = Fixed.toFixed(-(this.currentChannel.note.volume & 0xF) / 255.0F);
		}
		if ((this.currentChannel.note.volume >= 224) && (this.currentChannel.note.volume <= 239)) {
			this.currentChannel.panning = Fixed.toFixed((this.currentChannel.note.volume & 0xF) / 255.0F);
		}

		// effect column commands
		if (this.currentChannel.note.effect == 0) {
			// Arpeggio with a parameter resets its step and puts step back on the base period,
			// unless volume column vibrato is also active on this row.
			if (this.currentChannel.note.param > 0) {
				this.currentChannel.arpeggioStep = 0;
				if ((this.currentChannel.note.volume < 176) || (this.currentChannel.note.volume > 191)) {
					this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
					this.currentChannel.baseStep = this.currentChannel.step;
				}
			}
		} else if (this.currentChannel.note.effect == 1) {
			if ((this.currentChannel.note.param & 0xFF) > 0) {
				this.currentChannel.slideSpeed = (this.currentChannel.note.param & 0xFF);
				// Effects 1 and 2 move the period by param * 4 here; a lower period is a higher
				// pitch, and the period is clamped to 0 to 65535.
				this.currentChannel.period -= (this.currentChannel.slideSpeed << 2);
				if (this.currentChannel.period < 0) {
					this.currentChannel.period = 0;
				}
				this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
			}
		} else if (this.currentChannel.note.effect == 2) {
			if ((this.currentChannel.note.param & 0xFF) > 0) {
				this.currentChannel.slideSpeed = (this.currentChannel.note.param & 0xFF);
				this.currentChannel.period += (this.currentChannel.slideSpeed << 2);
				if (this.currentChannel.period > 65535) {
					this.currentChannel.period = 65535;
				}
				this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
			}
		} else if (this.currentChannel.note.effect == 4) {
			if (this.currentChannel.note.param > 0) {
				// The whole parameter byte goes into vibratoSpeed, of which applyVibrato uses only
				// the high nibble, while the low nibble becomes depth; the phase is reset only
				// when waveform 4 to 7 is selected.
				this.currentChannel.vibratoSpeed = (this.currentChannel.note.param & 0xFF);
				if ((this.currentChannel.vibratoWaveform & 0xF) > 3) {
					this.currentChannel.vibratoPhase = 0;
				}
				this.currentChannel.vibratoDepth = (this.currentChannel.note.param & 0xF);
			}
		} else if ((this.currentChannel.note.effect == 5) || (this.currentChannel.note.effect == 6) || (this.currentChannel.note.effect == 10)) {
			// Effects 5, 6 and 10 slide volume only when one nibble is zero; parameter 0 reuses
			// slideMemory.
			if (((this.currentChannel.note.param & 0xF) == 0) || ((this.currentChannel.note.param & 0xF0) == 0)) {
				int v = this.currentChannel.note.param;
				if (v == 0) {
					v = this.currentChannel.slideMemory;
				}
				this.currentChannel.slideMemory = (v & 0xFF);
				if ((v & 0xF) == 0) {
					// High nibble slides up, low nibble down: 0x30 gives +768 and 0x03 gives -768
					// in fixed point.
					this.currentChannel.slideAmount = Fixed.toFixed(((v & 0xF0) >> 4) / 64.0F);
				} else {
					this.currentChannel.slideAmount = Fixed.toFixed(-v / 64.0F);
				}
			}

		} else if (this.currentChannel.note.effect == 7) {
			if (this.currentChannel.note.param > 0) {
				this.currentChannel.tremoloSpeed = (this.currentChannel.note.param & 0xFF);
				if ((this.currentChannel.tremoloWaveform & 0xF) > 3) {
					this.currentChannel.tremoloPos = 0;
				}
				// Tremolo depth is the low nibble out of 15, so depth 15 can swing envelopeVolume
				// across its whole range.
				this.currentChannel.tremoloDepth = ((this.currentChannel.note.param & 0xF) / 15.0F);
			}
			// The table is read at tremoloPos, which this method does not advance, and the result
			// is clamped to 0 to 1.
			this.currentChannel.envelopeVolume -= this.currentChannel.tremoloTables.get(this.currentChannel.tremoloWaveform)[(this.currentChannel.tremoloPos & Channel.TREMOLO_MASK)] * this.currentChannel.tremoloDepth;
			if (this.currentChannel.envelopeVolume < 0.0F) {
				this.currentChannel.envelopeVolume = 0.0F;
			}
			if (this.currentChannel.envelopeVolume > 1.0F) {
				this.currentChannel.envelopeVolume = 1.0F;
			}
		} else if (this.currentChannel.note.effect == 8) {
			this.currentChannel.leftGain = this.leftGains[(this.currentChannel.note.param & 0xFF)];
			this.currentChannel.rightGain = this.rightGains[(this.currentChannel.note.param & 0xFF)];
		} else if (this.currentChannel.note.effect == 11) {
			// Jumps and breaks only raise flags and record targets here; the row and order advance
			// acts on them.
			this.positionJump = true;
			this.jumpTarget = (this.currentChannel.note.param & 0xFF);
		} else if (this.currentChannel.note.effect == 12) {
			// Set volume caps parameters above 64 at full volume.
			if ((this.currentChannel.note.param & 0xFF) > 64) {
				this.currentChannel.targetVolume = Fixed.toFixed(1.0F);
			} else {
				this.currentChannel.targetVolume = Fixed.toFixed((this.currentChannel.note.param & 0xFF) / 64.0F);
			}
		} else if (this.currentChannel.note.effect == 13) {
			this.patternBreak = true;
			this.breakRow = (this.currentChannel.note.param & 0xFF);
		} else if (this.currentChannel.note.effect == 14) {
			// Extended effect 14 picks its command from the high nibble. E1x and E2x are one-time
			// fine period slides of x * 4, each with its own memory for x = 0.
			if ((this.currentChannel.note.param & 0xF0) == 16) {
				if ((this.currentChannel.note.param & 0xF) > 0) {
					this.currentChannel.fineDown = (this.currentChannel.note.param & 0xF);
				}
				if (this.currentChannel.fineDown > 0) {
					this.currentChannel.period -= (this.currentChannel.fineDown << 2);
					if (this.currentChannel.period < 0) {
						this.currentChannel.period = 0;
					}
					this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
				}
			}
			if ((this.currentChannel.note.param & 0xF0) == 32) {
				if ((this.currentChannel.note.param & 0xF) > 0) {
					this.currentChannel.fineUp = (this.currentChannel.note.param & 0xF);
				}
				if (this.currentChannel.fineUp > 0) {
					this.currentChannel.period += (this.currentChannel.fineUp << 2);
					if (this.currentChannel.period > 65535) {
						this.currentChannel.period = 65535;
					}
					this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
				}
			}
			if (((this.currentChannel.note.param & 0xF0) == 64) && ((this.currentChannel.note.param & 0xF) < 8)) {
				this.currentChannel.vibratoWaveform = (this.currentChannel.note.param & 0xF);
			}
			if (((this.currentChannel.note.param & 0xF0) == 112) && ((this.currentChannel.note.param & 0xF) < 8)) {
				this.currentChannel.tremoloWaveform = (this.currentChannel.note.param & 0xF);
			}
			// EAx and EBx are fine volume slides of x out of 64 with separate up and down
			// memories.
			if ((this.currentChannel.note.param & 0xF0) == 160) {
				if ((this.currentChannel.note.param & 0xF) != 0) {
					this.currentChannel.volumeUpMemory = (this.currentChannel.note.param & 0xF);
				}
				this.currentChannel.targetVolume += Fixed.toFixed(this.currentChannel.volumeUpMemory / 64.0F);
				if (this.currentChannel.targetVolume > Fixed.maxVolume) {
					this.currentChannel.targetVolume = Fixed.maxVolume;
				}
			}
			if ((this.currentChannel.note.param & 0xF0) == 176) {
				if ((this.currentChannel.note.param & 0xF) != 0) {
					this.currentChannel.volumeDownMemory = (this.currentChannel.note.param & 0xF);
				}
				this.currentChannel.targetVolume -= Fixed.toFixed(this.currentChannel.volumeDownMemory / 64.0F);
				if (this.currentChannel.targetVolume < 0) {
					this.currentChannel.targetVolume = 0;
				}
			}
			// Only the exact parameter 0xC0 silences the channel here.
			if (this.currentChannel.note.param == 192) {
				this.currentChannel.targetVolume = 0;
			}
			if (((this.currentChannel.note.param & 0xF0) == 224) && ((this.currentChannel.note.param & 0xF) > 0)) {
				this.patternDelay = (this.currentChannel.note.param & 0xF);
			}
		} else if (this.currentChannel.note.effect == 15) {
			if (this.currentChannel.note.param > 0) {
				// Parameters below 32 set ticks per row; 32 and above set the tempo, which
				// recomputes samplesPerTick.
				if (this.currentChannel.note.param < 32) {
					this.speed = (this.currentChannel.note.param & 0xFF);
				} else {
					setTempo(this.currentChannel.note.param & 0xFF);
				}
			}
		} else if (this.currentChannel.note.effect == 16) {
			// Global volume parameters above 64 are ignored rather than clamped.
			if ((this.currentChannel.note.param & 0xFF) <= 64) {
				this.globalVolume = Fixed.toFixed((this.currentChannel.note.param & 0xFF) / 64.0F);
			}
		} else if (this.currentChannel.note.effect == 17) {
			// Global volume slide stores a fixed-point amount per step in volumeSlide, with
			// memory: 0x20 gives 2/64, that is 512.
			if (((this.currentChannel.note.param & 0xF) == 0) || ((this.currentChannel.note.param & 0xF0) == 0)) {
				int param = this.currentChannel.note.param;
				if (param == 0) {
					param = this.volumeSlideMemory;
				}
				this.volumeSlideMemory = (param & 0xFF);
				float factor;
				if ((param & 0xF) == 0) {
					factor = (param & 0xF0) >> 4;
				} else {
					factor = -param;
				}
				this.volumeSlide = Fixed.toFixed(factor / 64.0F);
			}
		} else if (this.currentChannel.note.effect == 21) {
			// Effect 21 seeks both envelopes of the current instrument to the parameter's tick.
			seekEnvelopes(this.currentChannel.note.param & 0xFF, this.currentChannel, this.instruments[this.currentChannel.instrument]);
		} else if (this.currentChannel.note.effect == 25) {
			// Pan slide sets panning to nibble/255 in fixed point: 0x40 gives about 257, 0x04
			// about -257.
			if (((this.currentChannel.note.param & 0xF) == 0) || ((this.currentChannel.note.param & 0xF0) == 0)) {
				int param = this.currentChannel.note.param;
				if (param == 0) {
					param = this.currentChannel.panMemory;
				}
				this.currentChannel.panMemory = (param & 0xFF);
				float factor;
				if ((param & 0xF) == 0) {
					factor = (this.currentChannel.panMemory & 0xF0) >> 4;
				} else {
					factor = -(this.currentChannel.panMemory & 0xF);
				}
				this.currentChannel.panning = Fixed.toFixed(factor / 255.0F);
			}
		} else if (this.currentChannel.note.effect == 27) {
			// Effect 27 keeps its volume change mode from the high nibble until a later row gives
			// a new one.
			if ((this.currentChannel.note.param & 0xF0) != 0) {
				this.currentChannel.retriggerMode = ((this.currentChannel.note.param & 0xF0) >> 4);
			}
			switch (this.currentChannel.retriggerMode) {
			case 1:
				this.currentChannel.targetVolume -= Fixed.toFixed(0.015625F);
				break;

			case 2:
				this.currentChannel.targetVolume -= Fixed.toFixed(0.03125F);
				break;

			case 3:
				this.currentChannel.targetVolume -= Fixed.toFixed(0.0625F);
				break;

			case 4:
				this.currentChannel.targetVolume -= Fixed.toFixed(0.125F);
				break;

			case 5:
				this.currentChannel.targetVolume -= Fixed.toFixed(0.25F);
				break;

			case 6:
				// Mode 6 multiplies by 2/3 in fixed point: 0.6666667 becomes 10922, so full volume
				// 16384 becomes 10922 after the shift by 14.
				this.currentChannel.targetVolume = (this.currentChannel.targetVolume * Fixed.toFixed(0.6666667F) >> 14);
				break;

			case 7:
				this.currentChannel.targetVolume >>= 1;
				break;

			case 9:
				this.currentChannel.targetVolume += Fixed.toFixed(0.015625F);
				break;

			case 10:
				this.currentChannel.targetVolume += Fixed.toFixed(0.03125F);
				break;

			case 11:
				this.currentChannel.targetVolume += Fixed.toFixed(0.0625F);
				break;

			case 12:
				this.currentChannel.targetVolume += Fixed.toFixed(0.125F);
				break;

			case 13:
				this.currentChannel.targetVolume += Fixed.toFixed(0.25F);
				break;

			case 14:
				// Mode 14 multiplies by 1.5 and mode 15 doubles; the clamps below keep the result
				// between 0 and full volume.
				this.currentChannel.targetVolume = (this.currentChannel.targetVolume * Fixed.toFixed(1.5F) >> 14);
				break;

			case 15:
				this.currentChannel.targetVolume <<= 1;
				break;

			case 8:
			default:
				break;
			}
			if (this.currentChannel.targetVolume < 0) {
				this.currentChannel.targetVolume = 0;
			}
			if (this.currentChannel.targetVolume > Fixed.maxVolume) {
				this.currentChannel.targetVolume = Fixed.maxVolume;
			}
		} else if (this.currentChannel.note.effect == 29) {
			// Tremor alternates on and off phases of tremorOn and tremorOff calls from the two
			// nibbles, where a zero nibble counts as 1.
			if (this.currentChannel.note.param > 0) {
				this.currentChannel.tremorMemory = (this.currentChannel.note.param & 0xFF);
			}
			this.currentChannel.tremorOn = ((this.currentChannel.tremorMemory & 0xF0) >> 4);
			this.currentChannel.tremorOff = (this.currentChannel.tremorMemory & 0xF);
			if (this.currentChannel.tremorOn == 0) {
				this.currentChannel.tremorOn += 1;
			}
			if (this.currentChannel.tremorOff == 0) {
				this.currentChannel.tremorOff += 1;
			}
			// State 0 is the on phase: when its counter runs out, volume drops to 0 and the off
			// phase starts; state 1 restores the sample's volume when its counter runs out.
			if (this.currentChannel.tremorState == 0) {
				if (this.currentChannel.tremorOnCounter <= 0) {
					this.currentChannel.tremorOffCounter = (this.currentChannel.tremorOff - 1);
					this.currentChannel.tremorState = 1;
					this.currentChannel.targetVolume = 0;
				}
				this.currentChannel.tremorOnCounter -= 1;
			} else if (this.currentChannel.tremorState == 1) {
				if (this.currentChannel.tremorOffCounter <= 0) {
					this.currentChannel.tremorOnCounter = (this.currentChannel.tremorOn - 1);
					this.currentChannel.tremorState = 0;
					this.currentChannel.targetVolume = Fixed.toFixed(this.currentChannel.sample.volume / 64.0F);
				}
				this.currentChannel.tremorOffCounter -= 1;
			}
		} else if (this.currentChannel.note.effect == 33) {
			// Effect 33 slides like E1x and E2x but by x period units instead of x * 4, a quarter
			// of the fine step.
			if ((this.currentChannel.note.param & 0xF0) == 16) {
				if ((this.currentChannel.note.param & 0xF) > 0) {
					this.currentChannel.xFineDown = (this.currentChannel.note.param & 0xF);
				}
				if (this.currentChannel.xFineDown > 0) {
					this.currentChannel.period -= this.currentChannel.xFineDown;
					if (this.currentChannel.period < 0) {
						this.currentChannel.period = 0;
					}
					this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
				}
			}
			if ((this.currentChannel.note.param & 0xF0) == 32) {
				if ((this.currentChannel.note.param & 0xF) > 0) {
					this.currentChannel.xFineUp = (this.currentChannel.note.param & 0xF);
				}
				if (this.currentChannel.xFineUp > 0) {
					this.currentChannel.period += this.currentChannel.xFineUp;
					if (this.currentChannel.period > 65535) {
						this.currentChannel.period = 65535;
					}
					this.currentChannel.step = (periodToFrequency(this.currentChannel.period) / this.sampleRate);
				}
			}
		}
	}

	/**
	 * True only when the note is 1 to tableForNote.length and the table index it maps to exists in
	 * tables; every caller checks this before indexing.
	 */
	private static boolean hasSample(ChannelState instr, int note) {
		if (instr == null || instr.tableForNote == null || instr.tables == null || note < 1 || note > instr.tableForNote.length) {
			return false;
		}
		int key = instr.tableForNote[note - 1];
		return key >= 0 && key < instr.tables.length;
	}

	/**
	 * Starts an instrument's envelopes from their first point and clears fade-out and key-off. An
	 * enabled envelope is read at points 0 and 1, so it needs at least two points and a nonzero
	 * tick at point 1 for a finite step.
	 */
	public final void initEnvelopes(Channel channel, ChannelState instr) {
		channel.fadeLevel = 65535;
		channel.keyOff = false;
		if (instr.volumeEnvelopeOn) {
			channel.volumeDone = false;
			channel.volumeTick = 0;
			channel.volumeIndex = 0;
			channel.volume = channel.volumeValue = instr.volumeValues[0] / 64.0F;
			channel.volumeStep = (instr.volumeValues[1] - instr.volumeValues[0]) / 64.0F / instr.volumeTicks[1];
		}
		if (instr.panEnvelopeOn) {
			channel.panDone = false;
			channel.panTick = 0;
			channel.panIndex = 0;
			channel.panValue = instr.panValues[0];
			channel.panStep = (float) (instr.panValues[1] - instr.panValues[0]) / instr.panTicks[1];
		}
	}

	/**
	 * Moves orderPos on until currentPattern is not null. Past the last order it goes to
	 * loopRestart when looping, and stops playback by clearing active when neither the restart
	 * pattern nor the first pattern exists.
	 */
	public final void patternChanged() {
		int position = this.orderPos;
		while (this.currentPattern == null) {
			this.orderPos += 1;
			if (this.orderPos < 0) {
				this.orderPos = 0;
			}
			if (this.orderPos >= this.orderCount) {
				if (this.patterns[this.orders[this.loopRestart]] == null) {
					this.orderPos = 0;
					if (this.patterns[this.orders[0]] == null) {
						this.active = false;
						return;
					}
				} else {
					// Without looping, active becomes false and orderPos goes back to the position
					// it had on entry.
					this.active = this.looping;
					if (this.active) {
						this.orderPos = this.loopRestart;
					} else {
						this.orderPos = position;
					}
				}
			}
			this.currentPattern = this.patterns[this.orders[this.orderPos]];
		}
	}

	public Module(int rate, float gain) {
		this.active = false;
		this.outputGain = gain;
		this.gain = 0;
		// A negative rate falls back to 44100 Hz.
		this.sampleRate = (rate < 0 ? 44100 : rate);
		this.samplesPerTick = 0;
		this.speed = 6;
		this.tempo = 125;
		this.instrumentCount = 0;
		this.instruments = new ChannelState[0];

		this.channelCount = 0;
		this.channels = new Channel[0];
		this.orderCount = 0;
		this.loopRestart = 0;
		// All 256 order entries start at pattern 0, and a one-entry pattern array is created, so
		// restart can read order 0 before a song is loaded.
		this.orders = new int[256];
		for (int i = 0; i < 256; i++) {
			this.orders[i] = 0;
		}
		this.patterns = new DelayBuffer[1];
		this.patterns[0] = new DelayBuffer(1, 2);
		this.leftGains = new int[256];
		this.rightGains = new int[256];
		for (int i = 0; i < 256; i++) {
			// Linear pan law: index 0 gives left 16384 and right 0, index 128 about 8160 and 8224,
			// index 255 left 0 and right 16384.
			this.leftGains[i] = ((int) ((1.0F - i / 255.0F * 1.0F) * Fixed.ONE));
			this.rightGains[i] = ((int) (i / 255.0F * 1.0F * Fixed.ONE));
		}
		// restart runs after the defaults and tables are ready; with channelCount 0 it resets no
		// channels.
		restart();
	}

	/**
	 * Reads two bytes little-endian: 0x34 followed by 0x12 gives 0x1234, 4660.
	 */
	public static int readShort(int offset, byte[] data) {
		return (data[offset] & 0xFF) | (data[(offset + 1)] & 0xFF) << 8;
	}

	/**
	 * Reads four bytes little-endian; a top byte of 0x80 or more gives a negative int.
	 */
	public static int readInt(int offset, byte[] data) {
		return (data[(offset++)] & 0xFF) << 0 | (data[(offset++)] & 0xFF) << 8 | (data[(offset++)] & 0xFF) << 16 | (data[(offset++)] & 0xFF) << 24;
	}

	/**
	 * Linear-period pitch: 768 period units per octave around 8363 Hz, so period 4608 gives
	 * exactly 8363 Hz and each 768 lower doubles the frequency.
	 */
	public static float periodToFrequency(float period) {
		return (float) (Math.pow(2.0D, 6.0D - period / 768.0D) * 8363.0D);
	}

	/**
	 * Each semitone lowers the period by 64 and finetune adds up to about half a semitone either
	 * way: relative note 0 and note 49 give 7680 - 3072 = 4608, which is 8363 Hz.
	 */
	public static int computePeriod(int relativeNote, int note, int finetune) {
		return 7680 - ((relativeNote + note - 1) * 64) - (finetune >> 1);
	}

	public final void setTempo(int bpm) {
		if (bpm < 30) {
			bpm = 30;
		}
		// A tick lasts 2.5 / bpm seconds with bpm clamped to 30 to 255: 125 bpm at 44100 Hz gives
		// 882 samples.
		this.samplesPerTick = ((int) (2.5F / (bpm > 255 ? 255 : bpm) * this.sampleRate));
	}
}
