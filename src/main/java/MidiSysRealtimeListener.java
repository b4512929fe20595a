/**
 * Listener for MIDI system real-time messages, chainable through MidiMulticaster.
 */
public interface MidiSysRealtimeListener extends MidiListener {
	void midiClock();
	void midiStart();
	void midiContinue();
	void midiStop();
	void midiActiveSense();
	void midiReset();
}
