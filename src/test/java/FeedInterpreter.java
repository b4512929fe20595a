import java.util.Vector;

/** A MidiInterpreter fed with bytes by the test instead of by a MIDI input port. */
class FeedInterpreter extends MidiInterpreter {
	private final Vector pending = new Vector();

	FeedInterpreter() throws MidiException {
		super(new MidiIn());
		getMidiIn().setMidiInterpreter(this);
	}

	protected byte getNextMidiByte() {
		return ((Byte) pending.remove(0)).byteValue();
	}

	/** Interprets the bytes, as the interpreter thread does with input. */
	synchronized void feed(int... bytes) throws MidiException {
		for (int i = 0; i < bytes.length; i++)
			pending.add(Byte.valueOf((byte) bytes[i]));
		while (!pending.isEmpty())
			Process();
	}
}
