/** Empty implementation of every MIDI listener interface. */
public class MidiAdapter implements MidiChannelListener, MidiSysCommonListener, MidiSysExListener,
		MidiSysRealtimeListener {
	/**
	 * Every method is empty, so a subclass overrides only the MIDI events it wants and the rest
	 * are ignored.
	 */
	public void midiNoteOff(int channel, int key, int velocity) {}
	public void midiNoteOn(int channel, int key, int velocity) {}
	public void midiKeyPressure(int channel, int key, int pressure) {}
	public void midiController(int channel, int controller, int value) {}
	public void midiModeSelect(int channel, int mode, int value) {}
	public void midiProgChange(int channel, int program) {}
	public void midiChannelPressure(int channel, int pressure) {}
	public void midiPitchWheel(int channel, int bend) {}
	/**
	 * Quarter frame through tune request stand for the MIDI system common status bytes F1 to F6,
	 * with F4 and F5 undefined in the standard.
	 */
	public void midiQuarterFrame() {}
	public void midiSongPosition(int position) {}
	public void midiSongSelect(int song) {}
	public void midiF4() {}
	public void midiF5() {}
	public void midiTuneRequest() {}
	/**
	 * Start, continue with one data byte, end, and complete are the steps of a system exclusive
	 * message.
	 */
	public void midiSysExStart() {}
	public void midiSysExContinue(byte data) {}
	public void midiSysExEnd() {}
	public void midiSysExComplete() {}
	/**
	 * Clock through reset stand for the MIDI system real-time bytes F8 to FF, with F9 and FD
	 * undefined in the standard.
	 */
	public void midiClock() {}
	public void midiF9() {}
	public void midiStart() {}
	public void midiContinue() {}
	public void midiStop() {}
	public void midiFD() {}
	public void midiActiveSense() {}
	public void midiReset() {}
}
