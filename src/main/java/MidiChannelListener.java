/**
 * Receives MIDI channel voice messages, each with the channel it arrived on: note off and on, key
 * and channel pressure, controller, mode select, program change and pitch wheel.
 */
public interface MidiChannelListener extends MidiListener {
	void midiNoteOff(int channel, int key, int velocity);
	void midiNoteOn(int channel, int key, int velocity);
	void midiKeyPressure(int channel, int key, int pressure);
	void midiController(int channel, int controller, int value);
	void midiModeSelect(int channel, int mode, int value);
	void midiProgChange(int channel, int program);
	void midiChannelPressure(int channel, int pressure);
	/** bend is signed, -8192..8191 */
	void midiPitchWheel(int channel, int bend);
}
