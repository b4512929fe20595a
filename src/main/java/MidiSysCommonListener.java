/**
 * Listener for MIDI system common messages, chainable through MidiMulticaster.
 */
public interface MidiSysCommonListener extends MidiListener {
	void midiQuarterFrame();
	void midiSongPosition(int position);
	void midiSongSelect(int song);
	void midiF5();
	void midiTuneRequest();
}
