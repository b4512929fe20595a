/**
 * Receives MidiSystemStatus changes; SMFDownloader uses one to refresh its device label.
 */
public interface MidiSystemStatusListener {
	void midiStatusChanged(MidiSystemStatus status);
}
