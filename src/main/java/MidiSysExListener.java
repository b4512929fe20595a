/** Receives a SysEx message: start at F0, each data byte, then end at F7 or when cut short. */
public interface MidiSysExListener extends MidiListener {
	void midiSysExStart();
	void midiSysExContinue(byte data);
	void midiSysExEnd();
}
