/**
 * A change in the MIDI system: message 3 = output destination deleted, 4 = input source deleted,
 * 5 = connections changed, 6 = ports or target changed. info holds the port id concerned.
 */
public class MidiSystemStatus {
	public int message;
	public int info;

	public MidiSystemStatus(int message) {
		this(message, 0);
	}

	public MidiSystemStatus(int message, int info) {
		this.message = message;
		this.info = info;
	}

	public String toString() {
		return "MidiSystemStatus message=" + message + " info=" + info;
	}
}
