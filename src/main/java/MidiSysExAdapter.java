/**
 * Collects one SysEx message, F0 through F7, and calls midiSysExComplete when it ends. Bytes past
 * the capacity are dropped.
 */
public class MidiSysExAdapter implements MidiSysExListener {
	private final byte[] buffer;
	private int count;

	public MidiSysExAdapter() {
		this(4096);
	}

	public MidiSysExAdapter(int capacity) {
		buffer = new byte[capacity];
	}

	public void midiSysExStart() {
		count = 0;
		append((byte) 0xF0);
	}

	public void midiSysExContinue(byte data) {
		append(data);
	}

	public void midiSysExEnd() {
		append((byte) 0xF7);
		midiSysExComplete();
	}

	private void append(byte b) {
		if (count < buffer.length)
			buffer[count++] = b;
	}

	/** Called when a message is complete; getBuffer and getCount hold it. */
	public void midiSysExComplete() {
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getCount() {
		return count;
	}
}
